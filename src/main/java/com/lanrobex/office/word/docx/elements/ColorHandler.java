/*
 * Reads color attributes into AutoIntValue or NamedIntValue objects, taken either from a theme
 * color adjusted by tint and shade or from an explicit value or "auto". The static helpers are
 * shared with other handlers such as BorderHandler. An instance reads the val attribute of its
 * element and reports it, wrapped in a ModelValue, to a ColorListener.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.xml.values.ModelValue;
import com.lanrobex.office.util.ColorParser;
import com.lanrobex.office.word.handlers.ValueElement;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.NamedIntValue;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class ColorHandler extends ValueElement {
    private WeakReference colorProvider;
    protected ColorListener listener = null;

    /**
     * Without a theme provider or a theme name, only the explicit value counts: null gives null,
     * "auto" gives the shared auto instance, and anything else is parsed with the alpha byte
     * forced to 0xff. With a theme, tint wins: shade is parsed only when tint is absent, and
     * unread values keep 0 for tint and 255 for shade.
     */
    public static AutoIntValue createColor(String theme, String tint, String shade, String explicitValue, Theme themeProvider) {
        if (themeProvider == null || theme == null) {
            return explicitValue == null ? null : explicitValue.compareTo("auto") == 0 ? AutoIntValue.autoInstance : new AutoIntValue(ColorParser.parseColor(explicitValue) | 0xff000000);
        }
        int tintValue = 0;
        int shadeValue = 255;
        if (tint != null) {
            tintValue = ColorParser.parseValue(tint);
        } else if (shade != null) {
            shadeValue = ColorParser.parseValue(shade);
        }
        return new NamedIntValue(themeProvider.getShadedColor(theme, shadeValue, tintValue).getArgb() | 0xff000000, theme, tintValue, shadeValue);
    }

    /**
     * Returns null whenever no theme provider is given, even if an explicit color is present. A
     * theme color is built only when themeTint and themeShade are both present, and its ARGB value
     * is used as the theme returns it.
     */
    public static AutoIntValue readColorAttribute(Attributes attrs, OfficeXmlParser oxp, String name, Theme themeProvider) {
        String prefix = oxp.findAttributeById(-1).getPrefix();
        AutoIntValue value = null;
        if (themeProvider != null) {
            String theme = attrs.getValue(String.valueOf(prefix) + "themeColor");
            if (theme != null) {
                String tint = attrs.getValue(String.valueOf(prefix) + "themeTint");
                String shade = attrs.getValue(String.valueOf(prefix) + "themeShade");
                if (tint != null && shade != null) {
                    int tintValue = ColorParser.parseValue(tint);
                    int shadeValue = ColorParser.parseValue(shade);
                    value = new NamedIntValue(themeProvider.getShadedColor(theme, shadeValue, tintValue).getArgb(), theme, tintValue, shadeValue);
                }
            }
            // An explicit color attribute replaces the theme color
            String value2 = attrs.getValue(String.valueOf(prefix) + name);
            if (value2 != null) {
                value = AutoIntValue.autoInstance;
                if (value2.compareTo("auto") != 0) {
                    // Example: if parseColor yields 0x00336699, the stored value is 0xFF336699,
                    // which is fully opaque.
                    value = new AutoIntValue(ColorParser.parseColor(value2) | 0xff000000);
                }
            }
        }
        return value;
    }

    public static ModelValue readColorValue(Attributes attrs, OfficeXmlParser oxp, Theme themeProvider) {
        return readColorOrDefault(attrs, oxp, "val", themeProvider);
    }

    public static ModelValue readColorOrDefault(Attributes attrs, OfficeXmlParser oxp, String name, Theme themeProvider) {
        AutoIntValue value = readColorAttribute(attrs, oxp, name, themeProvider);
        // A missing color becomes an empty ModelValue rather than null, so callers always get an
        // object back.
        return value == null ? new ModelValue() : new ModelValue(value);
    }

    public ColorHandler(String localName, ColorListener colorListener, Theme themeProvider) {
        super(localName);
        // The listener is stored only together with a theme provider. Without one, startElement
        // reports nothing.
        if (themeProvider != null) {
            this.colorProvider = new WeakReference(themeProvider);
            this.listener = colorListener;
        }
    }

    @Override
    public void startElement(String name, Attributes attrs, OfficeXmlParser oxp) throws ParseException2 {
        super.startElement(name, attrs, oxp);
        // An element whose name does not match this handler's name aborts parsing with
        // ParseException2.
        if (matches(name, oxp)) {
            if (this.listener != null) {
                this.listener.setColor(readColorValue(attrs, oxp, (Theme) this.colorProvider.get()));
            }
            return;
        }
        throw new ParseException2();
    }
}
