/*
 * Emits a type 0 fill record with no color set as soon as the element starts, without waiting for
 * it to close. The empty ChildBinding array binds no children. RunPropsHandler.consumeFill copies
 * lineColor for type 0 even when it is null, so there this record replaces any earlier run fill
 * color.
 */
package com.lanrobex.office.a.a.a.fill;

import com.lanrobex.office.drawing.theme2.ParagraphStyle;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

public class EmptyFillHandler extends ElementHandler {
    private FillConsumer consumer;

    public EmptyFillHandler(FillConsumer consumer) {
        super(null);
        this.consumer = consumer;
        this.children = new ChildBinding[0];
    }

    @Override
    public void startElement(String localName, Attributes attrs, OfficeXmlParser ctx) throws ParseException2 {
        ParagraphStyle fill = new ParagraphStyle();
        fill.fillType = 0;
        consumer.consumeFill(fill);
        super.startElement(localName, attrs, ctx);
    }

    @Override
    public boolean isStrict() {
        return false;
    }
}
