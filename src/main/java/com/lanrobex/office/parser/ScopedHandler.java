/*
 * Lets start and end behaviour be swapped at runtime: pushStartHandler and pushEndHandler save the
 * current handler and install a new one, and end handlers pop them back when their tag closes.
 */
package com.lanrobex.office.parser;

import java.util.Stack;

import org.xml.sax.Attributes;

public class ScopedHandler extends AbstractNamedHandler {
	protected EndHandler handler;
	public Stack handlerStack;
	public StartTagHandler startHandler;
	protected Stack startHandlerStack;
	
	public ScopedHandler(String tagName) {
		super(tagName);
		this.handlerStack = new Stack();
		this.startHandlerStack = new Stack();
	}
	
	@Override
	public void handleEnd(OfficeXmlParser parser, String name)
			throws ParseException2 {
		// With nothing pushed, ends go to the inherited handleEnd.
		if (handlerStack.empty()) super.handleEnd(parser, name);
		else handler.matchEnd(parser, name);
	}
	
	@Override
	public void handleStart(OfficeXmlParser parser, String name,
			Attributes attributes) throws ParseException2 {
		// With no start handler installed, child starts are ignored.
		if (startHandler!=null) startHandler.handleStart(parser, name, attributes);
	}
	
	public void pushEndHandler(EndHandler e) {
		handlerStack.push(handler);
		handler=e;
	}
	
	public void pushStartHandler(StartTagHandler s) {
		startHandlerStack.push(startHandler);
		startHandler=s;
	}
}
