package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

/**
 * Body handler that adds sectPr to the shared child handlers and sends section properties on to
 * the reader context.
 */
public class BodyHandler extends BodyElementHandler implements SectionListener{

	/** Whether the body's own sectPr gave its last section. */
	private boolean ownSection;

	public BodyHandler(WordReaderContext parent) {
		super("body",parent);
	}
	
	@Override
	protected void createChildHandlers() {		
		 // Must run before the put, because the super call replaces handlerMap.
		 super.createChildHandlers();
		 handlerMap.put("sectPr",
				 		new SectPrHandler((WordReaderContext)parentRef.get(), this));
	}

	/**
	 * 创建文档属性
	 * */
	@Override
	public void onSectionComplete(OfficeXmlParser y,SectionPropertyIds sectionProps){
		ownSection = true;
		((WordReaderContext)parentRef.get()).setSectionProperties(sectionProps);		
	}

	@Override
	public void startElement(String elementName, Attributes atts, OfficeXmlParser y)throws ParseException2 {
		super.startElement(elementName, atts, y);
	}

	/** A body without a sectPr of its own still ends its last section, with the default properties. */
	@Override
	protected void endElement(OfficeXmlParser y) throws ParseException2 {
		if (!ownSection)
			onSectionComplete(y, new SectionPropertyIds());
		super.endElement(y);
	}

}
