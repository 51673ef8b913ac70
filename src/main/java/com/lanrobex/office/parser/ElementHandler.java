package com.lanrobex.office.parser;

import org.xml.sax.Attributes;

/**
 * A named element whose known children are listed as bindings; a child tag is handed to the
 * handler of the first binding that takes it, any other child is skipped.
 */
public abstract class ElementHandler extends NamedHandler {
	protected ChildBinding[] children;
	protected ChildBinding[] childBindings;

	public ElementHandler(String tagName) {
		super(tagName);
	}

	public ElementHandler(int namespaceId, String tagName) {
		super(namespaceId, tagName);
	}

	@Override
	public void startChild(OfficeXmlParser parser, String name, Attributes attributes) throws ParseException2 {
		ElementHandler2[] found = new ElementHandler2[1];
		// Direct children are searched before childBindings; the first binding whose tag matches
		// wins.
		if (bind(children, name, parser, found) || bind(childBindings, name, parser, found)) {
			// A binding that matched but has no handler falls through to the default child
			// handling below.
			if (found[0] != null) {
				dispatch(found[0], parser, name, attributes);
				return;
			}
		}
		super.startChild(parser, name, attributes);
	}

	private static boolean bind(ChildBinding[] bindings, String name, OfficeXmlParser parser, ElementHandler2[] found) {
		if (bindings != null) {
			for (ChildBinding binding : bindings) {
				if (binding != null && binding.checkTag(name, parser, found)) {
					return true;
				}
			}
		}
		return false;
	}
}
