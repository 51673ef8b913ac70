package com.lanrobex.office.parser;

/**
 * A named element whose one known child is handled by the given handler, bound under the
 * child's own tag name.
 */
public class ElementGroupHandler extends ElementHandler {
	public ElementGroupHandler(int namespaceId, String tagName, ElementHandler2 child) {
		super(namespaceId, tagName);
		// A child whose getTagName returns null makes a binding that never matches.
		children = new ChildBinding[] { new ChildBinding(namespaceId, child.getTagName(), child) };
	}
}
