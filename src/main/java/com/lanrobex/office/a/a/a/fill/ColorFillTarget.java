/*
 * Target that resolves named colors and records a gradient stop color at a position.
 */
package com.lanrobex.office.a.a.a.fill;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.drawing.ThemeHolder;

public interface ColorFillTarget extends ThemeHolder {
    Color2 resolveColor(String name);
    void setStopColor(int stopPos, Color2 color);
}
