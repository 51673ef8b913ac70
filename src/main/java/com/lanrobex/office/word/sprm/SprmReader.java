/*
 * Turns packed sprm streams into document-model property collections. Each sprm is a 16-bit code
 * followed by an operand whose length comes from readOperandLength. Paragraph streams go through
 * applyParagraphSprms, which sends group-1 codes to applyParagraphSprm and gathers the results in
 * one FormatFlags. Table streams go through applyTableSprms, which sends group-5 codes to
 * applyTableSprm; that writes either into a PropertyStore of per-cell TableCodes or, when the
 * store is null, into formats attached to the StyleResolver's current style. Codes whose operand
 * is an offset load a length-prefixed block from the table stream and feed it back through the
 * same loops, and every loop reseeks to the recorded operand end after each handler.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.word.binaryio.ByteArrayStream;
import com.lanrobex.office.word.binaryio.DataStream;
import com.lanrobex.office.word.binaryio.DocumentContext;
import com.lanrobex.office.word.binaryio.FormatException;
import com.lanrobex.office.word.binaryio.PropertyStore;
import com.lanrobex.office.word.binaryio.SeekOrigin;
import com.lanrobex.office.word.binaryio.StyleResolver;
import com.lanrobex.office.word.binary.io.records.WordVersion;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.DocumentPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.IntTriple;
import com.lanrobex.office.word.documentModel.properties.ObjectList;
import com.lanrobex.office.word.documentModel.properties.PropertyCollection;
import com.lanrobex.office.word.documentModel.properties.PropertyList2;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.documentModel.properties.TableCodes;
import com.lanrobex.office.word.documentModel.properties.TableProperties;
import com.lanrobex.office.word.documentModel.properties.WidthValue;

import java.io.IOException;
import java.util.ArrayList;

import junit.framework.Assert;

/**
 * Decodes binary sprms to different property collection types in document model.
 */
public class SprmReader extends SprmBase {

	/**
	 * Indexed by the low three bits of each tab descriptor byte in readTabEntries; those bits span
	 * 0 to 7 while the array has seven slots, so only the value 7 misses it and falls back to 1.
	 */
	static int[] FONT_INDEX_MAP = { 1, 2, 3, 4, 5, 1, 6 };

	/**
	 * SprmBase keeps the context; this class uses it for piece lookups and for the cursor whose
	 * Word version gates several codes.
	 */
	public SprmReader(DocumentContext context) {
		super(context);
	}

	/**
	 * Stores the flag byte, capped at 3.
	 */
	private void applyCharFlag(DataStream specialStream, DefaultProperties properties) {

		byte flags = specialStream.readByte();

		// The byte is signed and only the upper bound is checked: 2 stays 2, 7 becomes 3, and an
		// operand of 0xFF arrives as -1 and is stored as -1.
		properties.setProperty(208, IntProperty.valueOf(flags >= 4 ? 3 : (int) flags));
	}

	/**
	 * With a store this returns its char table, the table-wide collection. Without one it works in
	 * style mode: it creates a TableProperties in the current style's tab-format slot on first
	 * use, so later sprms for the same style accumulate into one object. The cast requires that
	 * slot to hold a TableProperties.
	 */
	private final TableProperties getParaProps(PropertyStore store, StyleResolver styleResolver) {
		if (store == null) {
			TableProperties paragraphProperties = (TableProperties) styleResolver.getStyle().getTabFormat();
			if (paragraphProperties == null) {
				paragraphProperties = new TableProperties();
				styleResolver.getStyle().setTabFormat(paragraphProperties);
			}

			return paragraphProperties;

		} else {
			return store.getCharTable();
		}
	}

	/**
	 * Mirrors getParaProps for the FrameProperties collection: with a store it returns the store's
	 * section table; with none it creates the object in the style's border-format slot on first
	 * use and then reuses it.
	 */
	private final FrameProperties getTableProps(PropertyStore store, StyleResolver styleResolver) {
		if (store == null) {
			FrameProperties paragraphProperties = (FrameProperties) styleResolver.getStyle().getBorderFormat();
			if (paragraphProperties == null) {
				paragraphProperties = new FrameProperties();
				styleResolver.getStyle().setBorderFormat(paragraphProperties);
			}

			return paragraphProperties;

		} else {
			return store.getSectionTable();
		}
	}

	private void readTableBorders80(DataStream specialStream, TableProperties properties, int spLength) {

		// The operand is six 4-byte borders. They are read in the order 1007, 1009, 1008, 1010,
		// 1011, 1012, which follows the byte layout, so reordering these calls would file each
		// border under a different id. Any other length makes the assertion throw.
		Assert.assertEquals(24, spLength);
		readBorder80Property(specialStream, (PropertyCollection) properties, 1007);
		readBorder80Property(specialStream, (PropertyCollection) properties, 1009);
		readBorder80Property(specialStream, (PropertyCollection) properties, 1008);
		readBorder80Property(specialStream, (PropertyCollection) properties, 1010);
		readBorder80Property(specialStream, (PropertyCollection) properties, 1011);
		readBorder80Property(specialStream, (PropertyCollection) properties, 1012);

	}

	private void readTableBorders(DataStream specialStream, TableProperties properties, int spLength) {

		// Same layout as readTableBorders80, but each border takes eight bytes, so six of them
		// need 48.
		Assert.assertEquals(48, spLength);
		readBorderProperty(specialStream, (PropertyCollection) properties, 1007);
		readBorderProperty(specialStream, (PropertyCollection) properties, 1009);
		readBorderProperty(specialStream, (PropertyCollection) properties, 1008);
		readBorderProperty(specialStream, (PropertyCollection) properties, 1010);
		readBorderProperty(specialStream, (PropertyCollection) properties, 1011);
		readBorderProperty(specialStream, (PropertyCollection) properties, 1012);

	}

	private void applyCellBorder80(DataStream sprmSpecStream, PropertyStore store, int spLength) {

		// Operand layout: first column byte, exclusive limit column byte, a flag byte, then a
		// 2-byte border code that toBorder80 converts. All four fields are read before any check,
		// and the caller reseeks past the operand either way.
		int firstCol = sprmSpecStream.readUnsignedByte();
		short limCol = sprmSpecStream.readUnsignedByte();

		short flags = sprmSpecStream.readUnsignedByte();
		BorderValue borderValue = toBorder80(sprmSpecStream.readUnsignedShort());

		// An invalid column range or a border that decodes to BorderValue.NONE leaves every cell
		// as it was.
		if (!store.isValidRange(firstCol, limCol) || borderValue == BorderValue.NONE) {
			return;
		}

		// Flag bit 1 selects id 508, bit 2 selects 510, bit 4 selects 509 and bit 8 selects 511.
		// For example, flags 0x5 over columns 1 to 3 set 508 and 509 on cells 1 and 2 only.
		boolean topBorder = (flags & 1) != 0;
		boolean leftBorder = (flags & 2) != 0;
		boolean bottomBorder = (flags & 4) != 0;
		boolean rightBorder = (flags & 8) != 0;

		TableCodes tc;

		for (int col = firstCol; col < limCol; col++) {
			tc = store.getEntry(col);
			if (topBorder) {
				tc.setProperty(508, borderValue);
			}
			if (leftBorder) {
				tc.setProperty(510, borderValue);
			}
			if (bottomBorder) {
				tc.setProperty(509, borderValue);
			}
			if (rightBorder) {
				tc.setProperty(511, borderValue);
			}
		}

		return;
	}

