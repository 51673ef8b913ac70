package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.layout.Box2;

import java.util.HashMap;

/**
 * Maps boxes to their layout index; a box that is null or not cached gives 0, so a real index of 0
 * looks the same as a miss.
 */
public class IndexCache {

	private HashMap map = new HashMap();
	
	/** Retrieves a cached box index. */
	public int get(Box2 box) {
		if (box != null) {
			Integer i = (Integer) map.get(box);
			if (i != null) {
				return i.intValue();
			}
 		}
		return 0;
	}
	
	/** Associates a box with its index in layout. */
	public void put(Box2 box, int index) {
		if (box != null) {
			Integer i = index;
			map.put(box, i);
		}
	}
	
}
