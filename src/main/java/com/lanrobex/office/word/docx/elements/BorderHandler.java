/*
 * Turns a border element into a BorderValue and reports it to a listener under the element's
 * resolved name. A static table maps the val attribute's style words to integer codes. The first
 * constructor builds it, and all instances share it until clearStyleCodes drops it. The listener
 * and the theme used for colors are both held weakly, so once the listener has been collected,
 * parsing an element does nothing.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.word.documentModel.properties.BorderValue;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class BorderHandler extends NamedElementHandler {
    /**
     * Shared by every instance; null means the next constructor fills it again.
     */
    private static HashMap styleCodes = null;
    protected WeakReference borderListener;
    protected WeakReference colorProvider;

    /**
     * Drops the shared table so that the next constructor builds it again.
     */
    public static final void clearStyleCodes() {
        styleCodes = null;
    }

    public BorderHandler(BorderListener listener, Theme colorProvider) {
        super(null);
        this.colorProvider = new WeakReference(colorProvider);
        this.borderListener = new WeakReference(listener);
        if (styleCodes == null) {
            styleCodes = new HashMap();
            styleCodes.put("nil", Integer.valueOf(0));
            styleCodes.put("none", Integer.valueOf(1));
            styleCodes.put("single", Integer.valueOf(2));
            styleCodes.put("thick", Integer.valueOf(3));
            styleCodes.put("double", Integer.valueOf(4));
            styleCodes.put("dotted", Integer.valueOf(5));
            styleCodes.put("dashed", Integer.valueOf(6));
            styleCodes.put("dotDash", Integer.valueOf(7));
            styleCodes.put("dotDotDash", Integer.valueOf(8));
            styleCodes.put("triple", Integer.valueOf(9));
            styleCodes.put("thinThickSmallGap", Integer.valueOf(10));
            styleCodes.put("thickThinSmallGap", Integer.valueOf(11));
            styleCodes.put("thinThickThinSmallGap", Integer.valueOf(12));
            styleCodes.put("thinThickMediumGap", Integer.valueOf(13));
            styleCodes.put("thickThinMediumGap", Integer.valueOf(14));
            styleCodes.put("thinThickThinMediumGap", Integer.valueOf(15));
            styleCodes.put("thinThickLargeGap", Integer.valueOf(16));
            styleCodes.put("thickThinLargeGap", Integer.valueOf(17));
            styleCodes.put("thinThickThinLargeGap", Integer.valueOf(18));
            styleCodes.put("wave", Integer.valueOf(19));
            styleCodes.put("doubleWave", Integer.valueOf(20));
            styleCodes.put("dashSmallGap", Integer.valueOf(21));
            styleCodes.put("dashDotStroked", Integer.valueOf(22));
            styleCodes.put("threeDEmboss", Integer.valueOf(23));
            styleCodes.put("threeDEngrave", Integer.valueOf(24));
            styleCodes.put("outset", Integer.valueOf(25));
            styleCodes.put("inset", Integer.valueOf(26));
        }
    }

    @Override
    public void handleStart(String name, Attributes attrs, OfficeXmlParser oxp) throws ParseException2 {
        super.handleStart(name, attrs, oxp);
        BorderListener listener = (BorderListener) this.borderListener.get();
        if (listener != null) {
            // The parser's prefix is put in front of each attribute name: with a prefix of "w:",
            // the style is read from "w:val" and the size from "w:sz".
            String prefix = oxp.findAttributeById(-1).getPrefix();
            String borderType = attrs.getValue(String.valueOf(prefix) + "val");
            // An element without a val attribute reports no border at all.
            if (borderType != null) {
                // Unknown styles fall back to "single"; the size is only taken for known styles
                Integer style = (Integer) styleCodes.get(borderType);
                int val = style != null ? style.intValue() : 2;
                // Example: val="dotted" with sz="8" gives code 5 and size 8, while val="dotted"
                // with no sz gives size 4. The sz text is parsed as a decimal integer, so a
                // non-numeric value throws NumberFormatException.
                String borderSize = attrs.getValue(String.valueOf(prefix) + "sz");
                // The color comes from the color attribute and its theme attributes. If the theme
                // reference holds null, readColorAttribute returns null for the color.
                BorderValue border = BorderValue.create(val,
                        borderSize != null && style != null ? new Integer(borderSize).intValue() : 4,
                        ColorHandler.readColorAttribute(attrs, oxp, "color", (Theme) this.colorProvider.get()));
                // The resolved element name is passed along so the listener can tell which border
                // this value belongs to.
                listener.setBorder(resolveName(name, oxp), border);
            }
        }
    }
}