	private void applyCellBorderColors(DataStream specialStream, PropertyStore store, int spLength, int propery) {

		Assert.assertNotNull(store);
		Assert.assertEquals(0, spLength % 4);

		// One 4-byte color per cell, starting at cell 0; a 16-byte operand covers cells 0 to 3.
		int numEntries = spLength / 4;

		if (!store.isValidRange(0, numEntries)) {
			return;
		}

		for (int i = 0; i < numEntries; i++) {
			TableCodes tc = store.getEntry(i);
			BorderValue currentValue = (BorderValue) tc.getProperty(propery);
			// get new color and update current value.
			AutoIntValue color = toColor(specialStream.readInt());
			// The color was already read, so skipping a cell that has no border under this id
			// keeps later colors matched to their own cells. An existing border keeps its style
			// and width and receives only the new color.
			if (currentValue == null) {
				continue;
			}
			tc.setProperty(propery, BorderValue.create(currentValue.getStyle(), currentValue.getWidth(),
					color));
		}

		return;
	}

	private void applyStyleTableSprms(DataStream sprmSpecStream,
			StyleResolver styleResolver, int spLength) {

		// 读取样式ID
		short styleId = sprmSpecStream.readShort();
		// The style id has to be set before the nested sprms run, because every nested handler
		// reaches the style through styleResolver while the store is null.
		styleResolver.setStyleIndex(styleId);

		// endPos marks where the previously consumed bytes end; it starts just after the 2-byte
		// style id, which is why spLength drops by 2 next.
		long endPos = sprmSpecStream.position();

		spLength -= 2;

		while (spLength > 0) {

			short nestedSprm = sprmSpecStream.readShort();
			// operand length
			int valueLength = readOperandLength(sprmSpecStream, (byte) ((nestedSprm & 0xe000) >> 13),
					nestedSprm);

			byte pvyte = (byte) ((nestedSprm & 0x1c00) >> 10);
			// Only group-5 nested codes are expected here; any other group makes the assertion
			// throw before the code is applied.
			Assert.assertEquals(5, pvyte);
			long nestedGroupEndOffset = sprmSpecStream.position();
			applyTableSprm(sprmSpecStream, valueLength, nestedSprm, null,
					styleResolver);

			// Reseeks to the operand end whatever the handler consumed, so a short or over-long
			// read cannot shift the next nested code.
			sprmSpecStream.seek(SeekOrigin.begin, nestedGroupEndOffset + valueLength);
			// Subtracts the whole nested sprm: code, any length prefix and operand. A 2-byte code
			// with a 2-byte fixed operand reduces spLength by 4.
			spLength -= nestedGroupEndOffset + valueLength - endPos;
			endPos = nestedGroupEndOffset + valueLength;
		}
		return;
	}

	private void applyNoWrap(DataStream specialStream, PropertyStore store) {

		Assert.assertNotNull(store);
		// Columns run from firstCol up to but not including limCol. On an invalid range the flag
		// byte is never read, and the caller's reseek skips it.
		short firstCol = specialStream.readUnsignedByte();
		short limCol = specialStream.readUnsignedByte();

		if (!store.isValidRange(firstCol, limCol)) {
			return;
		}

		// Any nonzero flag byte counts as true and is written under id 502 for every cell in the
		// range.
		BooleanValue f = BooleanValue.valueOf(specialStream.readByte() != 0);
		for (int w = firstCol; w < limCol; w++) {
			TableCodes attr = store.getEntry(w);
			attr.setProperty(502, f);
		}

	}

	private void applyVerticalAlign(DataStream specialStream, PropertyStore store) {

		int firstCol = specialStream.readUnsignedByte();
		short limCol = specialStream.readUnsignedByte();
		short flag = specialStream.readUnsignedByte();

		if (!store.isValidRange(firstCol, limCol)) {
			return;
		}

		IntProperty f;
		// Maps 0 to 0, 1 to 1 and 2 to 3, and anything else to 0; case 124 and readTableCell apply
		// the same 2-to-3 mapping.
		if (flag == 0)
			f = IntProperty.valueOf(0);
		else if (flag == 1)
			f = IntProperty.valueOf(1);
		else if (flag == 2)
			f = IntProperty.valueOf(3);
		else
			f = IntProperty.valueOf(0);
		for (int w = firstCol; w < limCol; w++) {
			TableCodes attr = store.getEntry(w);
			attr.setProperty(514, f);
		}

	}

	private void applyTabs(DataStream specialStream, DefaultProperties properties, int spLength) {

		// Two arrays of fontCount 2-byte values are skipped. With fontCount 2, the count byte and
		// both arrays take 1 + 4 + 4 = 9 bytes, and that is what spLength loses before the rest
		// goes to readTabEntries.
		int fontCount = specialStream.readUnsignedByte();

		specialStream.seek(SeekOrigin.current, fontCount * 2);

		specialStream.seek(SeekOrigin.current, fontCount * 2);

		spLength -= fontCount * 2 + (fontCount * 2 + 1);

		readTabEntries(specialStream, properties, spLength);

	}

	private void applyCellShading80(DataStream specialStream, PropertyStore store, int spLength) {

		int firstCol = 0;

		Assert.assertNotNull(store);
		// One 2-byte shading code per cell starting at cell 0, so a 6-byte operand covers cells 0
		// to 2. Each code is expanded into ids 517, 515 and 516.
		int limCol = spLength >> 1;

		if (!store.isValidRange(firstCol, limCol)) {
			return;
		}

		for (int i = firstCol; i < limCol; i++) {
			short changes = specialStream.readShort();
			TableCodes attr = store.getEntry(i);
			applyShading80Code(changes, attr, 517, 515, 516);
		}
		return;
	}

	private void applyCellShadingRange(DataStream specialStream, PropertyStore store, int spLength) {
		Assert.assertNotNull(store);
		short firstCol = specialStream.readUnsignedByte();
		short limCol = specialStream.readUnsignedByte();

		// The range is checked before the shading values are read, so an invalid range leaves them
		// unread; the caller's reseek handles that.
		if (!store.isValidRange(firstCol, limCol)) {
			return;
		}

		TableCodes attr = null;

		// The two unsigned shorts and the flag word are read once and applied to every cell in the
		// range.
		int topWidth = specialStream.readUnsignedShort();
		int leftWidth = specialStream.readUnsignedShort();
		short flgs = specialStream.readShort();
		for (int col = firstCol; col < limCol; col++) {
			attr = store.getEntry(col);
			applyShadingValues(topWidth, leftWidth, flgs, attr, 517, 515, 516);
		}
		return;
	}

