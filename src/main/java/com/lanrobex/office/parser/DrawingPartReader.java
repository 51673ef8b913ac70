package com.lanrobex.office.parser;

/**
 * Handles the element it is dispatched for, whatever its name, by handing its one known child
 * tag to the given handler.
 */
public class DrawingPartReader extends ElementHandler {
	public DrawingPartReader(int namespaceId, String childTag, ElementHandler2 child) {
		super(namespaceId, null);
		// The child is bound in the same namespace as this element.
		children = new ChildBinding[] { new ChildBinding(namespaceId, childTag, child) };
	}
}
