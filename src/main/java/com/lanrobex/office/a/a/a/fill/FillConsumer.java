/*
 * Receives each finished fill record from the fill handlers, with theme access for color lookup.
 */
package com.lanrobex.office.a.a.a.fill;

import com.lanrobex.office.drawing.ThemeHolder;
import com.lanrobex.office.drawing.theme2.ParagraphStyle;

public interface FillConsumer extends ThemeHolder {
    void consumeFill(ParagraphStyle fill);
}