	private void applyCellShadings(DataStream specialStream, PropertyStore store, short firstCol, int spLength) {

		Assert.assertNotNull(store);

		// each entry takes 10 bytes
		applyCellShadingSpan(specialStream, store, firstCol, (short) (spLength / 10 + firstCol));
		return;
	}

	private void applyCellShadingSpan(DataStream specialStream, PropertyStore store, short firstCol, short limCol) {

		if (!store.isValidRange(firstCol, limCol)) {
			return;
		}

		TableCodes attr = null;

		for (int col = firstCol; col < limCol; col++) {
			attr = store.getEntry(col);
			// readShadingProperties consumes one entry from the stream per cell, so the cells
			// receive consecutive entries in order.
			readShadingProperties(specialStream, attr, 517, 515, 516);
		}
		return;
	}

	private void readTableCell(DataStream specialStream, TableCodes attr) {
		// Reads a 20-byte cell descriptor: a flag word, a signed width and four 4-byte borders.
		// Trace for code 0x0620: bits 5 to 6 give 1, so 519 is 1; bits 9 to 11 give 3, so the
		// width is in twips; bits 7 to 8 give 0, so 514 is 0.
		int reason = 3;
		short code = specialStream.readShort();
		short absDescWidth = specialStream.readShort();
		int flags = (code >> 5) & 0x3;

		// Only the values 3 and 1 of this two-bit field set 519; 0 and 2 leave the property as it
		// was.
		if (flags == 3)
			attr.setProperty(519, IntProperty.valueOf(0));
		if (flags == 1)
			attr.setProperty(519, IntProperty.valueOf(1));
		flags = (code >> 9) & 0x7;

		// A width kind of 0 or of 4 to 7 leaves 503 unset, although the width short has already
		// been consumed.
		if (flags == 1) {
			attr.setProperty(503, WidthValue.AUTO);
		} else if (flags == 2) {
			attr.setProperty(503, new WidthValue(WidthValue.TYPE_PROMILS, absDescWidth));
		} else if (flags == 3) {
			attr.setProperty(503, new WidthValue(WidthValue.TYPE_TWIPS, absDescWidth));
		}

		// alignment
		flags = (code >> 7) & 3;
		// An alignment of 2 is stored as 3 (the value in reason); 0, 1 and 3 are stored unchanged.
		attr.setProperty(514, IntProperty.valueOf((flags == 2) ? reason : flags));
		readBorder80Property(specialStream, attr, 508);
		readBorder80Property(specialStream, attr, 510);
		readBorder80Property(specialStream, attr, 509);
		readBorder80Property(specialStream, attr, 511);
		return;
	}

	private void applyCellBorders(DataStream specialStream, PropertyStore store, int spLength) {
		Assert.assertNotNull(store);

		// readBorderCode consumes one byte, so each cell takes four bytes; an 8-byte operand sets
		// the four border ids on cells 0 and 1.
		int nEntries = spLength >> 2;
		if (!store.isValidRange(0, nEntries)) {
			return;
		}

		for (int i = 0; i < nEntries; i++) {
			TableCodes attr = store.getEntry(i);
			attr.setProperty(508, readBorderCode(specialStream));
			attr.setProperty(510, readBorderCode(specialStream));
			attr.setProperty(509, readBorderCode(specialStream));
			attr.setProperty(511, readBorderCode(specialStream));
		}

		return;
	}

	private void applyCellMargins(DataStream specialStream, PropertyStore store, int spLength) {
		Assert.assertNotNull(store);
		// Layout: first byte, limit byte, flag byte, then a 3-byte width (a type byte plus a
		// short).
		Assert.assertEquals(6, spLength);

		int firstCol = specialStream.readUnsignedByte();
		short limCol = specialStream.readUnsignedByte();

		if (!store.isValidRange(firstCol, limCol)) {
			return;
		}

		byte flags = specialStream.readByte();
		WidthValue v = readWidth(specialStream);
		// A NIL width stops the method before any cell is touched.
		if (v == WidthValue.NIL)
			return;

		for (int w = firstCol; w < limCol; w++) {

			TableCodes attr = store.getEntry(w);

			// Bit 1 sets id 504, bit 2 sets 506, bit 4 sets 505 and bit 8 sets 507; all share the
			// same WidthValue instance.
			if ((flags & 1) != 0) {
				attr.setProperty(504, v);
			}

			if ((flags & 2) != 0) {
				attr.setProperty(506, v);
			}

			if ((flags & 4) != 0) {
				attr.setProperty(505, v);
			}

			if ((flags & 8) != 0) {
				attr.setProperty(507, v);
			}

		}

	}

	private void applyDefaultCellPadding(DataStream specialStream, TableProperties properties, int spLength) {

		Assert.assertEquals(6, spLength);
		// The first two bytes must be 0 and 1 or the assertion throws; padding is then applied
		// table-wide rather than per cell.
		Assert.assertEquals(0, specialStream.readUnsignedByte());

		Assert.assertEquals(1, specialStream.readUnsignedByte());

		byte pvyte = specialStream.readByte();
		WidthValue cellPadding = readWidth(specialStream);

		if (cellPadding == WidthValue.NIL)
			return;

		// Bit 1 sets id 1003, bit 2 sets 1005, bit 4 sets 1004 and bit 8 sets 1006; a NIL width
		// has already returned before these checks.
		if ((pvyte & 1) != 0) {
			properties.setProperty(1003, cellPadding);
		}

		if ((pvyte & 2) != 0) {
			properties.setProperty(1005, cellPadding);
		}

		if ((pvyte & 4) != 0) {
			properties.setProperty(1004, cellPadding);
		}

		if ((pvyte & 8) != 0) {
			properties.setProperty(1006, cellPadding);
		}

	}

	private void applyDefaultCellSpacing(DataStream specialStream, TableProperties properties, int spLength) {

		Assert.assertEquals(6, spLength);

		Assert.assertEquals(0, specialStream.readUnsignedByte());

		Assert.assertEquals(1, specialStream.readUnsignedByte());

		// The flag byte has to be 15, all four bits set, and a single value is stored under id
		// 1001.
		Assert.assertEquals(15, specialStream.readByte());
		WidthValue cellSpacing = readWidth(specialStream);
		if (cellSpacing != WidthValue.NIL)
			properties.setProperty(1001, cellSpacing);

	}

