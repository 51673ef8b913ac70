package com.lanrobex.office.xml.writer;


import java.io.UnsupportedEncodingException;

/**
 * This object represents a qualified xml name. The prefix is taken from the writer's current namespace.
 * 
 *
 */
public class QualifiedName {
	// utf8 encoded
	public byte [] namespaceUri;
	public byte [] localName; 
    /**
     * A qualified name does not have a prefix.
     * @param name the name
     * @param uri the uri
     * @throws UnsupportedEncodingException
     */
	public QualifiedName(String name, String uri) throws UnsupportedEncodingException {
		// The local name uses the default charset while the uri is always UTF-8.
		this.localName = name.getBytes();
		this.namespaceUri = uri.getBytes("UTF-8");
	}
	
	public QualifiedName(byte [] name, byte [] uri) {
		this.localName = name;
		this.namespaceUri = uri;
	}
	
    /**
     * write out the name
     * @param writer
     */
	public void writeTo(XmlWriter writer) {
		// The prefix comes from the writer's current namespace, so the result depends on
		// swapNamespace having been called first.
		writer.writeNamespacePrefix(); 
		writer.writeBytes(localName);
	}    
}
