/*
 * Passes a settings element to the reader context, acting as a ParserListener, and records its
 * span as a raw part. At the start tag the context becomes the parser's listener. At the end tag
 * the listener is cleared and receives the end, and the span from its position to the value of
 * read() is stored as a TabStop of kind SETTINGS. When the context has a theme writer, a
 * clrSchemeMapping child becomes a slot map for it, and every child is then left to the fallback
 * handler.
 */
package com.lanrobex.office.word.theme;

import com.lanrobex.office.parser.NamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ParserListener;
import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.word.ooxml.export.ElementKinds;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.documentModel.properties.TabStop;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class ColorMappingHandler extends NamedHandler {
	protected WeakReference document;
	/**
	 * Translates clrSchemeMapping attribute values into short slot names. The light and dark
	 * entries are shortened, and the accents map to themselves.
	 */
	protected HashMap<String, String> colorNames;

	public ColorMappingHandler(WordReaderContext context) {
		super("settings");
		if (context != null) {
			document = new WeakReference<WordReaderContext>(context);
		}
		colorNames = new HashMap<String, String>();
		colorNames.put("light1", "lt1");
		colorNames.put("dark1", "dk1");
		colorNames.put("light2", "lt2");
		colorNames.put("dark2", "dk2");
		colorNames.put("accent1", "accent1");
		colorNames.put("accent2", "accent2");
		colorNames.put("accent3", "accent3");
		colorNames.put("accent4", "accent4");
		colorNames.put("accent5", "accent5");
		colorNames.put("accent6", "accent6");
		colorNames.put("hyperlink", "hlink");
		colorNames.put("followedHyperlink", "folHlink");
	}

	@Override
	public void startElement(String name, Attributes atts, OfficeXmlParser parser)
			throws ParseException2 {
		super.startElement(name, atts, parser);
		try {
			// The context must also implement ParserListener, or this cast throws
			// ClassCastException.
			ParserListener listener = (ParserListener) document.get();
			parser.setListener(listener);
			listener.startElement(name, atts);
		} catch (IOException e) {
			throw new ParseException2(e);
		}
	}

	@Override
	public void handleEnd(OfficeXmlParser parser, String uri) throws ParseException2 {
		super.handleEnd(parser, uri);
		ParserListener listener = (ParserListener) document.get();
		try {
			parser.clearListener();
			listener.endElement(uri);
			// The inner catch wraps IOException from reading the positions; the outer one wraps
			// failures while forwarding the end tag.
			try {
				// With read() returning 900 and getPosition() giving 340, the TabStop gets 340 and
				// a difference of 560.
				int fpos = listener.read();
				int lpos = (int) listener.getPosition();
				TabStop stop = new TabStop(ElementKinds.SETTINGS, lpos, fpos
						- lpos);
				((WordReaderContext) document.get()).addRawPart(stop);
			} catch (IOException iox) {
				throw new ParseException2(iox);
			}
		} catch (IOException e) {
			throw new ParseException2(e);
		}
	}

	@Override
	public void startChild(OfficeXmlParser parser, String uri, Attributes atts) {
		String name = localName(uri, parser);
		Theme writer = ((WordReaderContext) document.get()).getWriter();
		if (writer != null && name.compareTo("clrSchemeMapping") == 0) {
			// colour schemes
			HashMap<String, String> colorMap = new HashMap<String, String>();
			// Each attribute is looked up in colorNames. bg1="light1" stores bg1 as lt1, while an
			// absent attribute or an unlisted value such as foo leaves bg1 out of the map.
			String s = getAttribute(atts, "bg1", parser);
			if (s != null) {
				s = colorNames.get(s);
				if (s != null) {
					colorMap.put("bg1", s);
				}
			}
			s = getAttribute(atts, "t1", parser);
			if (s != null) {
				s = colorNames.get(s);
				if (s != null) {
					colorMap.put("t1", s);
				}
			}
			s = getAttribute(atts, "bg2", parser);
			if (s != null) {
				s = colorNames.get(s);
				if (s != null) {
					colorMap.put("bg2", s);
				}
			}
			s = getAttribute(atts, "t2", parser);
			if (s != null) {
				s = colorNames.get(s);
				if (s != null) {
					colorMap.put("t2", s);
				}
			}
			s = getAttribute(atts, "accent1", parser);
			if (s != null) {
				s = colorNames.get(s);
				if (s != null) {
					colorMap.put("accent1", s);
				}
			}
			s = getAttribute(atts, "accent2", parser);
			if (s != null) {
				s = colorNames.get(s);
				if (s != null) {
					colorMap.put("accent2", s);
				}
			}
			s = getAttribute(atts, "accent3", parser);
			if (s != null) {
				s = colorNames.get(s);
				if (s != null) {
					colorMap.put("accent3", s);
				}
			}
			s = getAttribute(atts, "accent4", parser);
			if (s != null) {
				s = colorNames.get(s);
				if (s != null) {
					colorMap.put("accent4", s);
				}
			}
			s = getAttribute(atts, "accent5", parser);
			if (s != null) {
				s = colorNames.get(s);
				if (s != null) {
					colorMap.put("accent5", s);
				}
			}
			s = getAttribute(atts, "accent6", parser);
			if (s != null) {
				s = colorNames.get(s);
				if (s != null) {
					colorMap.put("accent6", s);
				}
			}
			s = getAttribute(atts, "hyperlink", parser);
			if (s != null) {
				s = colorNames.get(s);
				if (s != null) {
					colorMap.put("hyperlink", s);
				}
			}
			s = getAttribute(atts, "followedHyperlink", parser);
			if (s != null) {
				s = colorNames.get(s);
				if (s != null) {
					colorMap.put("followedHyperlink", s);
				}
			}
			// These entries are added after the attribute lookups and do not depend on them, so
			// background1, background2, text1 and text2 always map to lt1, lt2, dk1 and dk2.
			colorMap.put("background1", "lt1");
			colorMap.put("background2", "lt2");
			colorMap.put("text1", "dk1");
			colorMap.put("text2", "dk2");
			writer.setFontMap(colorMap);
		}
		parser.useFallbackHandler();
	}
}
