/*
 * Reads the attributes of an shd element and reports the fill, colour and pattern to a
 * ShadingTarget. ColorHandler.createColor builds the fill from the theme fill, tint, shade and
 * literal fill attributes against a Theme. ColorHandler.readColorAttribute gives the colour. The
 * pattern name becomes an int through a static lookup table that a constructor builds when the
 * table is null. The target and the theme are both held weakly, and once the target has been
 * collected the handler does nothing.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

public class ShadingHandler extends NamedElementHandler {
    protected WeakReference shdTarget;
    protected WeakReference shdOwner;
    /**
     * This pattern-name-to-int table is shared by every instance; a constructor builds it only
     * when it is null, so it is made once and made again after clearPatternCache.
     */
    static HashMap SHADING_PATTERNS;

    public ShadingHandler(ShadingTarget parent, Theme theme) {
        super("shd");
        this.shdTarget = new WeakReference(theme);
        this.shdOwner = new WeakReference(parent);
        // Names are numbered in order, from nil 0 and clear 1 up to pct95 37; a name missing from
        // this table sets no pattern.
        if (SHADING_PATTERNS == null) {
            SHADING_PATTERNS = new HashMap();
            SHADING_PATTERNS.put("nil", Integer.valueOf(0));
            SHADING_PATTERNS.put("clear", Integer.valueOf(1));
            SHADING_PATTERNS.put("solid", Integer.valueOf(2));
            SHADING_PATTERNS.put("horzStripe", Integer.valueOf(3));
            SHADING_PATTERNS.put("vertStripe", Integer.valueOf(4));
            SHADING_PATTERNS.put("reverseDiagStripe", Integer.valueOf(5));
            SHADING_PATTERNS.put("diagStripe", Integer.valueOf(6));
            SHADING_PATTERNS.put("horzCross", Integer.valueOf(7));
            SHADING_PATTERNS.put("diagCross", Integer.valueOf(8));
            SHADING_PATTERNS.put("thinHorzStripe", Integer.valueOf(9));
            SHADING_PATTERNS.put("thinVertStripe", Integer.valueOf(10));
            SHADING_PATTERNS.put("thinReverseDiagStripe", Integer.valueOf(11));
            SHADING_PATTERNS.put("thinDiagStripe", Integer.valueOf(12));
            SHADING_PATTERNS.put("thinHorzCross", Integer.valueOf(13));
            SHADING_PATTERNS.put("thinDiagCross", Integer.valueOf(14));
            SHADING_PATTERNS.put("pct5", Integer.valueOf(15));
            SHADING_PATTERNS.put("pct10", Integer.valueOf(16));
            SHADING_PATTERNS.put("pct12", Integer.valueOf(17));
            SHADING_PATTERNS.put("pct15", Integer.valueOf(18));
            SHADING_PATTERNS.put("pct20", Integer.valueOf(19));
            SHADING_PATTERNS.put("pct25", Integer.valueOf(20));
            SHADING_PATTERNS.put("pct30", Integer.valueOf(21));
            SHADING_PATTERNS.put("pct35", Integer.valueOf(22));
            SHADING_PATTERNS.put("pct37", Integer.valueOf(23));
            SHADING_PATTERNS.put("pct40", Integer.valueOf(24));
            SHADING_PATTERNS.put("pct45", Integer.valueOf(25));
            SHADING_PATTERNS.put("pct50", Integer.valueOf(26));
            SHADING_PATTERNS.put("pct55", Integer.valueOf(27));
            SHADING_PATTERNS.put("pct60", Integer.valueOf(28));
            SHADING_PATTERNS.put("pct62", Integer.valueOf(29));
            SHADING_PATTERNS.put("pct65", Integer.valueOf(30));
            SHADING_PATTERNS.put("pct70", Integer.valueOf(31));
            SHADING_PATTERNS.put("pct75", Integer.valueOf(32));
            SHADING_PATTERNS.put("pct80", Integer.valueOf(33));
            SHADING_PATTERNS.put("pct85", Integer.valueOf(34));
            SHADING_PATTERNS.put("pct87", Integer.valueOf(35));
            SHADING_PATTERNS.put("pct90", Integer.valueOf(36));
            SHADING_PATTERNS.put("pct95", Integer.valueOf(37));
        }
    }

    /**
     * Releases the shared table; the next ShadingHandler constructed rebuilds it, and startElement
     * expects it to be present.
     */
    public static void clearPatternCache() {
        SHADING_PATTERNS = null;
    }

    @Override
    public void startElement(String s, Attributes attributes,
            OfficeXmlParser parser) throws ParseException2 {
        super.startElement(s, attributes, parser);
        // With the target gone there is nowhere to report to, so all attributes are ignored.
        if (this.shdOwner.get() == null)
            return;
        // Attribute names are formed from the prefix of the attribute the parser finds for id -1,
        // and each lookup below adds that prefix to the local name.
        String prefix = parser.findAttributeById(-1).getPrefix();
        String fillTheme = attributes.getValue(prefix + "themeFill");
        String fillVal = attributes.getValue(prefix + "fill");
        String tintVal = attributes.getValue(prefix + "themeFillTint");
        String shadeVal = attributes.getValue(prefix + "themeFillShade");
        // A fill is set when a theme fill or a literal fill is present; tint and shade only modify
        // it and set nothing on their own.
        if (fillTheme != null || fillVal != null) {
            AutoIntValue fillInt;
            fillInt = ColorHandler.createColor(fillTheme,
                    tintVal, shadeVal, fillVal,
                    (Theme) this.shdTarget.get());
            ((ShadingTarget) this.shdOwner.get()).setShadingFill(fillInt);
        }
        // The colour is read separately from the fill, and a null result sets nothing.
        AutoIntValue colorInt = ColorHandler.readColorAttribute(
                attributes, parser, "color",
                (Theme) this.shdTarget.get());
        if (colorInt != null)
            ((ShadingTarget) this.shdOwner.get()).setShadingColor(colorInt);
        // An unknown val name is skipped and leaves the target's pattern untouched; for example,
        // pct25 gives 20.
        String valName = attributes.getValue(prefix + "val");
        if (valName != null) {
            Integer val = (Integer) SHADING_PATTERNS.get(valName);
            if (val != null)
                ((ShadingTarget) this.shdOwner.get()).setShadingPattern(IntProperty.of(val));
        }
    }

}
