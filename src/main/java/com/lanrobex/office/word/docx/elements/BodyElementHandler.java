/*
 * Base handler for body-level content, registered under the element name its subclass passes in.
 * The first start tag fills a map from child element names to handlers for custom XML, structured
 * document tags, paragraphs, tables, bookmarks and move ranges. All of these handlers share the
 * one reading context. Subclasses may add entries by overriding createChildHandlers.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.parser.MappedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

public abstract class BodyElementHandler extends MappedHandler{
	
	/**
	 * Weak reference to the reading context that each child handler is given; set only when a
	 * non-null context is passed in.
	 */
	protected WeakReference parentRef;
	
	public BodyElementHandler(String name,WordReaderContext parent){
		super(name);
		if(parent !=null) parentRef = new WeakReference(parent);
	}

	/**
	 * Each call builds a new map. An override must call super first and then add its own entries,
	 * as the body handler does for sectPr.
	 */
	protected void createChildHandlers() {
		
		handlerMap = new HashMap();
		handlerMap.put("customXml", new CustomXmlHandler((WordReaderContext)parentRef.get()));
		handlerMap.put("sdt", new StructuredDocTagHandler((WordReaderContext)parentRef.get()));
		handlerMap.put("p", new ParagraphParser((WordReaderContext)parentRef.get()));
		handlerMap.put("tbl", new TableHandler((WordReaderContext)parentRef.get()));
		handlerMap.put("bookmarkStart", new BookmarkStartHandler((WordReaderContext)parentRef.get()));
		handlerMap.put("bookmarkEnd", new BookmarkEndHandler((WordReaderContext)parentRef.get()));
		handlerMap.put("moveToRangeStart", new MoveToRangeStartHandler((WordReaderContext)parentRef.get()));
		handlerMap.put("moveToRangeEnd", new MoveToRangeEndHandler((WordReaderContext)parentRef.get()));		
		handlerMap.put("moveFromRangeStart", new MoveFromRangeStartHandler((WordReaderContext)parentRef.get()));
		handlerMap.put("moveFromRangeEnd", new MoveFromRangeEndHandler((WordReaderContext)parentRef.get()));
	}

	@Override
	public void startElement(String elementName, Attributes atts,OfficeXmlParser y)throws ParseException2 {
		super.startElement(elementName, atts,y);
		// The map is built on the first start tag and reused for every later element.
		if(handlerMap == null)
			createChildHandlers();
	}
}
