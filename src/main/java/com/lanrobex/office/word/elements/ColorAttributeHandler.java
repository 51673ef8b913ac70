/*
 * Turns the val attribute of a color element into a highlight property and hands it to a
 * ColorListener. The constructor fills a static name-to-property table the first time any instance
 * is built, and every instance then reads that shared table in startElement. clearColorCache
 * discards the table, and the next construction rebuilds it. The listener is held only through a
 * WeakReference.
 */
package com.lanrobex.office.word.elements;

import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.EnumProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Maps a highlight color name in the "val" attribute to an EnumProperty highlight and passes it to the
 * listener. Any unrecognized name is reported as AUTO.
 */
public class ColorAttributeHandler extends ElementHandler {
    /**
     * Shared by all instances; it is null before the first construction and again after
     * clearColorCache.
     */
    private static HashMap colorMap;
    protected WeakReference listener;

    public ColorAttributeHandler(final String s, final ColorListener colorListener) {
        super(s);
        assert colorListener != null;
        this.listener = new WeakReference(colorListener);
        // Built only when absent, so constructing further handlers reuses the existing table
        // instead of refilling it.
        if (ColorAttributeHandler.colorMap == null) {
            (ColorAttributeHandler.colorMap = new HashMap()).put("black", EnumProperty.HIGHLIGHT_1);
            ColorAttributeHandler.colorMap.put("blue", EnumProperty.HIGHLIGHT_2);
            ColorAttributeHandler.colorMap.put("cyan", EnumProperty.HIGHLIGHT_3);
            ColorAttributeHandler.colorMap.put("darkBlue", EnumProperty.HIGHLIGHT_9);
            ColorAttributeHandler.colorMap.put("darkCyan", EnumProperty.HIGHLIGHT_10);
            ColorAttributeHandler.colorMap.put("darkGray", EnumProperty.HIGHLIGHT_15);
            ColorAttributeHandler.colorMap.put("darkGreen", EnumProperty.HIGHLIGHT_11);
            ColorAttributeHandler.colorMap.put("darkMagenta", EnumProperty.HIGHLIGHT_12);
            ColorAttributeHandler.colorMap.put("darkRed", EnumProperty.HIGHLIGHT_13);
            ColorAttributeHandler.colorMap.put("darkYellow", EnumProperty.HIGHLIGHT_14);
            ColorAttributeHandler.colorMap.put("green", EnumProperty.HIGHLIGHT_4);
            ColorAttributeHandler.colorMap.put("lightGray", EnumProperty.HIGHLIGHT_16);
            ColorAttributeHandler.colorMap.put("magenta", EnumProperty.HIGHLIGHT_5);
            ColorAttributeHandler.colorMap.put("red", EnumProperty.HIGHLIGHT_6);
            ColorAttributeHandler.colorMap.put("white", EnumProperty.HIGHLIGHT_8);
            ColorAttributeHandler.colorMap.put("yellow", EnumProperty.HIGHLIGHT_7);
        }
    }

    /**
     * Handlers read the static field on each startElement, so a constructor must run again to
     * rebuild the table before any handler parses after this call.
     */
    public static final void clearColorCache() {
        ColorAttributeHandler.colorMap = null;
    }

    @Override
    public void startElement(final String s, final Attributes attributes, final OfficeXmlParser context) throws ParseException2 {
        super.startElement(s, attributes, context);
        if (this.listener != null) {
            final String value = this.getAttribute(attributes, "val", context);
            // With no val attribute, setColor is not called at all.
            if (value != null) {
                // The lookup is case-sensitive and exact: "darkRed" yields HIGHLIGHT_13, while
                // "DarkRed" or "orange" both fall through to HIGHLIGHT_0.
                final EnumProperty color = (EnumProperty) ColorAttributeHandler.colorMap.get(value);
                if (color != null) {
                    ((ColorListener) this.listener.get()).setColor(color);
                }
                else {
                    ((ColorListener) this.listener.get()).setColor(EnumProperty.HIGHLIGHT_0);
                }
            }
        }
    }
}
