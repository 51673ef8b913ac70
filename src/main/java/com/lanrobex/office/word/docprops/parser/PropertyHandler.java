/*
 * Base for the core-property text handlers, registered by namespace key and local name, that keeps
 * a weak reference to the owning CoreProperties.
 */
package com.lanrobex.office.word.docprops.parser;

import com.lanrobex.office.parser.TextElementHandler;

import java.lang.ref.WeakReference;

abstract class PropertyHandler extends TextElementHandler {

	/**
	 * Stays null when the constructor receives null.
	 */
	WeakReference owner;

	public PropertyHandler(int namespace, String localName, CoreProperties coreProperties) {
		super(namespace, localName);
		if (coreProperties != null) owner = new WeakReference<CoreProperties>(coreProperties);
	}

}
