/*
 * Callback that receives the color read from an element's val attribute.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.ModelValue;

public interface ColorListener {
    void setColor(ModelValue modelValue);
}