	private void applyTableDefinition(DataStream specialStream, PropertyStore store, int spLength) {

		Assert.assertNotNull(store);

		// The count byte sets the number of cells; resetEntries has to run before getEntry is used
		// below.
		short length = specialStream.readUnsignedByte();
		store.resetEntries(length);

		// Holds the previous boundary throughout the loop. The first boundary becomes the table's
		// 1002 value, and each cell width is its right boundary minus the left one. Boundaries
		// -108, 1000 and 2500 give 1002 = -108 and widths 1108 and 1500.
		short widthValue = specialStream.readShort();
		store.getCharTable().setProperty(1002, new WidthValue(WidthValue.TYPE_TWIPS, widthValue));

		TableCodes attr;
		int index = 0;
		while (index < length) {
			short left = specialStream.readShort();
			attr = store.getEntry(index++);
			attr.setProperty(503, new WidthValue(WidthValue.TYPE_TWIPS, left - widthValue));

			widthValue = left;
		}

		// each cell descriptor takes 20 bytes
		int lengthTC = spLength - 2 - ((length + 1) * 2);
		index = 0;
		while (index < length && lengthTC > 0) {
			readTableCell(specialStream, store.getEntry(index));
			index++;
			lengthTC -= 20;
		}

		return;
	}

	private void applyMissingCellWidths(DataStream specialStream, PropertyStore store) {
		Assert.assertNotNull(store);

		short firstTAP = specialStream.readUnsignedByte();
		short LastTAP = specialStream.readUnsignedByte();
		// Only cells without a 503 width receive this value in twips; cells that already have a
		// width keep it.
		int TAPMargin = specialStream.readUnsignedShort();
		if (!store.isValidRange(firstTAP, LastTAP)) {
			return;
		}

		TableCodes attr = null;
		for (int TAP = firstTAP; TAP < LastTAP; TAP++) {

			attr = store.getEntry(TAP);
			WidthValue widthValue = (WidthValue) attr.getProperty(503);

			if (widthValue == null) {
				attr.setProperty(503, new WidthValue(WidthValue.TYPE_TWIPS, TAPMargin));
			}
		}
		return;

	}

	private void insertCells(DataStream specialStream, PropertyStore store) {

		Assert.assertNotNull(store);

		short firstCol = specialStream.readUnsignedByte();
		short lastCol = specialStream.readUnsignedByte();
		int freq = specialStream.readUnsignedShort();

		// No range check is done here; store.insertEntries receives the two column bytes and the
		// 2-byte value exactly as read.
		store.insertEntries(firstCol, lastCol, freq);

		return;
	}

	private void applyCellBorderRange(DataStream specialStream, PropertyStore store, int spLength) {
		Assert.assertNotNull(store);
		// Layout: first byte, last byte, side-flag byte, then the border that readBorderValue
		// reads.
		Assert.assertEquals(11, spLength);

		int firstTAP = specialStream.readUnsignedByte();
		short lastTap = specialStream.readUnsignedByte();

		if (!store.isValidRange(firstTAP, lastTap)) {
			return;
		}

		short BrcType = specialStream.readUnsignedByte();
		BorderValue brc = readBorderValue(specialStream);
		// A null border stops the method before any cell changes.
		if (brc == null)
			return;

		for (int itc = firstTAP; itc < lastTap; itc++) {
			TableCodes attr = store.getEntry(itc);

			// Uses the same side bits as applyCellBorder80: 1 sets 508, 2 sets 510, 4 sets 509 and
			// 8 sets 511.
			if ((BrcType & 0x1) != 0) {
				attr.setProperty(508, brc);
			}

			if ((BrcType & 0x2) != 0) {
				attr.setProperty(510, brc);
			}

			if ((BrcType & 0x4) != 0) {
				attr.setProperty(509, brc);
			}

			if ((BrcType & 0x8) != 0) {
				attr.setProperty(511, brc);
			}
		}
	}

	private void applyCellWidth(DataStream specialStream, PropertyStore store, int spLength) {
		Assert.assertNotNull(store);
		Assert.assertEquals(5, spLength);
		int firstCol = specialStream.readUnsignedByte();
		short limCol = specialStream.readUnsignedByte();
		if (!store.isValidRange(firstCol, limCol)) {
			return;
		}

		// Unlike applyCellMargins there is no NIL check, so a NIL width is stored on every cell in
		// the range.
		WidthValue value = readWidth(specialStream);

		for (int col = firstCol; col < limCol; col++) {

			TableCodes attr = store.getEntry(col);
			attr.setProperty(503, value);

		}
	}

	private void applyTabsPapx(DataStream specialStream, DefaultProperties properties,
			int spLength) {

		// Skips a single array of fontCount shorts; the remaining length, spLength minus (2 ×
		// fontCount + 1), is passed on.
		short fontCount = specialStream.readUnsignedByte();
		specialStream.seek(SeekOrigin.current, fontCount * 2);
		readTabEntries(specialStream, properties, spLength - (fontCount * 2 + 1));

	}

	private void setWidthProperty(DataStream specialStream,
			PropertyCollection properties, int id) {

		// The width is stored as decoded, NIL included, so a NIL operand overwrites an earlier
		// value.
		WidthValue value = readWidth(specialStream);
		properties.setProperty(id, value);

	}

	private void readTabEntries(DataStream specialStream,
			DefaultProperties properties, int spLength) {

		// Layout: count byte m, then m 2-byte positions, then m descriptor bytes, with the i-th
		// descriptor belonging to the i-th position.
		short fontCount = specialStream.readUnsignedByte();
		short[] codes = new short[fontCount];
		for (int i = 0; i < fontCount; i++) {
			codes[i] = specialStream.readShort();
		}

		ArrayList<IntTriple> objectData = new ArrayList<>();

		for (int i = 0; i < fontCount; i++) {
			byte code = specialStream.readByte();
			// The masks make the signed byte irrelevant. Descriptor 0x0A has low bits 2, which
			// FONT_INDEX_MAP turns into 3, and bits 3 to 5 equal to 1, which gives level 2.
			int fontSchemeIndex = code & 0x07;
			if (fontSchemeIndex < FONT_INDEX_MAP.length)
				fontSchemeIndex = FONT_INDEX_MAP[fontSchemeIndex];
			else
				fontSchemeIndex = 1;

			int styleLevel = ((code & 0x38) >> 3) + 1;
			// The level ranges from 1 to 8, and levels 7 and 8 fall back to 1.
			if (styleLevel > 6)
				styleLevel = 1;
			objectData.add(new IntTriple(fontSchemeIndex, codes[i], styleLevel));
		}

		// The whole set is replaced under id 221, so a later tab sprm overrides an earlier one
		// rather than merging with it.
		properties.setProperty(221, new ObjectList(objectData));
	}

	/**
	 * 读取一个2字节的BorderValue
	 */
	private BorderValue readBorderCode(DataStream in) {
		// Consumes one byte. Values outside borderTypes fall back to style 2; width 4 and an auto
		// color are always used.
		short code = in.readUnsignedByte();

		int style;
		if (code < 0 || code >= borderTypes.length)
			style = 2;
		else
			style = borderTypes[code];

		return BorderValue.create(style, 4, AutoIntValue.autoInstance);
	}

