/*
 * Passes a font element's attributes to a FontSink when it starts: the local name as desc, then
 * typeface, pitchFamily and charset, each null when absent. RunPropsHandler shares one instance
 * for latin and sym, so desc tells them apart.
 */
package com.lanrobex.office.a.a.a.text;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

public class FontHandler extends NamedElementHandler {
    FontSink sink;

    public FontHandler(FontSink sink) {
        super(-1000, null);
        this.sink = sink;
    }

    @Override
    public void startElement(String tagName, Attributes attrs, OfficeXmlParser ctx) throws ParseException2 {
        String desc = localName(tagName, ctx);
        String typeface = getAttribute(attrs, "typeface", ctx);
        String pitchFamily = getAttribute(attrs, "pitchFamily", ctx);
        String charset = getAttribute(attrs, "charset", ctx);
        sink.setBulletFont(desc, typeface, pitchFamily, charset);
        super.startElement(tagName, attrs, ctx);
    }
}
