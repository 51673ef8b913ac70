/*
 * Picks a child handler in two steps: the element's prefix selects a namespace, whose index
 * selects an inner map, and the qualified name selects the handler within it.
 */
package com.lanrobex.office.parser;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class NamespacedMapHandler extends NamedHandler {
	/**
	 * Keys are namespace indexes, boxed as Integer; values are maps from qualified name to
	 * handler.
	 */
	protected HashMap namespaceMap = new HashMap();

	public NamespacedMapHandler(int namespaceId,String tag) {
		super(namespaceId,tag);
	}
	
	public NamespacedMapHandler(String tag) {
		super(tag);
	}
	
	@Override
	public void handleStart(OfficeXmlParser parser, String name,
			Attributes attributes) throws ParseException2 {
		Namespace namespace = parser.findNamespace(name);
		String qualified;
		HashMap map=null;
		// A name without a prefix, or whose prefix is not found, has no namespace, leaves map null
		// and goes to the fallback handler.
		if(namespace==null) {
			qualified = name;
		} else {
			qualified = ElementHandler2.qualify(name,namespace);
			map = (HashMap)namespaceMap.get(namespace.index);
		}
		
		if (map == null) {
			parser.useFallbackHandler();
		}
		else {
			ElementHandler2 child= (ElementHandler2)map.get(qualified);
			if (child==null) {
				parser.useFallbackHandler();
			} else {
				dispatch(child,parser,name,attributes);
			}
		}
	}
}
