/*
 * Abstract base that adds no behaviour; both constructors pass straight to NamedHandler.
 */
package com.lanrobex.office.parser;

public abstract class AbstractNamedHandler extends NamedHandler {
	public AbstractNamedHandler(int namespaceId,String tagName) {
		super(namespaceId,tagName);
	}
	
	public AbstractNamedHandler(String tagName) {
		super(tagName);
	}	
}
