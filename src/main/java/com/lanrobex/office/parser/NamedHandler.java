/*
 * Base for handlers bound to one fixed tag name and a namespace id.
 */
package com.lanrobex.office.parser;

public abstract class NamedHandler extends ElementHandler2 {
	protected String tagName;
	protected int namespaceId; 
	
	public NamedHandler(int namespaceId,String tagName) {
		this.tagName = tagName;
		this.namespaceId = namespaceId;
	}
	
	public NamedHandler(String tagName) {
		this.tagName = tagName;
		this.namespaceId = 0;
	}
	
	@Override
	public Namespace getNamespace(OfficeXmlParser parser) {
		// Id 0 means the parser's current namespace; any other id is looked up through
		// findAttributeById, which may return null.
		return namespaceId==0 ? parser.getCurrentNamespace() : parser.findAttributeById(namespaceId);
	}
	
	@Override
	public String getTagName() {
		return tagName;
	} 
}
