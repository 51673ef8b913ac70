/*
 * Dispatches each child element to the handler stored under its name qualified with the current
 * namespace; a child with no entry goes to the fallback handler.
 */
package com.lanrobex.office.parser;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class MappedHandler extends NamedHandler {
	protected HashMap handlerMap;
	
	public MappedHandler(String tag) {
		super(tag);
	}
	
	@Override
	public void handleStart(OfficeXmlParser parser, String name, Attributes attributes) throws ParseException2 {
		// With no map set, child starts are neither dispatched nor handed to the fallback handler.
		if (handlerMap!=null) {
			Namespace	namespace = parser.getCurrentNamespace();
			
			String key = ElementHandler2.qualify(name,namespace);
			ElementHandler2 child= (ElementHandler2)handlerMap.get(key);
			if (child==null) {
				parser.useFallbackHandler();			
			} else {
				dispatch(child,parser,name,attributes);
			}
		}
	}
}
