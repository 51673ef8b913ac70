package com.lanrobex.office.word.sprm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lanrobex.common.ByteArrayBuilder;
import com.lanrobex.office.word.binaryio.ByteArrayStream;
import com.lanrobex.office.word.binaryio.WordBinaryReader;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;

/**
 * Section properties encoded as sprms by the .doc writer and decoded by the reader: operand
 * sizes follow each sprm's code, and the value mappings of both sides invert each other.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionSprmTest {

	private static SectionPropertyIds roundTrip(SectionPropertyIds props) throws Exception {
		ByteArrayBuilder bytes = new DocPropertyEncoder().encode(props);
		byte[] data = bytes.toByteArray();
		return new SprmReader2(null).readProperties(new ByteArrayStream(data, 0, data.length));
	}

	private static int intOf(SectionPropertyIds props, int id) {
		return ((IntProperty) props.getProperty(id)).getValue();
	}

	@Test
	public void sectionPropertiesSurviveWriteAndRead() throws Exception {
		SectionPropertyIds props = new SectionPropertyIds();
		props.setProperty(300, IntProperty.valueOf(0));			// break kind, swapped 0 <-> 2 in the file
		props.setProperty(301, IntProperty.valueOf(1));			// orientation, stored as 1/2
		props.setProperty(302, IntProperty.valueOf(12240));		// two-byte operands
		props.setProperty(303, IntProperty.valueOf(15840));
		props.setProperty(304, IntProperty.valueOf(-720));
		props.setProperty(312, IntProperty.valueOf(3));			// written one lower
		props.setProperty(318, BooleanValue.valueOf(true));		// one-byte operand

		SectionPropertyIds read = roundTrip(props);

		assertEquals(0, intOf(read, 300));
		assertEquals(1, intOf(read, 301));
		assertEquals(12240, intOf(read, 302));
		assertEquals(15840, intOf(read, 303));
		assertEquals(-720, intOf(read, 304));
		assertEquals(3, intOf(read, 312));
		assertTrue(((BooleanValue) read.getProperty(318)).getValue());
	}

	@Test
	public void otherBreakKindsAndLandscapeKeepTheirValues() throws Exception {
		SectionPropertyIds props = new SectionPropertyIds();
		props.setProperty(300, IntProperty.valueOf(2));
		props.setProperty(301, IntProperty.valueOf(0));
		SectionPropertyIds read = roundTrip(props);
		assertEquals(2, intOf(read, 300));
		assertEquals(0, intOf(read, 301));
	}

	/** Four-byte character operands read whole: a picture's or link's place in the Data stream
	 * (sprmCPicLocation) past 64 KB, and a symbol's two-byte font and character (sprmCSymbol). */
	@Test
	public void characterSprmsReadTheirWholeOperand() throws Exception {
		byte[] data = { 0x03, 0x6A, 0x00, 0x00, 0x01, 0x00 };
		assertEquals(0x10000, new SprmDecoder(null).parse(new ByteArrayStream(data), null).styleIndex);
		byte[] symbol = { 0x09, 0x6A, 0x02, 0x00, (byte) 0xB7, (byte) 0xF0 };
		assertEquals('\uF0B7', new SprmDecoder(new WordBinaryReader()).parse(new ByteArrayStream(symbol), null).character);
	}
}
