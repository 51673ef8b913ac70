/*
 * Child handlers use this callback interface to report a handful of section-level values, such as
 * gutter and vertical alignment, back to SectPrHandler.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.ValueList;

public interface SectPrSettable {
    public void setGutter(int val);

    public void setRtlGutter(boolean b);

    public void setSectionStart(int val);

    public void setTitlePg(boolean t);

    public void setVerticalAlign(ValueList vert);
}
