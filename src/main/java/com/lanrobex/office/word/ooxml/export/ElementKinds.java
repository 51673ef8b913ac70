package com.lanrobex.office.word.ooxml.export;

import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;

/**
 * Each constant is an offset of 0 to 5 added to UnknownPropertyValue.lowerBound, so every value
 * falls in one contiguous block starting at that bound.
 */
public class ElementKinds {
    public static final int KIND_ZERO = 0 + UnknownPropertyValue.lowerBound;
    public static final int KIND_ONE = 1 + UnknownPropertyValue.lowerBound;
    public static final int KIND_TWO = 2 + UnknownPropertyValue.lowerBound;
    public static final int KIND_THREE = 3 + UnknownPropertyValue.lowerBound;
    public static final int KIND_FOUR = 4 + UnknownPropertyValue.lowerBound;
    public static final int KIND_FIVE = 5 + UnknownPropertyValue.lowerBound;
}
