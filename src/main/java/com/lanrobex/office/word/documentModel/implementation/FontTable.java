/*
 * Keeps a document's fonts as property maps keyed by the name string each holds under property
 * 1700. keyOf reads that name, so findFontIndex looks fonts up by name, while getFont and
 * getFontName look them up by index. installDefaultFonts adds a fixed set of six fonts, but only
 * where no font of that name exists yet. It builds each map from the name, fixed property values,
 * panose bytes and a signature from the constant tables below. getFontNames reads every stored
 * name and returns the names sorted.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.util.NamedObjectsList;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.FontSignature;
import com.lanrobex.office.word.documentModel.properties.FontSignatureValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.Panose;
import com.lanrobex.office.word.documentModel.properties.PropertyMap;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;

/*
 * The fonts of a document, looked up by index or by name.
 */
public class FontTable extends NamedObjectsList {
	/**
	 * Returned by getFontName when no font is stored at the requested index.
	 */
	private static final String defaultFontName = "Verdana";

	private static final int[] usb0 = { 0xa00002ef, 0x4000207b, 0, 0 };

	private static final int[] csb0 = { 0x9f, 0 };

	private static final FontSignature calibriInfo = new FontSignature(usb0,
			csb0);

	private static final int[] usb0Arial = { 0x20002a87, 0x80000000, 8, 0 };

	/**
	 * Used as the second array by the Arial, Times New Roman, Tahoma and Courier New signatures.
	 */
	private static final int[] csb0Latin = { 0x1ff, 0 };

	private static final FontSignature arialInfo = new FontSignature(usb0Arial,
			csb0Latin);

	/**
	 * Built from the same two arrays as arialInfo, so Times New Roman carries the same signature
	 * data as Arial.
	 */
	private static final FontSignature timesNewRomanInfo = new FontSignature(
			usb0Arial, csb0Latin);

	private static final int[] usb0Tahoma = { 0x61002a87, 0x80000000, 8, 0 };

	private static final FontSignature tahomaInfo = new FontSignature(usb0Tahoma,
			csb0Latin);

	private static final int[] usb0Verdana = { 0xa10006ff, 0x4000205b, 16, 0 };

	private static final int[] csb0Verdana = { 0x19f, 0 };

	private static final FontSignature verdanaInfo = new FontSignature(usb0Verdana,
			csb0Verdana);

	private static final int[] usb0CourierNew = { 0xe0002aff, 0xc0007843, 9, 0 };

	private static final FontSignature courierNewInfo = new FontSignature(
			usb0CourierNew, csb0Latin);

	public FontTable() {
		super();
	}

	public FontTable(FontTable source, boolean[] map) {
		super(source, map);
	}

	/**
	 * Sorts in place with FontNameComparator, which gives plain case-sensitive String order.
	 */
	private void sortNames(String[] names) {
		Arrays.sort(names, new FontNameComparator(this));
	}

