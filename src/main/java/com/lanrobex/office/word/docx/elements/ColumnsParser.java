/*
 * Reads a "cols" element. Its attributes go straight to the SectPrSettable given at construction.
 * Each "col" child adds a width/space IntPair to a list, and onEnd hands that list over as one
 * ValueList. onStart must run before handleStart or onEnd, since it creates the list they use.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.AbstractNamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.documentModel.properties.IntPair;
import com.lanrobex.office.word.documentModel.properties.ValueList;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class ColumnsParser extends AbstractNamedHandler {
	/**
	 * Raw list of IntPair, one per col child in document order; it is replaced with an empty list
	 * on each onStart.
	 */
	protected ArrayList columnList;
	protected SectPrSettable sectionProps;

	public ColumnsParser(SectPrSettable sectPrProperties) {
		super("cols");
		this.sectionProps = sectPrProperties;
	}
	@Override
	protected void onEnd(OfficeXmlParser reader) throws ParseException2 {
		super.onEnd(reader);
		// An empty cols element calls no setter, so the target keeps whatever value it had.
		if (columnList.size() > 0) {
			ValueList list = new ValueList(this.columnList);
			sectionProps.setVerticalAlign(list);
		}
	}
	@Override
	public void onStart(String uri, Attributes attrs, OfficeXmlParser reader)
			throws ParseException2 {
		super.onStart(uri, attrs, reader);
		IntegerValue integer = new IntegerValue();
		// Attribute names are looked up with this prefix prepended, e.g. prefix "w:" gives
		// "w:space".
		String nsPrefix = reader.findAttributeById(-1).getPrefix();
		String stringValue = attrs.getValue(nsPrefix + "space");
		if (stringValue != null) {
			integer.setFromString(stringValue);
			// The space attribute's value is passed to setSectionStart; the same IntegerValue
			// object is reused for num below.
			this.sectionProps.setSectionStart(integer.getValue());
		}
		stringValue = attrs.getValue(nsPrefix + "num");
		if (stringValue != null) {
			integer.setFromString(stringValue);
			this.sectionProps.setGutter(integer.getValue().intValue());
		}
		stringValue = attrs.getValue(nsPrefix + "sep");
		if (stringValue != null) {
			BooleanValue separator = new BooleanValue();
			separator.setFromString(stringValue);
			this.sectionProps.setTitlePg(separator.getValue().booleanValue());
		}
		String value = attrs.getValue(nsPrefix + "equalWidth");
		if (value != null) {
			boolean flag = BooleanValue.parseBoolean(value);
			this.sectionProps.setRtlGutter(flag);
		}
		// Created after the attribute reads, so every cols element starts with an empty list.
		this.columnList = new ArrayList();
	}

	@Override
	public void handleStart(OfficeXmlParser reader, String name, Attributes attrs) {
		String localName = resolveName(name, reader);
		if (localName.compareTo("col") == 0) {
			int width, space;
			String temp = getAttributeValue(attrs, "w", reader);
			// Integer.decode also accepts hex and octal forms. A missing w gives -1 and a missing
			// space gives 0, so <col w="720"/> becomes IntPair(720, 0). Non-numeric text throws
			// NumberFormatException, which is not caught here.
			width = (temp != null) ? Integer.decode(temp) : -1;
			temp = getAttributeValue(attrs, "space", reader);
			space = (temp != null) ? Integer.decode(temp) : 0;
			IntPair pair = new IntPair(width, space);
			this.columnList.add(pair);
		}
		// Every child, col or not, is then passed to the fallback handler.
		reader.useFallbackHandler();
	}
}
