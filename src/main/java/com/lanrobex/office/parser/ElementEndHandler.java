/*
 * End handler that, when the end tag equal to tagName closes, undoes one pushEndHandler and one
 * pushStartHandler on its ScopedHandler; any other end tag throws ParseException2.
 */
package com.lanrobex.office.parser;

import java.lang.ref.WeakReference;

public class ElementEndHandler implements EndHandler {
	protected	String	tagName;
	/**
	 * Held weakly, so this handler does not keep its parent reachable.
	 */
	WeakReference parentRef;
	public ElementEndHandler(ScopedHandler parent,String tagName) {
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
			parent.startHandler = (StartTagHandler)parent.startHandlerStack.pop();
		} else {
			throw new ParseException2();
		}
	}

}
