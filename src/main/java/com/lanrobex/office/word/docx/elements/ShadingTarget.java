/*
 * Receives the fill, colour and pattern values that ShadingHandler reads from an shd element; each
 * is set only when its attribute yields a value.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

public interface ShadingTarget {
    public void setShadingColor(AutoIntValue val);

    public void setShadingFill(AutoIntValue val);

    public void setShadingPattern(IntProperty val);
}
