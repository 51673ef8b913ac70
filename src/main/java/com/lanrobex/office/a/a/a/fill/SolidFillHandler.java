/*
 * Parses a solid fill's color through a SolidFillTarget and hands the result to the consumer when
 * the element closes.
 */
package com.lanrobex.office.a.a.a.fill;

import com.lanrobex.office.drawing.theme.ColorElement;
import com.lanrobex.office.drawing.theme2.ParagraphStyle;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

/**
 * Handler for solidFill elements.
 */
public class SolidFillHandler extends ColorElement {
    public SolidFillHandler(FillConsumer consumer) {
        super(new SolidFillTarget(consumer));
    }

    @Override
    protected void finish(OfficeXmlParser ctx) throws ParseException2 {
        super.finish(ctx);
        SolidFillTarget solidFill = (SolidFillTarget) colorMap;
        // If no color was put during parsing, a colorless type 0 record is sent instead, so the
        // consumer gets a record either way.
        if (solidFill.fill != null) {
            solidFill.consumer.consumeFill(solidFill.fill);
        } else {
            ParagraphStyle fill = new ParagraphStyle();
            fill.fillType = 0;
            solidFill.consumer.consumeFill(fill);
        }
    }

    @Override
    public boolean isStrict() {
        return false;
    }
}
