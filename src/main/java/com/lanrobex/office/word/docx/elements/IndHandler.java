/*
 * Reads the left, right, hanging and firstLine attributes of an ind element. Each one present is
 * passed to an IndSink as an IntProperty. The sink comes from a weak reference and is skipped once
 * collected.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class IndHandler extends NamedElementHandler {

	protected WeakReference ownerRef;

	@Override
	public void onStart(String ns, Attributes patts, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, patts, par);
		IndSink owner = (IndSink) ownerRef.get();
		if (owner != null) {
			// Attribute names are built from the prefix of the attribute the parser returns for id
			// -1, followed by the local name. One IntegerValue is reused for all four parses.
			String prefix = par.findAttributeById(-1).getPrefix();
			IntegerValue v = new IntegerValue();
			String s;
			// --- Get all possible values

			// - Left
			s = patts.getValue(prefix + "left");
			if (s != null) {
				v.setFromString(s);
				owner.setLeft(IntProperty.of(v.getValue()));
			}

			// - Right
			s = patts.getValue(prefix + "right");
			if (s != null) {
				v.setFromString(s);
				owner.setRight(IntProperty.of(v.getValue()));
			}

			// - Hanging
			s = patts.getValue(prefix + "hanging");
			if (s != null) {
				v.setFromString(s);
				// Hanging is stored negated, so hanging="360" reaches the sink as -360. Left,
				// right and firstLine keep their sign.
				owner.setHanging(IntProperty.of(-v.getValue()));
			}

			// - First Line
			s = patts.getValue(prefix + "firstLine");
			if (s != null) {
				v.setFromString(s);
				owner.setFirstLine(IntProperty.of(v.getValue()));
			}
		}
	}

	public IndHandler(IndSink sink) {
		super("ind");
		if (sink != null) {
			ownerRef = new WeakReference(sink);
		}
	}

}
