package com.lanrobex.office.drawing.theme;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.drawing.ThemeHolder;

/**
 * A named color store, also able to supply a theme.
 */
public interface ColorMap extends ThemeHolder
{
    public abstract void putColor(String s, Color2 color2);
    
    public abstract Color2 getColor(String s);
}
