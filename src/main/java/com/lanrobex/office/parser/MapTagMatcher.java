/*
 * Child binding that picks a child handler by looking up the element name, qualified with the
 * namespace found for the given id, in a tag map.
 */
package com.lanrobex.office.parser;

import java.util.HashMap;

public class MapTagMatcher extends ChildBinding {
	protected 	HashMap	tagMap;
	
	public MapTagMatcher(int namespaceId,HashMap tagMap) {
		super(namespaceId,null,null);
		this.tagMap = tagMap; 
	}
	
	public MapTagMatcher(int namespaceId,HashMap tagMap,boolean allowsGaps) {
		super(namespaceId,null,null,allowsGaps);
		this.tagMap = tagMap; 
	}
	
	/**
	 * The result goes out through handlers[0], which is set to null on a miss, so the array needs
	 * at least one slot.
	 */
	@Override
	public boolean checkTag(String name, OfficeXmlParser parser,
			ElementHandler2[] handlers) {
		Namespace namespace = parser.findAttributeById(_NameSpaceID);
		String key = ElementHandler2.qualify(name,namespace);
		if (tagMap.containsKey(key)) {
			handlers[0] = (ElementHandler2)tagMap.get(key);
			return true;
		} else {
			handlers[0] = null;
			return false;
		}
	}
}
