package com.lanrobex.office.parser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * The rules the part readers rest on: children bound by their local name in the part's namespace,
 * unknown elements skipped with all their content, text collected per element.
 */
public class HandlerRulesTest {
	static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	static class Parser extends OfficeXmlParser {
		final ElementHandler2 root;

		Parser(ElementHandler2 root) {
			this.root = root;
			// Namespace W gets id -1 and the null namespace gets id 0; every binding below names
			// its children by id -1.
			setMappings(new HandlerMapping[] { new HandlerMapping(W, -1), new HandlerMapping(null, 0) });
		}

		@Override
		public Namespace getCurrentNamespace() {
			// The part's namespace is the one mapped to -1.
			return findAttributeById(-1);
		}

		@Override
		public ElementHandler2 createRootHandler() {
			return root;
		}
	}

	static class Element extends ElementHandler {
		Element(String tag, ChildBinding... children) {
			super(tag);
			this.children = children;
		}
	}

	@Test
	public void bindsChildrenSkipsUnknownAndCollectsText() throws Exception {
		final List<String> texts = new ArrayList<>();
		TextElementHandler text = new TextElementHandler("t") {
			@Override
			protected void onText(String value, OfficeXmlParser parser) {
				texts.add(value);
			}
		};
		Element run = new Element("r", new ChildBinding(-1, "t", text));
		Element paragraph = new Element("p", new ChildBinding(-1, "r", run), new ChildBinding(-1, "t", text));
		Element document = new Element("document",
				new ChildBinding(-1, "body", new Element("body", new ChildBinding(-1, "p", paragraph))));
		// Only the two w:t under w:p are bound. w:bookmark is unknown and skipped with the w:t
		// inside it, x:t is in another namespace, and xml:space keeps the leading space of "
		// World".
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><w:document xmlns:w=\"" + W + "\"><w:body>"
				+ "<w:p><w:r><w:t>Hello</w:t></w:r><w:bookmark><w:t>skipped</w:t><w:r/></w:bookmark>"
				+ "<w:t xml:space=\"preserve\"> World</w:t></w:p><x:t xmlns:x=\"urn:other\">other</x:t></w:body></w:document>";
		new Parser(document).parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null);
		assertEquals(List.of("Hello", " World"), texts);
	}
}
