/*
 * Wraps a Calendar as a property value, which is compared by instant and printed through
 * Date.toString.
 */
package com.lanrobex.office.word.documentModel.properties;

import java.util.Calendar;

public class DateValue extends PropertyValue
{
    private static final long serialVersionUID = 5138449895698223446L;
    protected Calendar date;

    public DateValue(Calendar date)
    {
        if (date != null)
            this.date = date;
    }

    public boolean isSameValue(PropertyValue other)
    {
        // Calendar.compareTo compares millisecond times, so two calendars for the same instant in
        // different time zones count as the same.
        return (other instanceof DateValue) && date.compareTo(((DateValue) other).date) == 0;
    }

    public Calendar getDate()
    {
        return date;
    }

    public String toString()
    {
        return date.getTime().toString();
    }
}
