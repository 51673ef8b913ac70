/*
 * Holds one constant, set once in a static initializer from UnknownPropertyValue.upperBound.
 */
package com.lanrobex.office.word.binaryio;

import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;

public class StyleConstants {
    public static final int BASE_VALUE;
    
    static {
        BASE_VALUE = UnknownPropertyValue.upperBound + 0;
    }
}
