package com.lanrobex.office.word.elements;

import com.lanrobex.office.core.PropertyElement;
import com.lanrobex.office.core.PropertyListener;

public class ColorElement extends PropertyElement {
    public ColorElement(final String s, final PropertyListener listener) {
        // Passes -1 as the id to PropertyElement, along with the element name.
        super(-1, s, listener);
    }
}
