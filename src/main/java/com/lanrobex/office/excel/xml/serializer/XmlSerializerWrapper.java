/*
 * Writes XML as UTF-8 to a stream through an XmlPull serializer from XmlPullParserFactory, passing
 * most XmlSerializer calls straight to it. Beyond that delegate, its only state is a stack of open
 * tags. Each startTag pushes a NamespaceTagPair and each endTag pops one. With null arguments
 * endTag closes the popped entry by its recorded names; otherwise it checks the given names
 * against it. All the tag helpers (openTag, openElement, endCurrentTag, endElement, writeEmptyTag
 * and so on) go through startTag and endTag, so they share that one stack.
 */
package com.lanrobex.office.excel.xml.serializer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XmlSerializerWrapper implements XmlSerializer {
	private XmlSerializer serializer= null;
	
	// Open tags, used to match and close them in endTag
	private Stack tagStack = new Stack ();
	
	/**
	 * If no serializer can be created, the field stays null and setOutput throws
	 * NullPointerException, which escapes this constructor; XmlSerializerFactory.create turns that
	 * into a null result.
	 */
	public XmlSerializerWrapper(OutputStream os) {
		try {
			this.serializer = XmlPullParserFactory.newInstance().newSerializer();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		try {
			this.serializer.setOutput(os, "UTF-8");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setFeature(String name, boolean state) {
		serializer.setFeature(name, state);
	}

	@Override
	public boolean getFeature(String name) {
		return serializer.getFeature(name);
	}

	@Override
	public void setProperty(String name, Object value) {
		serializer.setProperty(name, value);
	}

	@Override
	public Object getProperty(String name) {
		return serializer.getProperty(name);
	}

	@Override
	public void setOutput(OutputStream os, String encoding) throws IOException {
		serializer.setOutput(os, encoding);
	}

	@Override
	public void setOutput(Writer writer) throws IOException {
		serializer.setOutput(writer);
	}

	public void startDocumentUtf8() throws IOException {
		// Declares the same UTF-8 encoding that the constructor set on the stream, so the
		// declaration matches the bytes written, and marks the document standalone.
		serializer.startDocument("UTF-8", true);
	}
	
	@Override
	public void startDocument(String encoding, Boolean standalone)
			throws IOException {
		serializer.startDocument(encoding, standalone);
	}

	@Override
	public void endDocument() throws IOException {
		serializer.endDocument();
	}

	@Override
	public void setPrefix(String prefix, String namespace) throws IOException {
		serializer.setPrefix(prefix, namespace);
	}

	@Override
	public String getPrefix(String namespace, boolean generatePrefix) {
		return serializer.getPrefix(namespace, generatePrefix);
	}

	@Override
	public int getDepth() {
		return serializer.getDepth();
	}

	@Override
	public String getNamespace() {
		return serializer.getNamespace();
	}

	@Override
	public String getName() {
		return serializer.getName();
	}

	public XmlSerializer startUnqualifiedTag(String name) throws IOException {
		return this.startTag("", name);
	}
	
	@Override
	public XmlSerializer startTag(String namespace, String name)
			throws IOException {
		// A null namespace is recorded as is, so such a tag can only be closed by the
		// null-argument form of endTag, because a named close fails the equals check.
		NamespaceTagPair ntp = new NamespaceTagPair(this, this, namespace, name);
		tagStack.push(ntp);
		
		return serializer.startTag(namespace, name);
	}

	public XmlSerializer addAttributeNoNamespace(String name, String value) throws IOException {
		// A null namespace writes the attribute without a prefix; the tag stack is not touched.
		return serializer.attribute(null, name, value);
	}
	
	@Override
	public XmlSerializer attribute(String namespace, String name, String value)
			throws IOException {
		return serializer.attribute(namespace, name, value);
	}

	public XmlSerializer endCurrentTag() throws IOException {
		return this.endTag(null, null);
	}
	@Override
	public XmlSerializer endTag(String namespace, String name) throws IOException {
		// Popping an empty stack throws EmptyStackException, so every endTag needs an earlier
		// startTag through this wrapper. For example, after openTag("row") and then openTag("c"),
		// endCurrentTag() pops and closes c, and endTag("", "row") then matches row.
		NamespaceTagPair ntp = (NamespaceTagPair) tagStack.pop();
		XmlSerializer sz = null;
		if (namespace == null || name == null) {
			// No names given: close the most recently opened tag
			sz = serializer.endTag(ntp.namespace, ntp.tag);
		} else {
			// Both names must equal the top entry exactly. With row and then c open, endTag("",
			// "row") finds c on top and throws.
			if (namespace.equals(ntp.namespace) && name.equals(ntp.tag)) {
				sz = serializer.endTag(namespace, name);
			} else {
				throw new IOException("xml pair error");
			}
		}
		
		return sz;
	}

	@Override
	public XmlSerializer text(String text) throws IOException {
		return serializer.text(text);
	}

	@Override
	public XmlSerializer text(char[] buf, int start, int len) throws IOException {
		return serializer.text(buf, start, len);
	}

	@Override
	public void cdsect(String text) throws IOException {
		serializer.cdsect(text);		
	}

	@Override
	public void entityRef(String text) throws IOException {
		serializer.entityRef(text);
	}

	@Override
	public void processingInstruction(String text) throws IOException {
		serializer.processingInstruction(text);		
	}

	@Override
	public void comment(String text) throws IOException {
		serializer.comment(text);
	}

	@Override
	public void docdecl(String text) throws IOException {
		serializer.docdecl(text);
	}

	@Override
	public void ignorableWhitespace(String text) throws IOException {
		serializer.ignorableWhitespace(text);
	}

	@Override
	public void flush() throws IOException {
		serializer.flush();
	}
	
	public XmlSerializer addAttribute(String name, String value) throws IOException {
		return this.addAttributeNoNamespace(name, value);
	}
	
	public XmlSerializer addNamespacedAttribute(String namespace, String name, String value) throws IOException {
		return this.attribute(namespace, name, value);
	}
	
	public XmlSerializer addText(String text) throws IOException {
		return this.text(text);
	}

	/**
	 * openTag records the namespace as "", so passing "" here matches the entry it just pushed and
	 * closes it at once.
	 */
	public void writeEmptyTag(String tagName) throws IOException {
		this.openTag(tagName);
		this.endTag("", tagName);
	}
	
	/**
	 * The element just opened is closed again. A null namespace takes endTag's null branch, which
	 * closes the top entry without comparing names.
	 */
	public void writeEmptyElement(String namespace, String tagName) throws IOException {
		this.startTag(namespace, tagName);
		this.endTag(namespace, tagName);
	}
	
	public void finishDocument() throws IOException {
		this.endDocument();
	}
	
	/**
	 * Null arguments make endTag close the most recently opened tag, with its recorded namespace
	 * and name.
	 */
	public XmlSerializer endUnqualifiedTag() throws IOException {
		return this.endTag(null, null);
	}
	
	/**
	 * Unlike endCurrentTag, this checks the given names against the top of the stack and throws
	 * IOException if they do not match.
	 */
	public void endElement(String namespace, String tagName) throws IOException {
		this.endTag(namespace, tagName);
	}
	
	public void declarePrefix(String namespacePrefix, String namespace) throws IOException {
		this.setPrefix(namespacePrefix, namespace);
	} 

	public void writeProcessingInstruction(String PI) throws IOException {
		this.processingInstruction(PI);
	}

	public void beginDocument() throws IOException {
		this.startDocumentUtf8();
	}
	
	public XmlSerializer openTag(String tagName) throws IOException {
		return this.startTag("", tagName);
	}
	
	public XmlSerializer openElement(String namespace, String tagName) throws IOException {
		return this.startTag(namespace, tagName);
	}
}
