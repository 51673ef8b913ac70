/*
 * Builds the packed date-time word for the current local time, using the same bit positions as
 * DateTime.pack: minute at bit 0, hour at 6, day of month at 11, month at 16, year at 20 and
 * weekday at 29.
 */
package com.lanrobex.office.word.sprm;

import java.util.GregorianCalendar;

public class DateTimeStamp {
	public static int currentDttm() {
        GregorianCalendar gc = new GregorianCalendar();
        int mint = gc.get(GregorianCalendar.MINUTE);
        int hr = gc.get(GregorianCalendar.HOUR_OF_DAY);
        int dom = gc.get(GregorianCalendar.DATE);
        // GregorianCalendar returns the month 0-based; the stamp uses 1-12.
        int mon = gc.get(GregorianCalendar.MONTH) + 1;
        // Stored as years since 1900, which DateTime's +1900 undoes.
        int yr = (gc.get(GregorianCalendar.YEAR) - 1900);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Sunday packs as 0.
        int wdy = gc.get(GregorianCalendar.DAY_OF_WEEK) - 1; // starts at 0
        return (mint | (hr << 6) | (dom << 11) | (mon << 16) | (yr << 20) | (wdy << 29));
    }
}