	private WidthValue readWidth(DataStream specialStream) {

		byte type = specialStream.readByte();
		// The short is always read, so every width takes three bytes, NIL and AUTO included.
		short value = specialStream.readShort();

		// Type 0 gives NIL, 1 gives AUTO, 2 gives promils, and every other type is treated as
		// twips.
		if (type == 0)
			return WidthValue.NIL;
		else if (type == 1)
			return WidthValue.AUTO;
		else if (type == 2)
			return new WidthValue(WidthValue.TYPE_PROMILS, value);
		else
			return new WidthValue(WidthValue.TYPE_TWIPS, value);

	}

	private void applyLineSpacing(DataStream specialStream, DefaultProperties properties) {

		int lineSpacing = specialStream.readUnsignedShort();
		int spacingRule = specialStream.readUnsignedShort();

		// Rule 1 stores the value with mode 0 and returns before the threshold test.
		if (spacingRule == 1) {
			properties.setProperty(206, IntProperty.valueOf(lineSpacing));
			properties.setProperty(205, IntProperty.valueOf(0));
			return;

		}

		// Otherwise values below the threshold are stored directly with mode 1.
		if (lineSpacing < 33856) {
			properties.setProperty(206, IntProperty.valueOf(lineSpacing));
			properties.setProperty(205, IntProperty.valueOf(1));
			return;

		}

		// Values at or above the threshold are read as negative 16-bit numbers and stored as their
		// magnitude with mode 2; 0xFF10 (65296) becomes 240.
		properties.setProperty(206, IntProperty.valueOf(65536 - lineSpacing));
		properties.setProperty(205, IntProperty.valueOf(2));
		return;
	}

	/**
	 * Always writes to the style and ignores any store. It creates a TableCodes in the style's
	 * font-format slot on first use. Only codes 124 to 135 of applyTableSprm use it.
	 */
	private final TableCodes getCellProps(StyleResolver styleResolver) {
		TableCodes tableStyleProperties = (TableCodes) styleResolver
				.getStyle().getFontFormat();
		if (tableStyleProperties == null) {
			tableStyleProperties = new TableCodes();
			styleResolver.getStyle().setFontFormat(
					tableStyleProperties);
		}

		return tableStyleProperties;
	}

	protected ByteArrayStream readPropertyBlock(DataStream existingStream,
			int offsetToSpecialData) {

		// Seeking and reading happen under the stream's lock so that another user of the same
		// stream cannot move its position between the seek and the read.
		if (existingStream != null) {
			// 带有流的锁
			synchronized (existingStream) {
				existingStream.seek(SeekOrigin.begin, offsetToSpecialData);
				short size = existingStream.readShort();

				// Only sizes from 1 to 0x3FA2 are copied, into a separate ByteArrayStream that the
				// caller walks without touching the shared stream; any other size returns null. A
				// null stream makes Assert.fail throw.
				if (size > 0 && size <= 0x3FA2) {
					byte[] bytes = new byte[size];

					existingStream.readInto(bytes);

					return new ByteArrayStream(bytes);
				}
			}
		} else {
			Assert.fail();
		}

		return null;
	}

	@Override
	protected int readOperandLength(DataStream specialStream, byte spraByte, short bytec14) {
		// In size class 6, code 0xD608 has a 2-byte length of which one less is used, and every
		// other code has a 1-byte length. All other classes go to SprmBase.
		if (spraByte == 6) {
			if (bytec14 == (short) 0xD608) {
				return specialStream.readUnsignedShort() - 1;
			} else if (bytec14 == (short) 0xC60D) {
				return specialStream.readUnsignedByte();
			} else {
				return specialStream.readUnsignedByte();
			}
		}

		return super.readOperandLength(specialStream, spraByte, bytec14);
	}

