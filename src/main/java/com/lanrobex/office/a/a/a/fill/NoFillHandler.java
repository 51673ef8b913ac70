/*
 * Emits a type -1 fill record as soon as a noFill element starts. For a non-zero type,
 * RunPropsHandler.consumeFill changes the run color only when the record carries a lineColor or
 * gradient stops.
 */
package com.lanrobex.office.a.a.a.fill;

import com.lanrobex.office.drawing.theme2.ParagraphStyle;
import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

/**
 * Handler for noFill elements.
 */
public class NoFillHandler extends NamedElementHandler {
    FillConsumer consumer;

    public NoFillHandler(FillConsumer consumer) {
        super(null);
        this.consumer = consumer;
    }

    @Override
    public void startElement(String localName, Attributes attrs, OfficeXmlParser ctx) throws ParseException2 {
        ParagraphStyle fill = new ParagraphStyle();
        fill.fillType = -1;
        consumer.consumeFill(fill);
        super.startElement(localName, attrs, ctx);
    }

    @Override
    public boolean isStrict() {
        return false;
    }
}
