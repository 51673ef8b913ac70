/*
 * End handler that undoes a single pushEndHandler on its ScopedHandler when the end tag equal to
 * tagName closes, leaving the start handler in place. Any other end tag throws ParseException2.
 */
package com.lanrobex.office.parser;

import java.lang.ref.WeakReference;

public class StateEndHandler implements EndHandler {
	protected	String	tagName;
	WeakReference parentRef;
	
	public StateEndHandler(ScopedHandler parent,String tagName) {
		this.tagName = tagName;
		if (parent!=null) parentRef = new WeakReference(parent);
	}
	
	@Override
	public void matchEnd(OfficeXmlParser parser, String name)
			throws ParseException2 {
		ScopedHandler parent = (ScopedHandler)parentRef.get();
		String qualifiedName = parent.qualifiedName(name,parser);
		if (tagName.compareTo(qualifiedName)==0) {
			parent.handler = (EndHandler)parent.handlerStack.pop();
		} else {
			throw new ParseException2();
		}
	}
}