	public void applyParagraphSprm(DataStream specialStream, DataStream tableStream,
			int spLength, short sprm, FormatFlags flags)
			throws FormatException {
		boolean applied = true;
		int sprmCode = sprm & 0x01FF;

		switch ((byte) (sprm & 0x01FF)) {

		case 0: {
			// The raw index goes through context.getPieceStart before it is stored as property 0.
			int styleIndex = specialStream.readUnsignedShort();
			int style = context.getPieceStart(styleIndex);
			flags.properties.setProperty(0, IntProperty.valueOf(style));
			break;
		}
		case 1:
			break;
		case 2: {
			// Adds a signed byte delta to the current property 0. If property 0 is missing, the
			// operand is not read, and the caller's reseek skips it.
			IntProperty istdProp = (IntProperty) flags.properties.getProperty(0);

			if (istdProp != null) {
				int style = istdProp.getValue();
				if (style > 9 && style < 1)
					break;
				byte next = specialStream.readByte();
				flags.properties.setProperty(0, IntProperty.valueOf(style + next));
			}
			break;
		}
		case 3:
			// Versions other than word97 skip the one-byte operand without storing anything.
			if (context.getCursor().getWordVersion() != WordVersion.word97) {
				specialStream.seek(SeekOrigin.current, 1L);
				break;
			}
			applyCharFlag(specialStream, flags.properties);
			break;
		case 10: {
			byte level = specialStream.readByte();
			flags.properties.setProperty(210, IntProperty.valueOf(level));
			break;
		}
		case 11: {
			short position = specialStream.readShort();
			// Zero stores -1 under 209. Other values are resolved by their absolute value through
			// getPieceIndex, and a -1 result leaves 209 untouched.
			if (position != 0 && position != 63489) {
				short listIndex = position < 0 ? (short) -position : position;
				int resolved = context.getPieceIndex(listIndex);
				if (resolved != -1)
					flags.properties.setProperty(209, IntProperty.valueOf(resolved));
				break;
			}
			flags.properties.setProperty(209, IntProperty.valueOf(-1));
			break;
		}
		case 13:
			applyTabsPapx(specialStream, flags.properties, spLength);
			break;
		case 14: {
			short value = specialStream.readShort();
			// The operand is always read so the stream stays in step; the value is stored only for
			// word97. Case 15 follows the same pattern.
			if (context.getCursor().getWordVersion() == WordVersion.word97)
				flags.properties.setProperty(201, IntProperty.valueOf(value));
			break;
		}
		case 15: {
			short value = specialStream.readShort();
			if (context.getCursor().getWordVersion() == WordVersion.word97)
				flags.properties.setProperty(200, IntProperty.valueOf(value));
			break;
		}
		case 16: {
			short spaceLen = specialStream.readShort();
			if (context.getCursor().getWordVersion() == WordVersion.word97) {
				// The signed delta is applied only if property 200 already exists; it is never
				// treated as an absolute value.
				IntProperty charSpaceProp = (IntProperty) flags.properties.getProperty(200);
				if (charSpaceProp != null) {
					int value = charSpaceProp.getValue() + spaceLen;
					flags.properties.setProperty(200, IntProperty.valueOf(value));
				}
			}
			break;
		}
		case 17: {
			short value = specialStream.readShort();
			flags.properties.setProperty(202, IntProperty.valueOf(value));
			break;
		}
		case 18:
			applyLineSpacing(specialStream, flags.properties);
			break;
		case 19: {
			int value = specialStream.readUnsignedShort();
			flags.properties.setProperty(203, IntProperty.valueOf(value));
			break;
		}
		case 20: {
			int value = specialStream.readUnsignedShort();
			flags.properties.setProperty(204, IntProperty.valueOf(value));
			break;
		}
		case 21:
			applyTabs(specialStream, flags.properties, spLength);
			break;
		case 22:
			// A locked value also forces index to 1. Case 73 can overwrite index afterwards, so
			// the order of sprms decides the result.
			flags.locked = specialStream.readByte() == 1;
			if (flags.locked) {
				flags.index = 1;
			}
			break;
		case 23:
			// Only a byte of exactly 1 sets hidden to true, and any other value clears it. Cases
			// 75 and 76 use the same rule.
			flags.hidden = specialStream.readByte() != 1 ? false : applied;
			break;
		case 36:
			// Codes 36 to 40 read 4-byte borders into ids 214, 216, 215, 217 and 218; codes 78 to
			// 82 fill the same ids from the longer border form.
			readBorder80Property(specialStream, (PropertyCollection) flags.properties, 214);
			break;
		case 37:
			readBorder80Property(specialStream, (PropertyCollection) flags.properties, 216);
			break;
		case 38:
			readBorder80Property(specialStream, (PropertyCollection) flags.properties, 215);
			break;
		case 39:
			readBorder80Property(specialStream, (PropertyCollection) flags.properties, 217);
			break;
		case 40:
			readBorder80Property(specialStream, (PropertyCollection) flags.properties, 218);
			break;
		case 45:
			readShading80Properties(specialStream, flags.properties, 213, 211, 212);
			break;
		case 65: {
			byte value = specialStream.readByte();
			flags.properties.setProperty(220, BooleanValue.valueOf(value != 1 ? false : applied));
			break;
		}
		case 70:
			// The 4-byte operand is an offset into tableStream. The block found there is applied
			// to these same flags, so its codes merge with the ones already applied.
			applyHugeParagraphProperties(tableStream, specialStream.readInt(), flags);
			break;
		case 73:
			flags.index = specialStream.readUnsignedShort();
			break;
		case 75:
			flags.applied = specialStream.readByte() != 1 ? false : applied;
			break;
		case 76:
			flags.hidden = specialStream.readByte() != 1 ? false : applied;
			break;
		case 77:
			readShadingProperties(specialStream, flags.properties, 213, 211, 212);
			break;
		case 78:
			readBorderProperty(specialStream, (PropertyCollection) flags.properties, 214);
			break;
		case 79:
			readBorderProperty(specialStream, (PropertyCollection) flags.properties, 216);
			break;
		case 80:
			readBorderProperty(specialStream, (PropertyCollection) flags.properties, 215);
			break;
		case 81:
			readBorderProperty(specialStream, (PropertyCollection) flags.properties, 217);
			break;
		case 82:
			readBorderProperty(specialStream, (PropertyCollection) flags.properties, 218);
			break;
		case 93:
			flags.properties.setProperty(201, IntProperty.valueOf(specialStream.readShort()));
			break;
		case 94:
			flags.properties.setProperty(200, IntProperty.valueOf(specialStream.readShort()));
			break;
		case 96:
			flags.properties.setProperty(202, IntProperty.valueOf(specialStream.readShort()));
			break;
		case 97:
			applyCharFlag(specialStream, flags.properties);
			break;
		case 100: {
			// Reads no operand. It takes a snapshot of the properties gathered so far, so sprms
			// applied after this one do not appear in it, wraps the snapshot under 1804, and
			// stores the wrapper under 296.
			DocumentPropertyIds charProps = new DocumentPropertyIds();
			charProps.setProperty(1804, new StyleValue(flags.properties.copy()));
			flags.properties.setProperty(296, new StyleValue(charProps));
			break;
		}
		case 107:
			applyHugeParagraphProperties(tableStream, specialStream.readInt(), flags);
			break;
		case 111: {
			// Stores a fixed string under 298, skips one byte and one short, and then stores a
			// 4-byte date-time as text under 297.
			flags.properties.setProperty(298, new StringValue("unknow"));
			specialStream.readByte();
			specialStream.readShort();

			flags.properties.setProperty(297, new StringValue(readDateTime(specialStream)));
			break;
		}
		default: {
			// Skips unrecognised operands; the caller reseeks to the same end in any case.
			specialStream.seek(SeekOrigin.current, spLength);
			break;
		}
		}

	}

	private String readDateTime(DataStream input) throws FormatException {
		// Produces text of the form year-MM-DDTHH:MM:00Z; the seconds are always 00 and the year
		// is not padded.
		DateTime reader = new DateTime(input.readBytes(4), 0);

		String year = String.valueOf(reader.getYear());
		String month = String.valueOf(reader.getMonth());
		String day = String.valueOf(reader.getDayOfMonth());
		String hour = String.valueOf(reader.getHour());
		String min = String.valueOf(reader.getMinute());

		return year + "-" + padTwoDigits(month)
				+ "-" + padTwoDigits(day)
				+ "T" + padTwoDigits(hour)
				+ ":" + padTwoDigits(min)
				+ ":00Z";
	}

	private String padTwoDigits(String month) {
		// Parses the text back to a number, so "7" becomes "07" and "12" is returned unchanged.
		return Integer.valueOf(month) < 10 ? "0" + month : month;
	}

	private void readByteListProperty(DataStream sprmSpecStream, int i,
			DefaultProperties properties) {
		// Always reads exactly seven bytes, whatever the operand length, and stores them in order
		// as a PropertyList2 under id i.
		byte[] bytes = new byte[7];
		sprmSpecStream.readInto(bytes);
		ArrayList<Byte> list = new ArrayList<>();
		for (int j = 0; j < bytes.length; j++) {
			list.add(bytes[j]);
		}
		properties.setProperty(i, new PropertyList2(list));
	}

