/*
 * Builds a fill record of type 3 for each blip fill element and passes it to the FillConsumer when
 * the element closes. startElement creates a new record before the base class processes the
 * element, so one handler instance serves every blip fill it meets. finish delivers the record
 * before the base class finishes.
 */
package com.lanrobex.office.a.a.a.fill;

import com.lanrobex.office.drawing.NamedValue;
import com.lanrobex.office.drawing.theme.BlipFillElement;
import com.lanrobex.office.drawing.theme2.ParagraphStyle;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

/**
 * Handles blipFill; it builds a fill of type 3 and hands it to the consumer on finish.
 */
public class BlipFillHandler extends BlipFillElement {
    private FillConsumer consumer;
    ParagraphStyle fill;

    public BlipFillHandler(FillConsumer consumer) {
        super(defaultValue);
        this.consumer = consumer;
    }

    @Override
    protected void finish(OfficeXmlParser ctx) throws ParseException2 {
        consumer.consumeFill(fill);
        super.finish(ctx);
    }

    @Override
    public void startElement(String localName, Attributes attrs, OfficeXmlParser ctx) throws ParseException2 {
        this.fill = new ParagraphStyle();
        fill.fillType = 3;
        super.startElement(localName, attrs, ctx);
    }

    /**
     * Static, so it is set when the class loads, before any constructor passes it to super.
     */
    static NamedValue defaultValue = new NamedValue();
}
