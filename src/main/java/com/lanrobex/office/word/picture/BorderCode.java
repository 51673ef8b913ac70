/*
 * Holds a four-byte border descriptor as two 16-bit words, read from a DataStream and written back
 * in the same order, so reading then writing reproduces the same bytes. Line style comes from the
 * high byte of the first word and width from its low byte.
 */
package com.lanrobex.office.word.picture;

import com.lanrobex.common.ByteArrayBuilder;
import com.lanrobex.office.word.binaryio.DataStream;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

public class BorderCode implements Cloneable {
	/**
	 * Byte count of the two shorts that are read and written.
	 */
	public static final int SIZE = 4;
	private static final BitField styleMask = BitFieldFactory.getInstance(0xff00);
	private static final BitField widthMask = BitFieldFactory.getInstance(0x1f00);
	private static final BitField spaceMask = BitFieldFactory.getInstance(0xff);
	private static final BitField shadowFlagMask = BitFieldFactory.getInstance(0x4000);
	private static final BitField frameFlagMask = BitFieldFactory.getInstance(0x2000);
	private static final BitField spacingMask = BitFieldFactory.getInstance(0xff);

	private short primaryWord;
	private short secondaryWord;

	public BorderCode() {
	}

	public BorderCode(DataStream data) {
		primaryWord = data.readShort();
		secondaryWord = data.readShort();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public boolean equals(Object obj) {
		final BorderCode other = (BorderCode) obj;
		return ((primaryWord == other.primaryWord) && (secondaryWord == other.secondaryWord));
	}

	/**
	 * Returns the high byte of the first word: for primaryWord 0x4003 this gives 64.
	 */
	public int getLineStyle() {
		return styleMask.getValue(primaryWord);
	}

	/**
	 * Width is the low byte of the first word: 0x4003 has style 64, so it gives 3 * 8 = 24, while
	 * 0x0103 gives 3.
	 */
	public int getLineWidth() {
		// styles of 64 and above take eight times the stored width
		return getLineStyle() >= 64 ? spaceMask.getValue(primaryWord) * 8 : spaceMask.getValue(primaryWord);
	}

	/**
	 * True only when both words are zero, as after the no-argument constructor or clear.
	 */
	public boolean isNil() {
		return (primaryWord == 0) && (secondaryWord == 0);
	}

	public void clear() {
		primaryWord = secondaryWord = 0;
	}

	public void write(ByteArrayBuilder buff) {
		buff.writeShort(primaryWord);
		buff.writeShort(secondaryWord);
	}
}
