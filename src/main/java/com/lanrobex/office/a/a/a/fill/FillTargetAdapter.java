/*
 * Lets ColorMap-based color parsing write into a gradient. putColor records the color as a stop at
 * pos, and color lookups and the theme go to the wrapped ColorFillTarget. GradientStopHandler sets
 * pos before each stop is parsed.
 */
package com.lanrobex.office.a.a.a.fill;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.drawing.theme.ColorMap;
import com.lanrobex.office.drawing.theme2.Theme;

public class FillTargetAdapter implements ColorMap {
    ColorFillTarget target;
    int pos;

    public FillTargetAdapter(ColorFillTarget fill) {
        this.target = fill;
    }

    @Override
    public void putColor(String name, Color2 value) {
        target.setStopColor(pos, value);
    }

    @Override
    public Color2 getColor(String id) {
        return target.resolveColor(id);
    }

    @Override
    public Theme getTheme() {
        return target.getTheme();
    }
}