	protected void applyTableSprm(DataStream specialStream, int spLength, short sprm,
			PropertyStore store, StyleResolver styleResolver) {
		boolean applied = true;
		// The version is read once per call and gates codes 0, 9, 12, 18, 22 and 45. When a gate
		// fails the operand may be left unread, and the caller's reseek skips it.
		WordVersion version = context.getCursor().getWordVersion();

		switch (sprm & 0x01FF) {
		case 0: {
			// The justification is read before the version check; only word97 and word2000 store
			// it, whereas case 138 stores it for every version.
			short justification = specialStream.readShort();
			if (version != WordVersion.word97 && version != WordVersion.word2000)
				break;
			getParaProps(store, styleResolver).setProperty(1013, IntProperty.valueOf(justification));
			break;
		}
		case 1: {
			short left = specialStream.readShort();
			getParaProps(store, styleResolver).setProperty(1002, new WidthValue(WidthValue.TYPE_TWIPS, left));
			break;
		}
		case 2: {
			short gap = specialStream.readShort();
			// Subtracts the gap from the current 1002 indent and does nothing when no indent
			// exists yet.
			WidthValue indent = (WidthValue) getParaProps(store, styleResolver).getProperty(1002);
			if (indent != null) {
				int value = indent.getValue() - gap;
				getParaProps(store, styleResolver).setProperty(1002, new WidthValue(WidthValue.TYPE_TWIPS, value));
			}
			break;
		}
		case 4: {
			byte header = specialStream.readByte();
			// Only applies when a store is given; in style mode the byte is read and discarded.
			if (store != null) {
				store.getSectionTable().setProperty(FrameProperties.HEADER_ROW,
						BooleanValue.valueOf(header != 1 ? false : applied));
			}
			break;
		}
		case 5:
			readTableBorders80(specialStream, getParaProps(store, styleResolver), spLength);
			break;
		case 7: {
			short height = specialStream.readShort();
			// Height 0 sets mode 0; a positive height sets mode 2 plus the height; a negative one
			// sets mode 1 plus its magnitude, so -300 stores 1103 = 1 and 1102 = 300.
			if (height == 0) {
				getTableProps(store, styleResolver).setProperty(1103, IntProperty.valueOf(0));
				break;
			}
			if (height >= 0) {
				getTableProps(store, styleResolver).setProperty(1103, IntProperty.valueOf(2));
				getTableProps(store, styleResolver).setProperty(1102, IntProperty.valueOf(height));
				break;
			}
			getTableProps(store, styleResolver).setProperty(1103, IntProperty.valueOf(1));
			getTableProps(store, styleResolver).setProperty(1102, IntProperty.valueOf(-height));
			break;
		}
		case 8:
			applyTableDefinition(specialStream, store, spLength);
			break;
		case 9:
			if (version != WordVersion.word97 && version != WordVersion.word2000)
				break;
			applyCellShading80(specialStream, store, spLength);
			break;
		case 11: {
			short value = specialStream.readShort();
			getParaProps(store, styleResolver).setProperty(1017, BooleanValue.valueOf(value == 0 ? false : applied));
			break;
		}
		case 12:
			if (version != WordVersion.word97 && version != WordVersion.word2000)
				break;
			applyCellShadingRange(specialStream, store, spLength);
			break;
		case 18:
			if (version != WordVersion.word97 && version != WordVersion.word2000)
				break;
			applyCellShadingRange(specialStream, store, 0);
			break;
		case 19:
			readTableBorders(specialStream, getParaProps(store, styleResolver), spLength);
			break;
		case 20:
			setWidthProperty(specialStream, (PropertyCollection) getParaProps(store, styleResolver), 1000);
			break;
		case 21:
			// One byte is consumed and nothing is stored.
			specialStream.readByte();
			break;
		case 22:
			if (version != WordVersion.word97 && version != WordVersion.word2000)
				break;
			// Like code 113, this fills shading entries starting at cell 22.
			applyCellShadings(specialStream, store, (short) 22, spLength);
			break;
		case 26:
			applyCellBorderColors(specialStream, store, spLength, 508);
			break;
		case 27:
			applyCellBorderColors(specialStream, store, spLength, 510);
			break;
		case 28:
			applyCellBorderColors(specialStream, store, spLength, 509);
			break;
		case 29:
			applyCellBorderColors(specialStream, store, spLength, 511);
			break;
		case 32:
			applyCellBorder80(specialStream, store, spLength);
			break;
		case 33:
			insertCells(specialStream, store);
			break;
		case 35:
			applyMissingCellWidths(specialStream, store);
			break;
		case 43: {
			// The column byte is signed. A merge value of 1 stores 1, 3 stores 0, and any other
			// value sets 519 to null.
			int col = specialStream.readByte();
			byte merge = specialStream.readByte();
			if (!store.isValidRange(col, col + 1)) {
				break;
			}
			TableCodes cell = store.getEntry(col);
			if (merge == 1) {
				cell.setProperty(519, IntProperty.valueOf(1));
				break;
			}
			if (merge == 3) {
				cell.setProperty(519, IntProperty.valueOf(0));
				break;
			}
			cell.setProperty(519, null);
			break;
		}
		case 44:
			applyVerticalAlign(specialStream, store);
			break;
		case 45:
			if (version != WordVersion.word97 && version != WordVersion.word2000)
				break;
			applyCellShadingRange(specialStream, store, spLength);
			break;
		case 47:
			applyCellBorderRange(specialStream, store, spLength);
			break;
		case 50:
			applyCellMargins(specialStream, store, spLength);
			break;
		case 51:
			applyDefaultCellSpacing(specialStream, getParaProps(store, styleResolver), spLength);
			break;
		case 52:
			applyDefaultCellPadding(specialStream, getParaProps(store, styleResolver), spLength);
			break;
		case 53:
			applyCellWidth(specialStream, store, spLength);
			break;
		case 54:
			applyNoWrap(specialStream, store);
			break;
		case 58: {
			int style = context.getPieceStart(specialStream.readUnsignedShort());
			// A style that does not resolve to -1 or better is dropped, so the current property 0
			// stays as it was.
			if (style != -1) {
				getParaProps(store, styleResolver).setProperty(0, IntProperty.valueOf(style));
			}
			break;
		}
		case 62:
			// Codes 62 and 106 are allowed only in style mode; a non-null store makes the
			// assertion throw.
			Assert.assertNull(store);
			applyDefaultCellPadding(specialStream, getParaProps(store, styleResolver), spLength);
			break;
		case 96:
			readShadingProperties(specialStream, getParaProps(store, styleResolver), 1016, 1014, 1015);
			break;
		case 97:
			setWidthProperty(specialStream, (PropertyCollection) getParaProps(store, styleResolver), 1002);
			break;
		case 98:
			applyCellBorders(specialStream, store, spLength);
			break;
		case 100: {
			short value = specialStream.readShort();
			getParaProps(store, styleResolver).setProperty(1017, BooleanValue.valueOf(value == 0 ? false : applied));
			break;
		}
		case 106:
			Assert.assertNull(store);
			applyStyleTableSprms(specialStream, styleResolver, spLength);
			break;
		case 112:
			// Codes 112, 113 and 114 start at cells 0, 22 and 44; code 113 with a 50-byte operand
			// fills cells 22 to 26.
			applyCellShadings(specialStream, store, (short) 0, spLength);
			break;
		case 113:
			applyCellShadings(specialStream, store, (short) 22, spLength);
			break;
		case 114:
			applyCellShadings(specialStream, store, (short) 44, spLength);
			break;
		case 124: {
			byte align = specialStream.readByte();
			// Writes to the style's cell properties even when a store is present, because
			// getCellProps ignores the store.
			byte mapped = align == 2 ? (byte) 3 : align;
			getCellProps(styleResolver).setProperty(514, IntProperty.valueOf(mapped));
			break;
		}
		case 127:
			readBorderProperty(specialStream, getCellProps(styleResolver), 508);
			break;
		case 128:
			readBorderProperty(specialStream, getCellProps(styleResolver), 509);
			break;
		case 129:
			readBorderProperty(specialStream, getCellProps(styleResolver), 510);
			break;
		case 130:
			readBorderProperty(specialStream, getCellProps(styleResolver), 511);
			break;
		case 131:
			readBorderProperty(specialStream, getCellProps(styleResolver), 512);
			break;
		case 132:
			readBorderProperty(specialStream, getCellProps(styleResolver), 513);
			break;
		case 133:
			readBorderProperty(specialStream, getCellProps(styleResolver), 520);
			break;
		case 134:
			readBorderProperty(specialStream, getCellProps(styleResolver), 521);
			break;
		case 135:
			readShadingProperties(specialStream, getCellProps(styleResolver), 517, 515, 516);
			break;
		case 136: {
			byte size = specialStream.readByte();
			// Codes 136 and 137 pass a signed byte to the style collection rather than to a single
			// style.
			styleResolver.getStyles().setStride(size);
			break;
		}
		case 137: {
			byte size = specialStream.readByte();
			styleResolver.getStyles().setRevision(size);
			break;
		}
		case 138: {
			short justification = specialStream.readShort();
			getParaProps(store, styleResolver).setProperty(1013, IntProperty.valueOf(justification));
			break;
		}
		default:
			break;
		}
	}

