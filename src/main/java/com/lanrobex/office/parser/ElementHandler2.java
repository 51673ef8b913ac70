package com.lanrobex.office.parser;

import org.xml.sax.Attributes;

/**
 * Handles one element of the XML being parsed. OfficeXmlParser keeps a stack of handlers: it
 * opens the handler of each element it enters, hands it the start tags of its children, its text
 * and its end tag. A child is handled by pushing its own handler (dispatch), or skipped with the
 * parser's fallback handler.
 *
 * The hooks of an element's start (open, startElement, onStart, handleStart) and of its end
 * (close, endElement, onEnd, finish, finishElement, flush) each call the next, so a subclass
 * overrides the one its code names.
 */
public abstract class ElementHandler2 {

	/**
	 * The local name of a qualified tag when its prefix is the namespace's; any other name is
	 * returned as it is.
	 */
	public static String qualify(String name, Namespace namespace) {
		if (name == null || namespace == null) {
			return name;
		}
		String prefix = namespace.getPrefix();
		// The prefix is removed only at the start: with prefix "w:", "w:p" gives "p", but "a:p"
		// stays "a:p".
		return name.startsWith(prefix) ? name.substring(prefix.length()) : name;
	}

	public Namespace getNamespace(OfficeXmlParser parser) {
		return parser.getCurrentNamespace();
	}

	public Namespace getRootElement(OfficeXmlParser parser) {
		return getNamespace(parser);
	}

	/** The local tag name this handler answers to, or null for any. */
	public String getTagName() {
		return null;
	}

	public boolean usesNamespaces() {
		return true;
	}

	/** True when unknown child elements fail the parse instead of being skipped. */
	public boolean isStrict() {
		return false;
	}

	public boolean matches(String name, OfficeXmlParser parser) {
		String tag = getTagName();
		// A handler with no tag name accepts any name, so it closes at the first end tag it is
		// handed.
		return tag == null || tag.equals(qualifiedName(name, parser));
	}

	public String qualifiedName(String name, OfficeXmlParser parser) {
		return qualify(name, getNamespace(parser));
	}

	public String localName(String name, OfficeXmlParser parser) {
		return qualifiedName(name, parser);
	}

	public String getLocalName(String name, OfficeXmlParser parser) {
		return qualifiedName(name, parser);
	}

	public String resolveName(String name, OfficeXmlParser parser) {
		return qualifiedName(name, parser);
	}

	/**
	 * The value of an attribute given by its local name: prefixed with this handler's namespace,
	 * then bare, then with any prefix.
	 */
	public String getAttribute(Attributes attributes, String name, OfficeXmlParser parser) {
		Namespace namespace = getNamespace(parser);
		String value = null;
		// With prefix "w:" and name "val", the lookups are "w:val", then "val", then any "x:val".
		if (namespace != null && namespace.getPrefix().length() > 0) {
			value = attributes.getValue(namespace.getPrefix() + name);
		}
		if (value == null) {
			value = attributes.getValue(name);
		}
		for (int i = 0; value == null && i < attributes.getLength(); i++) {
			String qName = attributes.getQName(i);
			int colon = qName.indexOf(':');
			// Names starting with "xmlns" are namespace declarations, not attributes, and are
			// skipped.
			if (colon > 0 && !qName.startsWith("xmlns") && qName.substring(colon + 1).equals(name)) {
				value = attributes.getValue(i);
			}
		}
		return value;
	}

	public String readAttribute(Attributes attributes, String name, OfficeXmlParser parser) {
		return getAttribute(attributes, name, parser);
	}

	public String getAttributeValue(Attributes attributes, String name, OfficeXmlParser parser) {
		return getAttribute(attributes, name, parser);
	}

	// the element's start

	public void open(String name, Attributes attributes, OfficeXmlParser parser) throws ParseException2 {
		startElement(name, attributes, parser);
	}

	public void startElement(String name, Attributes attributes, OfficeXmlParser parser) throws ParseException2 {
		onStart(name, attributes, parser);
	}

	protected void onStart(String name, Attributes attributes, OfficeXmlParser parser) throws ParseException2 {
		handleStart(name, attributes, parser);
	}

	public void handleStart(String name, Attributes attributes, OfficeXmlParser parser) throws ParseException2 {
	}

	// the children

	/** The parser hands over the start tag of a child element. */
	public void handleStart(OfficeXmlParser parser, String name, Attributes attributes) throws ParseException2 {
		startChild(parser, name, attributes);
	}

	public void startChild(OfficeXmlParser parser, String name, Attributes attributes) throws ParseException2 {
		rejectElement(parser, name, attributes);
	}

	/** A child no binding takes: it fails a strict handler and is skipped otherwise. */
	public void rejectElement(OfficeXmlParser parser, String name, Attributes attributes) throws ParseException2 {
		if (isStrict()) {
			// A strict handler fails the whole parse on the first unknown child.
			throw new ParseException2();
		}
		// The child and everything inside it are skipped; events return to the parser after its
		// end tag.
		parser.useFallbackHandler();
	}

	/** Opens the child's handler and makes it the current one until the child's end tag. */
	public void dispatch(ElementHandler2 child, OfficeXmlParser parser, String name, Attributes attributes)
			throws ParseException2 {
		// The child is opened before it is pushed, so during open the parent is still the current
		// handler.
		child.open(name, attributes, parser);
		parser.pushHandler(child);
	}

	public void startChildHandler(ElementHandler2 child, OfficeXmlParser parser, String name, Attributes attributes)
			throws ParseException2 {
		dispatch(child, parser, name, attributes);
	}

	public void handleChild(ElementHandler2 child, OfficeXmlParser parser, String name, Attributes attributes)
			throws ParseException2 {
		dispatch(child, parser, name, attributes);
	}

	// the element's text

	public void handleCharacters(OfficeXmlParser parser, char[] ch, int start, int length) throws ParseException2 {
		characters(parser, ch, start, length);
	}

	public void characters(OfficeXmlParser parser, char[] ch, int start, int length) throws ParseException2 {
	}

	// the element's end

	/**
	 * The parser hands over an end tag; the handler's own closes it and makes the parent current
	 * again.
	 */
	public void handleEnd(OfficeXmlParser parser, String name) throws ParseException2 {
		// An end tag whose name does not match is ignored, and this handler stays current.
		if (matches(name, parser)) {
			end(parser);
		}
	}

	/** Closes this handler and makes the parent current again. */
	void end(OfficeXmlParser parser) throws ParseException2 {
		// close runs while this handler is still on the stack; the parent is told only after the
		// pop.
		close(parser);
		parser.popHandler();
		ElementHandler2 parent = parser.currentHandler();
		if (parent != null) {
			parent.onChildEnd(this);
		}
	}

	/** A child handler this one dispatched to has closed. */
	public void onChildEnd(ElementHandler2 child) {
	}

	protected void close(OfficeXmlParser parser) throws ParseException2 {
		endElement(parser);
	}

	protected void endElement(OfficeXmlParser parser) throws ParseException2 {
		onEnd(parser);
	}

	protected void onEnd(OfficeXmlParser parser) throws ParseException2 {
		finish(parser);
	}

	protected void finish(OfficeXmlParser parser) throws ParseException2 {
		finishElement(parser);
	}

	protected void finishElement(OfficeXmlParser parser) throws ParseException2 {
		flush(parser);
	}

	protected void flush(OfficeXmlParser parser) throws ParseException2 {
	}
}
