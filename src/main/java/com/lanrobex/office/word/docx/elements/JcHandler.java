/*
 * Maps the val attribute of a jc element to an alignment code and passes it to a JcSink as an
 * IntProperty. The codes are left 0, center 1, right 2, both 3 and distribute 4, and any other
 * value sets nothing.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles the alignment styles...
 * 
 */
public class JcHandler extends NamedElementHandler {

	protected WeakReference ownerRef;

	@Override
	public void onStart(String ns, Attributes patts, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, patts, par);
		// The sink is held weakly, and the update is skipped once it has been collected.
		JcSink owner = (JcSink) ownerRef.get();
		if (owner != null) {
			// Get the value
			String val = getAttribute(patts, "val", par);
			// Recognized: left, center, right, both, distribute
			if (val.compareTo("left") == 0)
				owner.setAlignment(IntProperty.of(0));
			if (val.compareTo("center") == 0)
				owner.setAlignment(IntProperty.of(1));
			if (val.compareTo("right") == 0)
				owner.setAlignment(IntProperty.of(2));
			if (val.compareTo("both") == 0)
				owner.setAlignment(IntProperty.of(3));
			if (val.compareTo("distribute") == 0)
				owner.setAlignment(IntProperty.of(4));
		}
	}

	/**
	 * The weak reference is made even for a null sink. Its get then returns null, so onStart does
	 * nothing.
	 */
	public JcHandler(JcSink sink) {
		super("jc");
		ownerRef = new WeakReference(sink);
	}

}