	public FormatFlags readParagraphProperties(DataStream specialStream, DataStream tableStream)
			throws FormatException {
		FormatFlags flags = new FormatFlags();
		// An empty stream returns default flags. Otherwise the leading short is resolved through
		// getPieceStart and stored as property 0 before the first sprm runs, so cases 2 and 100
		// see it.
		if (!specialStream.isAtEnd()) {
			short styleIndex = specialStream.readShort();
			int style = context.getPieceStart(styleIndex);
			flags.properties.setProperty(0, IntProperty.valueOf(style));
			applyParagraphSprms(specialStream, tableStream, flags);
		}
		return flags;
	}

	private void applyHugeParagraphProperties(DataStream tableStream, int offset, FormatFlags flags)
			throws FormatException {
		// A null block, caused by a bad size, is ignored and leaves the flags unchanged.
		ByteArrayStream stream = readPropertyBlock(tableStream, offset);
		if (stream != null) {
			applyParagraphSprms(stream, tableStream, flags);
		}
	}

	public void applyHugeTableProperties(DataStream tableStream, int offset, PropertyStore store,
			StyleResolver styleResolver) {
		// Table counterpart of applyHugeParagraphProperties; the block's nested walk also ends
		// with its own applyLevels when a store is present.
		ByteArrayStream stream = readPropertyBlock(tableStream, offset);
		if (stream != null) {
			applyTableSprms(stream, tableStream, store, styleResolver);
		}
	}

	public void readTableProperties(DataStream specialStream, DataStream tableStream,
			PropertyStore store) {
		// Skips the 2 leading bytes and walks the rest with no style resolver.
		specialStream.seek(SeekOrigin.current, 2L);
		applyTableSprms(specialStream, tableStream, store, null);
	}

	public void applyParagraphSprms(DataStream specialStream, DataStream tableStream, FormatFlags flags)
			throws FormatException {
		while (!specialStream.isAtEnd()) {
			short sprm;
			try {
				// lets the catch below take a failed read
				if (false) {
					throw (IOException) null;
				}
				sprm = specialStream.readShort();
			} catch (IOException e) {
				return;
			}
			// Bits 13 to 15 choose the operand size class and bits 10 to 12 the group. Code 0x2403
			// has class 1, group 1 and low bits 3, so it reaches case 3 of applyParagraphSprm.
			int valueLength = readOperandLength(specialStream, (byte) ((0xe000 & sprm) >> 13), sprm);
			byte group = (byte) ((sprm & 0x1c00) >> 10);
			// A group-5 code does not apply any table property here; it only marks the flags as
			// deleted and skips its operand.
			if (group == 5) {
				flags.deleted = true;
				specialStream.seek(SeekOrigin.current, valueLength);
				continue;
			}
			if (group == 1) {
				long start = specialStream.position();
				applyParagraphSprm(specialStream, tableStream, valueLength, sprm, flags);
				// Reseeks from the recorded start so that the next code is read at the correct
				// offset whatever the handler consumed.
				specialStream.seek(SeekOrigin.begin, valueLength + start);
				continue;
			}
			specialStream.seek(SeekOrigin.current, valueLength);
		}
	}

	public FormatFlags readStyleParagraphProperties(DataStream specialStream, DataStream tableStream)
			throws FormatException {
		FormatFlags flags = new FormatFlags();
		if (!specialStream.isAtEnd()) {
			specialStream.readShort();
			applyParagraphSprms(specialStream, tableStream, flags);
		}
		return flags;
	}

	public void applyTableSprms(DataStream specialStream,
			DataStream variableLengthSpecialStream,
			PropertyStore pStore,
			StyleResolver styleResolver) {

		boolean nestedSprmDropped = false;

		while (!specialStream.isAtEnd()) {

			// 读取sprm
			short nestedSprm = specialStream.readShort();

			int value = nestedSprm & 0xe000;
			// Code 0xD608 has class 6, group 5 and low bits 8, so it takes the 2-byte length path
			// and reaches applyTableDefinition.
			int keyWord = ((value & 0xe000) >> 13);
			// operand length
			int valueLength = readOperandLength(specialStream, (byte) keyWord, nestedSprm);
			byte pvyte = (byte) ((nestedSprm & 0x1c00) >> 10);

			// Once a 0x6B block has been applied, later group-5 codes in this stream are skipped,
			// but their operands are still stepped over.
			if (pvyte == 5 && nestedSprmDropped == false) {
				long nestedGroupEndOffset = specialStream.position();

				applyTableSprm(specialStream, valueLength, nestedSprm,
						pStore, styleResolver);

				specialStream.seek(SeekOrigin.begin, nestedGroupEndOffset + valueLength);

				continue;
			}
			if (pvyte == 1) {
				long nestedGroupEndOffset = specialStream.position();
				byte op = (byte) (nestedSprm & 0x01FF);
				// Only codes 0x46 and 0x6B are handled in group 1; both read a 4-byte offset into
				// the second stream, and other group-1 codes are skipped.
				if (op == 0x006B || op == 0x0046) {
					applyHugeTableProperties(variableLengthSpecialStream,
							specialStream.readInt(), pStore,
							styleResolver);
					if (op == 0x006B)
						nestedSprmDropped = true;
				} else {
					specialStream.seek(SeekOrigin.current, valueLength);
				}
				// The operand has to be exactly as long as what was consumed, four bytes for the
				// offset codes, or the assertion throws.
				Assert.assertEquals(valueLength + nestedGroupEndOffset,
						specialStream.position());
				specialStream.seek(SeekOrigin.begin, valueLength + nestedGroupEndOffset);
				continue;
			}
			specialStream.seek(SeekOrigin.current, valueLength);
		}

		// Runs once the whole stream has been walked. A nested block walk calls it as well, so one
		// store can have applyLevels applied more than once.
		if (pStore != null)
			pStore.applyLevels();
	}

}
