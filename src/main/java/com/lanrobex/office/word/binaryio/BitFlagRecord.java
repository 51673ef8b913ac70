/*
 * Holds an int id and two byte values, kind and level, set by the constructor, plus eight shared
 * single-bit masks built with Apache POI's BitFieldFactory.
 */
package com.lanrobex.office.word.binaryio;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

class BitFlagRecord {
    int id;
    byte kind;
    byte level;
    /**
     * Each mask is named by the bit it tests, so bit0Field covers 0x01 and bit7Field covers 0x80;
     * declaration order differs from bit order.
     */
    public static BitField bit0Field = BitFieldFactory.getInstance(0x01);
    public static BitField bit7Field = BitFieldFactory.getInstance(0x80);
    public static BitField bit4Field = BitFieldFactory.getInstance(0x10);
    public static BitField bit6Field = BitFieldFactory.getInstance(0x40);
    public static BitField bit5Field = BitFieldFactory.getInstance(0x20);
    public static BitField bit2Field = BitFieldFactory.getInstance(0x04);
    public static BitField bit3Field = BitFieldFactory.getInstance(0x08);
    public static BitField bit1Field = BitFieldFactory.getInstance(0x02);

    public BitFlagRecord(int id, byte kind, byte level) {
        super();
        this.id = id;
        this.kind = kind;
        this.level = level;
    }

}
