/*
 * Copies a gradient path's fillToRect insets into the fill record the owning GradientFillHandler
 * currently holds. Calls therefore only make sense while a gradFill element is open.
 */
package com.lanrobex.office.a.a.a.fill;

import com.lanrobex.office.drawing.theme.RectListener;

public class GradientPathSink implements RectListener {
    final GradientFillHandler gradient;

    protected GradientPathSink(GradientFillHandler gradient) {
        this.gradient = gradient;
    }

    @Override
    public void setInsets(int t, int l, int b, int r) {
        this.gradient.fill.insetLeft = l;
        this.gradient.fill.insetTop = t;
        this.gradient.fill.insetRight = r;
        this.gradient.fill.insetBottom = b;
    }
}
