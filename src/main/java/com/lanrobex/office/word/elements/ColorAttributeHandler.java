package com.lanrobex.office.word.elements;

import com.lanrobex.office.core.ElementHandler;
import com.lanrobex.office.core.ParseContext;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.HighlightColor;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Maps a highlight color name in the "val" attribute to a HighlightColor and passes it to the
 * listener. Any unrecognized name is reported as AUTO.
 */
public class ColorAttributeHandler extends ElementHandler {
    /**
     * One map is shared by every instance and filled lazily by the first constructor. Lookups are
     * case-sensitive, so "DarkBlue" falls back to AUTO.
     */
    private static HashMap colorMap;
    /**
     * Held weakly, so this handler does not keep the listener alive.
     */
    protected WeakReference listener;

    public ColorAttributeHandler(final String s, final ColorListener colorListener) {
        super(s);
        assert colorListener != null;
        this.listener = new WeakReference(colorListener);
        // A map cleared by clearColorCache is rebuilt by the next constructor. A handler built
        // before the clear will fail with a NullPointerException if it parses afterwards.
        if (ColorAttributeHandler.colorMap == null) {
            (ColorAttributeHandler.colorMap = new HashMap()).put("black", HighlightColor.BLACK);
            ColorAttributeHandler.colorMap.put("blue", HighlightColor.BLUE);
            ColorAttributeHandler.colorMap.put("cyan", HighlightColor.CYAN);
            ColorAttributeHandler.colorMap.put("darkBlue", HighlightColor.DARK_BLUE);
            ColorAttributeHandler.colorMap.put("darkCyan", HighlightColor.DARK_CYAN);
            ColorAttributeHandler.colorMap.put("darkGray", HighlightColor.DARK_GRAY);
            ColorAttributeHandler.colorMap.put("darkGreen", HighlightColor.DARK_GREEN);
            ColorAttributeHandler.colorMap.put("darkMagenta", HighlightColor.DARK_MAGENTA);
            ColorAttributeHandler.colorMap.put("darkRed", HighlightColor.DARK_RED);
            ColorAttributeHandler.colorMap.put("darkYellow", HighlightColor.DARK_YELLOW);
            ColorAttributeHandler.colorMap.put("green", HighlightColor.GREEN);
            ColorAttributeHandler.colorMap.put("lightGray", HighlightColor.LIGHT_GRAY);
            ColorAttributeHandler.colorMap.put("magenta", HighlightColor.MAGENTA);
            ColorAttributeHandler.colorMap.put("red", HighlightColor.RED);
            ColorAttributeHandler.colorMap.put("white", HighlightColor.WHITE);
            ColorAttributeHandler.colorMap.put("yellow", HighlightColor.YELLOW);
        }
    }

    public static final void clearColorCache() {
        ColorAttributeHandler.colorMap = null;
    }

    @Override
    public void startElement(final String s, final Attributes attributes, final ParseContext context) throws ParseException2 {
        super.startElement(s, attributes, context);
        // An absent "val" attribute leaves the listener untouched, unlike an unknown value, which
        // sets AUTO.
        if (this.listener != null) {
            final String value = this.getAttribute(attributes, "val", context);
            if (value != null) {
                final HighlightColor color = (HighlightColor) ColorAttributeHandler.colorMap.get(value);
                if (color != null) {
                    ((ColorListener) this.listener.get()).setColor(color);
                }
                else {
                    ((ColorListener) this.listener.get()).setColor(HighlightColor.AUTO);
                }
            }
        }
    }
}
