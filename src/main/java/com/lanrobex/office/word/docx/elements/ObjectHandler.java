/*
 * Handles an object element. On start it attaches the ParserListener source to the parser and
 * records dxaOrig and dyaOrig. On end it detaches the listener and reports the object to the
 * ElementListener, with an UnknownPropertyValue spanning from the source position to the value
 * read. Shape children go to a ShapeHandler built with this handler, and setImageId stores the id
 * that onEnd reports.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ParserListener;
import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;
import com.lanrobex.office.word.ooxml.export.ElementKinds;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * An <code>ObjectHandler</code> handles an <code>object</code> element.
 * 
 */
public class ObjectHandler extends NamedHandler implements ImageIdListener {

	protected String objectId;
	protected WeakReference source;
	protected WeakReference ownerRef;
	/**
	 * -1 marks an absent attribute, and both must be present for a size to be reported.
	 */
	protected int origWidth = -1;
	protected int origHeight = -1;
	protected ShapeHandler shapeHandler;

	@Override
	protected void onEnd(OfficeXmlParser par) throws ParseException2 {
		super.onEnd(par);
		par.clearListener();

		try {
			// The span length is end minus start. For example, start 200 and end 350 give an
			// UnknownPropertyValue of length 150.
			int end = ((ParserListener) source.get()).read();
			int start = (int) ((ParserListener) source.get()).getPosition();
			UnknownPropertyValue upv = new UnknownPropertyValue(
					ElementKinds.OBJECT, start, end - start);
			// Sizes are multiplied by 635, so dxaOrig="100" is reported as 63500. If either
			// attribute is missing, both are sent as -1.
			if (origWidth != -1 && origHeight != -1) {
				((ElementListener) ownerRef.get()).setObject(objectId,
						origWidth * 635, origHeight * 635, upv);
			} else {
				((ElementListener) ownerRef.get()).setObject(objectId, -1, -1,
						upv);
			}
		} catch (IOException e) {
			throw new ParseException2(e);
		}
	}

	@Override
	public void onStart(String ns, Attributes patts, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, patts, par);
		try {
			// The source is attached before any attribute is read, and an IOException from
			// attaching surfaces as ParseException2.
			par.setListener((ParserListener) source.get());
		} catch (IOException e) {
			throw new ParseException2(e);
		}
		// Reset so values from a previous object element do not carry over.
		origWidth = -1;
		origHeight = -1;
		objectId = null;
		String origWidthString = getAttribute(patts, "dxaOrig", par);
		if (origWidthString != null) {
			IntegerValue v = new IntegerValue();
			v.setFromString(origWidthString);
			origWidth = v.getValue();
		} else {
			origWidth = -1;
		}

		String origHeightString = getAttribute(patts, "dyaOrig", par);
		if (origHeightString != null) {
			IntegerValue v = new IntegerValue();
			v.setFromString(origHeightString);
			origHeight = v.getValue();
		} else {
			origHeight = -1;
		}
	}

	@Override
	public void handleStart(OfficeXmlParser par, String ns, Attributes patts)
			throws ParseException2 {
		// Only a child whose qualified name is shape goes to shapeHandler. Any other child is
		// passed to the parser's fallback handler.
		String name = qualify(ns, par.findAttributeById(-5));
		if (name.compareTo("shape") == 0) {
			handleChild(shapeHandler, par, ns, patts);
		} else {
			par.useFallbackHandler();
		}
	}

	public ObjectHandler(ElementListener owner, ParserListener source) {
		super("object");
		if (source != null) {
			this.source = new WeakReference(source);
		}
		if (owner != null) {
			ownerRef = new WeakReference(owner);
		}
		shapeHandler = new ShapeHandler(this);
	}

	/**
	 * Stores the id reported while the shape child is parsed. onStart resets it to null, so an
	 * object without one reports null.
	 */
	@Override
	public void setImageId(String identifier) {
		objectId = identifier;

	}

}