	/**
	 * Each font is added only when findFontIndex reports -1 for its name. Calling this again, or
	 * on a table that already holds some of these names, adds no duplicates and leaves existing
	 * entries untouched.
	 */
	public void installDefaultFonts() {
		PropertyMap defaultFont1;
		// Property 1700 carries the name, which is also the key keyOf reads back; the other
		// property values and the panose bytes are fixed for each font.
		if (findFontIndex("Calibri") == -1) {
			defaultFont1 = new PropertyMap();
			defaultFont1.setProperty(1700, new StringValue(
					"Calibri"));
			defaultFont1.setProperty(1701, BooleanValue.TRUE);
			defaultFont1.setProperty(1702, IntProperty.of(2));
			defaultFont1.setProperty(1707, IntProperty.of(2));
			defaultFont1.setProperty(1703, IntProperty.of(0));
			byte[] panose = { 2, 15, 5, 2, 2, 2, 4, 3, 2, 4 };
			defaultFont1.setProperty(1704, new Panose(
					panose));
			defaultFont1.setProperty(1705,
					new FontSignatureValue(calibriInfo));
			indexOfFont(defaultFont1);
		}

		if (findFontIndex("Arial") == -1) {
			defaultFont1 = new PropertyMap();
			defaultFont1.setProperty(1700, new StringValue(
					"Arial"));
			defaultFont1.setProperty(1701, BooleanValue.TRUE);
			defaultFont1.setProperty(1702, IntProperty.of(2));
			defaultFont1.setProperty(1707, IntProperty.of(2));
			defaultFont1.setProperty(1703, IntProperty.of(0));
			byte[] panose = { 2, 11, 6, 4, 2, 2, 2, 2, 2, 4 };
			defaultFont1.setProperty(1704, new Panose(
					panose));
			defaultFont1.setProperty(1705,
					new FontSignatureValue(arialInfo));
			indexOfFont(defaultFont1);
		}

		if (findFontIndex("Times New Roman") == -1) {
			defaultFont1 = new PropertyMap();
			defaultFont1.setProperty(1700, new StringValue(
					"Times New Roman"));
			defaultFont1.setProperty(1701, BooleanValue.TRUE);
			defaultFont1.setProperty(1702, IntProperty.of(1));
			defaultFont1.setProperty(1707, IntProperty.of(2));
			defaultFont1.setProperty(1703, IntProperty.of(0));
			byte[] panose = { 2, 2, 6, 3, 5, 4, 5, 2, 3, 4 };
			defaultFont1.setProperty(1704, new Panose(
					panose));
			defaultFont1.setProperty(1705,
					new FontSignatureValue(timesNewRomanInfo));
			indexOfFont(defaultFont1);
		}

		if (findFontIndex("Tahoma") == -1) {
			defaultFont1 = new PropertyMap();
			defaultFont1.setProperty(1700, new StringValue(
					"Tahoma"));
			defaultFont1.setProperty(1701, BooleanValue.TRUE);
			defaultFont1.setProperty(1702, IntProperty.of(1));
			defaultFont1.setProperty(1707, IntProperty.of(2));
			defaultFont1.setProperty(1703, IntProperty.of(0));
			byte[] panose = { 2, 11, 6, 4, 3, 5, 4, 4, 2, 4 };
			defaultFont1.setProperty(1704, new Panose(
					panose));
			defaultFont1.setProperty(1705,
					new FontSignatureValue(tahomaInfo));
			indexOfFont(defaultFont1);
		}

		if (findFontIndex("Verdana") == -1) {
			defaultFont1 = new PropertyMap();
			defaultFont1.setProperty(1700, new StringValue(
					"Verdana"));
			defaultFont1.setProperty(1701, BooleanValue.TRUE);
			defaultFont1.setProperty(1702, IntProperty.of(1));
			defaultFont1.setProperty(1707, IntProperty.of(2));
			defaultFont1.setProperty(1703, IntProperty.of(0));
			byte[] panose = { 2, 11, 6, 4, 3, 5, 4, 4, 2, 4 };
			defaultFont1.setProperty(1704, new Panose(
					panose));
			defaultFont1.setProperty(1705,
					new FontSignatureValue(verdanaInfo));
			indexOfFont(defaultFont1);
		}

		if (findFontIndex("Courier New") == -1) {
			defaultFont1 = new PropertyMap();
			defaultFont1.setProperty(1700, new StringValue(
					"Courier New"));
			defaultFont1.setProperty(1701, BooleanValue.TRUE);
			defaultFont1.setProperty(1702, IntProperty.of(3));
			defaultFont1.setProperty(1707, IntProperty.of(1));
			defaultFont1.setProperty(1703, IntProperty.of(0));
			byte[] panose = { 2, 7, 3, 9, 2, 2, 5, 2, 4, 4 };
			defaultFont1.setProperty(1704, new Panose(
					panose));
			defaultFont1.setProperty(1705,
					new FontSignatureValue(courierNewInfo));
			indexOfFont(defaultFont1);
		}
	}

	/**
	 * The cast requires the argument to be Serializable as well as a StyleBase, otherwise it
	 * throws ClassCastException; installDefaultFonts passes PropertyMap objects here.
	 */
	public int indexOfFont(StyleBase named) {
		return (super.addOrIndexOf((Serializable) named));
	}

	/**
	 * Gets a sorted list of the names of all fonts.
	 */
	public String[] getFontNames() {
		// The array is sized from items once, so items must not change while the loop runs, and
		// every stored item must hold a StringValue under 1700.
		String[] result = new String[items.size()];
		Iterator it = items.iterator();
		int index = 0;
		while (it.hasNext()) {
			StyleBase sb = (StyleBase) it.next();
			StringValue sv = (StringValue) sb.getProperty(1700);
			result[index] = sv.getValue();
			index++;
		}
		// Example: names stored as "Verdana", "Arial", "Calibri" come back as "Arial", "Calibri",
		// "Verdana", whatever the storage order.
		sortNames(result);
		return result;
	}

	/**
	 * Gets font properties, given the font index. Don't use this method to get
	 * font name. Use {@link #getFontName(int)} instead.
	 * 
	 * @param index
	 *            font index
	 * @return StyleBase
	 */
	public StyleBase getFont(int index) {
		return (StyleBase) super.getItem(index);
	}

	/**
	 * installDefaultFonts treats a result of -1 as meaning that no font has this name.
	 */
	public int findFontIndex(String name) {
		return super.indexOfKey(name);
	}

	public String getFontName(int index) {
		StyleBase font1 = (StyleBase) super.getItem(index);
		// When getItem yields null, the fallback name is returned instead of an exception being
		// thrown.
		return font1 != null ? readFontName(font1) : defaultFontName;
	}

	protected String readFontName(StyleBase named) {
		StringValue sv = (StringValue) named.getProperty(1700);
		if (sv != null)
			return sv.getValue();
		// Reached only for a stored font with no name under 1700; each font this class installs
		// sets one.
		throw new AssertionError();
	}

	/**
	 * Makes the name stored under 1700 the font's key in the list, which is the key findFontIndex
	 * searches.
	 */
	@Override
	protected String keyOf(Serializable named) {
		return readFontName((StyleBase) named);
	}

}
