/*
 * Holds the raw fields of one style record as StyleSheetReader reads them, plus shared BitField
 * masks that pull sub-fields out of those shorts; several masks share the same value.
 */
package com.lanrobex.office.word.sprm;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

public class StyleDescriptor {
    public short istd;
    public short styleType;
    /**
     * StyleSheetReader reads its low 4 bits as the count of property groups after the name and its
     * upper 12 bits as the style reference passed to setBaseStyleId.
     */
    public short baseAndNextIstd;
    public short stdSize;
    public short flags;
    /**
     * nextIstd, dataSize and extraFlags are only filled when stdBaseSize exceeds 10; otherwise
     * they stay 0.
     */
    public short nextIstd;
    public int dataSize;
    public short extraFlags;
    public static BitField istdMask;
    public static BitField bit2Flag;
    public static BitField autoRedefineFlag;
    public static BitField hiddenFlag;
    public static BitField qFormatFlag;
    public static BitField lockedFlag;
    public static BitField copyFlag;
    public static BitField invalidHeightFlag;
    public static BitField upeFlag;
    public static BitField scratchFlag;
    public static BitField massCopyFlag;
    public static BitField bit7Flag;
    public static BitField bit6Flag;
    public static BitField bit4Flag;
    public static BitField bit5Flag;
    public static BitField bit12Flag;
    public static BitField highBitsMask;
    public static BitField secondBit12Flag;
    public static BitField bit8Flag;
    public static BitField secondHighBitsMask;
    public static BitField bit11Flag;
    public static BitField upxMask;
    public static BitField lowBitsMask;
    public static BitField nextIstdMask;
    public static BitField baseIstdMask;
    public static BitField linkMask;
    public static BitField istdBitMask;
    public static BitField styleTypeMask;
    public static BitField bit3Flag;

    static {
        // BitField.getValue masks and then shifts right to the lowest set bit, so 65520 (0xFFF0)
        // turns 0x1234 into 0x123, while 4095 (0x0FFF) keeps 0x234 and 15 keeps 0x4.
        istdMask = BitFieldFactory.getInstance(65520);
        bit2Flag = BitFieldFactory.getInstance(4);
        // Single-bit fields such as 1, 2 or 512 return 0 or 1, which is why the reader compares
        // them with 1.
        autoRedefineFlag = BitFieldFactory.getInstance(1);
        hiddenFlag = BitFieldFactory.getInstance(8);
        // qFormatFlag, bit12Flag and secondBit12Flag all test bit 12, just as istdMask, upxMask
        // and baseIstdMask share 0xFFF0 and istdBitMask and nextIstdMask share 0x0FFF.
        qFormatFlag = BitFieldFactory.getInstance(4096);
        lockedFlag = BitFieldFactory.getInstance(16384);
        copyFlag = BitFieldFactory.getInstance(2);
        invalidHeightFlag = BitFieldFactory.getInstance(1024);
        upeFlag = BitFieldFactory.getInstance(8192);
        scratchFlag = BitFieldFactory.getInstance(512);
        massCopyFlag = BitFieldFactory.getInstance(32768);
        bit7Flag = BitFieldFactory.getInstance(128);
        bit6Flag = BitFieldFactory.getInstance(64);
        bit4Flag = BitFieldFactory.getInstance(16);
        bit5Flag = BitFieldFactory.getInstance(32);
        bit12Flag = BitFieldFactory.getInstance(4096);
        highBitsMask = BitFieldFactory.getInstance(57344);
        secondBit12Flag = BitFieldFactory.getInstance(4096);
        bit8Flag = BitFieldFactory.getInstance(256);
        secondHighBitsMask = BitFieldFactory.getInstance(57344);
        bit11Flag = BitFieldFactory.getInstance(2048);
        upxMask = BitFieldFactory.getInstance(65520);
        lowBitsMask = BitFieldFactory.getInstance(7);
        nextIstdMask = BitFieldFactory.getInstance(4095);
        baseIstdMask = BitFieldFactory.getInstance(65520);
        linkMask = BitFieldFactory.getInstance(15);
        istdBitMask = BitFieldFactory.getInstance(4095);
        styleTypeMask = BitFieldFactory.getInstance(15);
        bit3Flag = BitFieldFactory.getInstance(8);
    }
}
