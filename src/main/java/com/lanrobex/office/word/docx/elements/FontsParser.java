/*
 * Reads the font attributes of an rFonts start tag and forwards them to a FontsHandler. The four
 * slots are ascii, hAnsi, eastAsia and cs. In each slot the theme attribute takes precedence over
 * the plain name, so at most one setter runs per slot. A slot with neither attribute produces no
 * call.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

public class FontsParser extends NamedElementHandler {

    protected FontsHandler handler;

    public FontsParser(FontsHandler fontHandler) {
        super("rFonts");
        handler = fontHandler;
    }

    FontsParser() {
        super("rFonts");
    }

    @Override
    public void startElement(String localName, Attributes attrs, OfficeXmlParser parser) throws ParseException2 {
        super.startElement(localName, attrs, parser);

        // A null result means the attribute was not found, and the checks below treat it as
        // absent.
        String ascii = getAttribute(attrs, "ascii", parser);
        String asciiTheme = getAttribute(attrs, "asciiTheme", parser);
        // Example: asciiTheme="minorHAnsi" together with ascii="Arial" calls only
        // setAsciiTheme("minorHAnsi").
        if (asciiTheme != null) {
            handler.setAsciiTheme(asciiTheme);
        } else if (ascii != null) {
            handler.setAscii(ascii);
        }

        // The remaining three slots follow the same theme-first rule.
        final String hAnsi = getAttribute(attrs, "hAnsi", parser);
        final String hAnsiTheme = getAttribute(attrs, "hAnsiTheme", parser);
        if (hAnsiTheme != null) {
            handler.setHAnsiTheme(hAnsiTheme);
        } else if (hAnsi != null) {
            handler.setHAnsi(hAnsi);
        }

        final String eastAsia = getAttribute(attrs, "eastAsia", parser);
        final String eastAsiaTheme = getAttribute(attrs, "eastAsiaTheme", parser);
        if (eastAsiaTheme != null) {
            handler.setEastAsiaTheme(eastAsiaTheme);
        } else if (eastAsia != null) {
            handler.setEastAsia(eastAsia);
        }

        final String cs = getAttribute(attrs, "cs", parser);
        final String cstheme = getAttribute(attrs, "cstheme", parser);
        if (cstheme != null) {
            handler.setCsTheme(cstheme);
        } else if (cs != null) {
            handler.setCs(cs);
        }
    }
}
