/*
 * Collects a solid fill's color. putColor wraps it in a new type 0 record kept in fill, which
 * SolidFillHandler sends on finish. The color goes into lineColor, the field
 * RunPropsHandler.consumeFill reads as the run's fill color.
 */
package com.lanrobex.office.a.a.a.fill;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.drawing.theme.ColorMap;
import com.lanrobex.office.drawing.theme2.ParagraphStyle;
import com.lanrobex.office.drawing.theme2.Theme;

public class SolidFillTarget implements ColorMap {
    FillConsumer consumer;
    ParagraphStyle fill;

    SolidFillTarget(FillConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void putColor(String name, Color2 value) {
        ParagraphStyle fill = new ParagraphStyle();
        fill.fillType = 0;
        fill.lineColor = value;
        this.fill = fill;
    }

    @Override
    public Color2 getColor(String name) {
        return consumer.getTheme().getColor(name);
    }

    @Override
    public Theme getTheme() {
        return consumer.getTheme();
    }
}
