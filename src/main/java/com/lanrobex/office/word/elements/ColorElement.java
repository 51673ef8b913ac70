package com.lanrobex.office.word.elements;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler2;

public class ColorElement extends ChildBinding {
    public ColorElement(final String s, final ElementHandler2 listener) {
        // Passes -1, the WordprocessingML namespace's id, to ChildBinding, along with the element name.
        super(-1, s, listener);
    }
}
