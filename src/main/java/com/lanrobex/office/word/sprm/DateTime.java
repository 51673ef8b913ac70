/*
 * Unpacks a 32-bit packed date-time, read at an offset, into six int fields, and pack builds the
 * same layout from six values. Each field is taken out with a POI BitField, whose getValue masks
 * the word and shifts the result down to bit 0. The setters only change the fields and nothing
 * repacks them.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.util.ByteUtils;
import org.apache.poi.util.BitFieldFactory;

public class DateTime {
    private int minute;
    private int hour;
    private int dayOfMonth;
    private int month;
    private int year;
    private int dayOfWeek;

    public DateTime(byte[] data, int offset) {
        int i = ByteUtils.getInt(data, offset);
        // Example: a word of 0x2C5 gives minute 0x2C5 & 0x3F = 5 and hour (0x2C5 & 0x7C0) >> 6 =
        // 11.
        minute = BitFieldFactory.getInstance(0x3f).getValue(i);
        hour = BitFieldFactory.getInstance(0x7C0).getValue(i);
        dayOfMonth = BitFieldFactory.getInstance(0xF800).getValue(i);
        month = BitFieldFactory.getInstance(0xF0000).getValue(i);
        // The nine year bits hold an offset from 1900, so a stored 100 yields 2000.
        year = BitFieldFactory.getInstance(0x1FF00000).getValue(i) + 1900;
        int day = BitFieldFactory.getInstance(0xE0000000).getValue(i);
        // These lines rebuild the raw 0-6 value of day from its three low bits.
        // For example, day 0 gives 0+0+0 = 0.
        int d4 = BitFieldFactory.getInstance(4).getValue(day) << 2;
        int d2 = BitFieldFactory.getInstance(2).getValue(day) << 1;
        int d1 = BitFieldFactory.getInstance(1).getValue(day);
        dayOfWeek = d4 + d2 + d1;
    }

    @Override
    public String toString() {
        return "DTTM [mint=" + minute + ", hr=" + hour + ", dom="
            + dayOfMonth + ", mon=" + month + ", yr=" + year + ", wdy="
            + dayOfWeek + "]";
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    /**
     * Shifts each argument into its field and ORs them with no masking, so a value wider than its
     * field spills into the next one. For example, mint 5 and hr 11 give 11 << 6 | 5 = 0x2C5,
     * which is the word the constructor example unpacks. The yr value is used as given, so a year
     * taken from getYear needs 1900 subtracted first.
     */
    public static int pack(int mint, int hr, int dom, int mon, int yr, int wdy) {
		/*
		 * Bit layout: minute 6 bits, hour 5, day of month 5, month 4,
		 * year 9, weekday 3 (at bit 29).
		 */
        int packedTime = hr << 6 | mint;
        packedTime = packedTime | (dom << 11);
        packedTime = packedTime | (mon << 16);
        packedTime = packedTime | (yr << 20);
        packedTime = packedTime | (wdy << 29);
        return packedTime;
    }
}
