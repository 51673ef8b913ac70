/*
 * Collects document-wide defaults from a docDefaults element and hands them to the document model
 * when the element closes. The rPrDefault child feeds a RunPropertiesParser that calls back
 * setRunProperties, and the pPrDefault child feeds a ParagraphPropertiesHandler that calls back
 * applyProps. Both callbacks only remember the object they are given. finishElement then
 * substitutes empty objects for anything not seen and passes both to the DocumentOperations held
 * by weak reference.
 */
package com.lanrobex.office.word.styles;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.xml.NamedElement;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.docx.elements.ParagraphPropertiesHandler;
import com.lanrobex.office.word.docx.elements.ParagraphListener;
import com.lanrobex.office.word.docx.elements.RunPropertiesListener;
import com.lanrobex.office.word.docx.elements.RunPropertiesParser;
import com.lanrobex.office.word.documentModel.DocumentOperations;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.elements.ColorElement;

import java.lang.ref.WeakReference;

public class DocDefaultsHandler extends ElementHandler implements
		ParagraphListener, RunPropertiesListener {
	/**
	 * Holds the CharacterPropertyIds from setRunProperties; finishElement passes it to
	 * setCharacterDefaults.
	 */
	protected CharacterPropertyIds paragraphDefaults;
	/**
	 * Holds the DefaultProperties from applyProps; finishElement passes it to
	 * setParagraphDefaults.
	 */
	protected DefaultProperties runDefaults;
	protected WeakReference document;

	public DocDefaultsHandler(WordReaderContext context) {
		super("docDefaults");
		// Children are bound only when a context is given, so with a null context no defaults are
		// parsed.
		if (context != null) {
			document = new WeakReference<DocumentOperations>(context
					.getPackage());
			children = new ChildBinding[] {
					new ColorElement("rPrDefault", new NamedElement(
							"rPrDefault", new RunPropertiesParser(this, context))),
					new ColorElement("pPrDefault", new NamedElement(
							"pPrDefault", new ParagraphPropertiesHandler(this,
									context))) };
		}
	}

	@Override
	public void applyProps(DefaultProperties chpx,
			CharacterPropertyIds papx, SectionPropertyIds sepx) {
		runDefaults = chpx;
	}

	@Override
	public void setRunProperties(CharacterPropertyIds props) {
		paragraphDefaults = props;
	}

	@Override
	protected void finishElement(OfficeXmlParser parser) throws ParseException2 {
		super.finishElement(parser);
		// An absent rPrDefault or pPrDefault still yields a non-null object for the document
		// model.
		if (paragraphDefaults == null) {
			paragraphDefaults = new CharacterPropertyIds();
		}
		if (runDefaults == null) {
			runDefaults = new DefaultProperties();
		}
		((DocumentOperations) document.get())
				.setCharacterDefaults(paragraphDefaults);
		((DocumentOperations) document.get())
				.setParagraphDefaults(runDefaults);
	}
}
