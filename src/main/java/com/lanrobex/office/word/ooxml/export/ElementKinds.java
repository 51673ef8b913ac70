/*
 * Six integer kind codes numbered consecutively from UnknownPropertyValue.lowerBound: DRAWING is
 * lowerBound plus 0 and EMBEDDED_FONT is lowerBound plus 5.
 */
package com.lanrobex.office.word.ooxml.export;

import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;

public class ElementKinds {
    public static final int DRAWING = 0 + UnknownPropertyValue.lowerBound;
    public static final int PICTURE = 1 + UnknownPropertyValue.lowerBound;
    public static final int OBJECT = 2 + UnknownPropertyValue.lowerBound;
    public static final int BACKGROUND = 3 + UnknownPropertyValue.lowerBound;
    public static final int SETTINGS = 4 + UnknownPropertyValue.lowerBound;
    public static final int EMBEDDED_FONT = 5 + UnknownPropertyValue.lowerBound;
}
