/*
 * Records the namespace and name of one open element so the serializer wrapper can check and close
 * it later; startTag passes the same wrapper as both owner and wrapper.
 */
package com.lanrobex.office.excel.xml.serializer;

class NamespaceTagPair {
	public NamespaceTagPair(XmlSerializerWrapper outer, XmlSerializerWrapper xmlSerializerWrapper, String namespace, String tag) {
		super();
		this.owner = outer;
		this.wrapper = xmlSerializerWrapper;
		this.namespace = namespace;
		this.tag = tag;
	}
	final XmlSerializerWrapper owner;
	private final XmlSerializerWrapper wrapper;
	String namespace;
	String tag;

	@Override
	public String toString() {
		return "NamespaceTagPair [namespace=" + namespace + ", tag=" + tag
				+ ", synthetic=" + wrapper.toString() + "]";
	}
}
