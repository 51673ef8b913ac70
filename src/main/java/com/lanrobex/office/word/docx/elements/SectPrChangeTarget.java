/*
 * Receives the parts of a section-property change from SectPrChangeHandler: three attribute
 * strings at element start, and the parsed property map at element end.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.DocumentPropertyIds;
import com.lanrobex.office.word.documentModel.properties.StringValue;

public interface SectPrChangeTarget {
    public void setChangeProps(DocumentPropertyIds props);

    public void setDateText(StringValue text);

    public void setFooterText(StringValue text);

    public void setHeaderText(StringValue text);
}
