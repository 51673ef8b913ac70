/*
 * Thin PropertyList2 subclass that passes its raw ArrayList to the superclass and adds no
 * behavior.
 */
package com.lanrobex.office.word.documentModel.properties;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class ObjectList extends PropertyList2 {

	private static final long serialVersionUID = -4232740734093108299L;

	@SuppressWarnings("unchecked")
	public ObjectList(ArrayList objects) {
		super(objects);
	}
}
