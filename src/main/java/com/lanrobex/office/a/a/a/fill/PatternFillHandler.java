/*
 * Emits a type 1 fill record as soon as a pattern fill element starts. The empty ChildBinding
 * array binds no children, so no pattern colors are read, and the consumer receives only the fill
 * type.
 */
package com.lanrobex.office.a.a.a.fill;

import com.lanrobex.office.drawing.theme2.ParagraphStyle;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

public class PatternFillHandler extends ElementHandler {
    private FillConsumer consumer;

    public PatternFillHandler(FillConsumer consumer) {
        super(null);
        this.consumer = consumer;
        this.children = new ChildBinding[0];
    }

    @Override
    public void startElement(String localName, Attributes attrs, OfficeXmlParser ctx) throws ParseException2 {
        ParagraphStyle fill = new ParagraphStyle();
        fill.fillType = 1;
        consumer.consumeFill(fill);
        super.startElement(localName, attrs, ctx);
    }

    @Override
    public boolean isStrict() {
        return false;
    }
}
