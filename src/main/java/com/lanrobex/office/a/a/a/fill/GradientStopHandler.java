/*
 * Parses one gs stop. The pos attribute is stored on the shared FillTargetAdapter before the
 * ColorElement base parses the stop, so any color put into the adapter is recorded at that
 * position. A gs without pos keeps the last position set, which starts at 0.
 */
package com.lanrobex.office.a.a.a.fill;

import com.lanrobex.office.drawing.theme.ColorElement;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

/**
 * Handler for gs (gradient stop) elements.
 */
public class GradientStopHandler extends ColorElement {
    public GradientStopHandler(ColorFillTarget target) {
        super(new FillTargetAdapter(target));
    }

    @Override
    public void startElement(String localName, Attributes attrs, OfficeXmlParser ctx) throws ParseException2 {
        String posAttr = getAttribute(attrs, "pos", ctx);
        if (posAttr != null) {
            ((FillTargetAdapter) colorMap).pos = Integer.parseInt(posAttr);
        }
        super.startElement(localName, attrs, ctx);
    }

    @Override
    public String getTagName() {
        return "gs";
    }

    @Override
    public boolean isStrict() {
        return false;
    }
}
