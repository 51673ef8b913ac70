/*
 * Holds a table of int pairs flattened into one array, with entry i at slots 2i and 2i+1. It is
 * built either from a stream, laid out as a short entry count followed by two ints per entry, or
 * empty with a size chosen by WordVersion ordinal. write emits the same stream form. The ENTRY_n
 * constants serve as entry indexes for the paired getters and setters. setDefaults fills one fixed
 * entry, and clear zeroes every slot.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binary.io.records.WordVersion;
import java.io.Serializable;
import java.util.Arrays;

public class StyleIndexTable2 implements Serializable {

	private static final long serialVersionUID = -3306474548861570628L;

	/**
	 * When built from a stream, the length is twice the entry count; every accessor maps entry i
	 * to pairs[i * 2] and pairs[i * 2 + 1].
	 */
	private int[] pairs;

	/**
	 * Each constant equals its suffix. An index is valid only below pairs.length / 2, for example
	 * below 93 with the 186-int size, so ENTRY_93 and ENTRY_94 fit only the larger tables.
	 */
	public static final int ENTRY_38 = 38;
	public static final int ENTRY_46 = 46;
	public static final int ENTRY_47 = 47;
	public static final int ENTRY_19 = 19;
	public static final int ENTRY_48 = 48;
	public static final int ENTRY_18 = 18;
	public static final int ENTRY_17 = 17;
	public static final int ENTRY_59 = 59;
	public static final int ENTRY_20 = 20;
	public static final int ENTRY_16 = 16;
	public static final int ENTRY_57 = 57;
	public static final int ENTRY_2 = 2;
	public static final int ENTRY_3 = 3;
	public static final int ENTRY_10 = 10;
	public static final int ENTRY_90 = 90;
	public static final int ENTRY_11 = 11;
	public static final int ENTRY_58 = 58;
	public static final int ENTRY_73 = 73;
	public static final int ENTRY_88 = 88;
	public static final int ENTRY_7 = 7;
	public static final int ENTRY_49 = 49;
	public static final int ENTRY_34 = 34;
	public static final int ENTRY_8 = 8;
	public static final int ENTRY_14 = 14;
	public static final int ENTRY_6 = 6;
	public static final int ENTRY_55 = 55;
	public static final int ENTRY_35 = 35;
	public static final int ENTRY_21 = 21;
	public static final int ENTRY_15 = 15;
	public static final int ENTRY_69 = 69;
	public static final int ENTRY_26 = 26;
	public static final int ENTRY_72 = 72;
	public static final int ENTRY_51 = 51;
	public static final int ENTRY_92 = 92;
	public static final int ENTRY_9 = 9;
	public static final int ENTRY_83 = 83;
	public static final int ENTRY_91 = 91;
	public static final int ENTRY_71 = 71;
	public static final int ENTRY_61 = 61;
	public static final int ENTRY_60 = 60;
	public static final int ENTRY_62 = 62;
	public static final int ENTRY_80 = 80;
	public static final int ENTRY_79 = 79;
	public static final int ENTRY_30 = 30;
	public static final int ENTRY_93 = 93;
	public static final int ENTRY_75 = 75;
	public static final int ENTRY_76 = 76;
	public static final int ENTRY_56 = 56;
	public static final int ENTRY_54 = 54;
	public static final int ENTRY_25 = 25;
	public static final int ENTRY_85 = 85;
	public static final int ENTRY_41 = 41;
	public static final int ENTRY_40 = 40;
	public static final int ENTRY_81 = 81;
	public static final int ENTRY_82 = 82;
	public static final int ENTRY_74 = 74;
	public static final int ENTRY_84 = 84;
	public static final int ENTRY_44 = 44;
	public static final int ENTRY_27 = 27;
	public static final int ENTRY_29 = 29;
	public static final int ENTRY_28 = 28;
	public static final int ENTRY_78 = 78;
	public static final int ENTRY_94 = 94;
	public static final int ENTRY_70 = 70;
	public static final int ENTRY_1 = 1;
	public static final int ENTRY_0 = 0;
	public static final int ENTRY_53 = 53;
	public static final int ENTRY_52 = 52;
	public static final int ENTRY_32 = 32;
	public static final int ENTRY_37 = 37;
	public static final int ENTRY_68 = 68;
	public static final int ENTRY_66 = 66;
	public static final int ENTRY_64 = 64;
	public static final int ENTRY_33 = 33;
	public static final int ENTRY_24 = 24;
	public static final int ENTRY_50 = 50;
	public static final int ENTRY_77 = 77;
	public static final int ENTRY_31 = 31;
	public static final int ENTRY_45 = 45;
	public static final int ENTRY_36 = 36;
	public static final int ENTRY_87 = 87;
	public static final int ENTRY_67 = 67;
	public static final int ENTRY_65 = 65;
	public static final int ENTRY_63 = 63;
	public static final int ENTRY_89 = 89;
	public static final int ENTRY_39 = 39;
	public static final int ENTRY_4 = 4;
	public static final int ENTRY_5 = 5;
	public static final int ENTRY_42 = 42;
	public static final int ENTRY_43 = 43;
	public static final int ENTRY_22 = 22;
	public static final int ENTRY_23 = 23;
	public static final int ENTRY_12 = 12;
	public static final int ENTRY_86 = 86;
	public static final int ENTRY_13 = 13;

	/**
	 * A negative short count is rejected. Otherwise the array gets 2 ints per entry, so a count of
	 * 93 reads 186 ints, and the largest count, 32767, reads 65534.
	 */
	public StyleIndexTable2(DocumentStreamReader reader) {
		short nItems = reader.readShort();
		if (nItems < 0) {
			throw new ValidationException("Invalid item count");
		}
		pairs = new int[nItems * 2];
		for (int i = 0; i < nItems; i++) {
			// Both values are 4-byte ints read in order, as write() writes them.
			int first = reader.readInt();
			int second = reader.readInt();
			pairs[i * 2] = first;
			pairs[i * 2 + 1] = second;
		}
	}

	/**
	 * Sizes by ordinal: 1 gives 93 entries, 2 gives 108, 3 gives 136, 4 gives 164 and 5 gives 183.
	 * Any other ordinal leaves pairs null, so later calls to clear, the accessors, size or write
	 * throw NullPointerException.
	 */
	public StyleIndexTable2(WordVersion version) {
		switch (version.ordinal()) {
		case 1:
			pairs = new int[186];
			break;
		case 2:
			pairs = new int[216];
			break;
		case 3:
			pairs = new int[272];
			break;
		case 4:
			pairs = new int[328];
			break;
		case 5:
			pairs = new int[366];
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the length and sets every slot to 0.
	 */
	public void clear() {
		Arrays.fill(pairs, 0);
	}

	/**
	 * There is no bounds check beyond the array's own: entry 93 in a 186-int table throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getFirst(int init) {
		return pairs[init * 2];
	}

	public int getSecond(int init) {
		return pairs[init * 2 + 1];
	}

	/**
	 * Slots 174 and 175 are the two halves of entry 87. Every ordinal-sized table has at least 186
	 * slots, so this fits those, but a table read from a stream needs at least 88 entries.
	 */
	public void setDefaults() {
		pairs[174] = 0xE201D100;
		pairs[175] = 0x01CB07C6;
	}

	public void setFirst(int init, int val) {
		pairs[init * 2] = val;
	}

	public void setSecond(int init, int val) {
		pairs[init * 2 + 1] = val;
	}

	/**
	 * Bytes write will emit: 4 per int plus 2 for the count, so 186 ints give 746.
	 */
	public int size() {
		return pairs.length * 4 + 2;
	}

	/**
	 * Mirrors the reading constructor: the entry count as a short, then each entry's first and
	 * second int, so the output reads back into an equal table.
	 */
	void write(LittleEndianOutput output) {

		int nItems = pairs.length / 2;
		output.writeShort((short) nItems);
		for (int i = 0; i < nItems; i++) {
			output.writeInt(pairs[i * 2]);
			output.writeInt(pairs[i * 2 + 1]);
		}

	}
}
