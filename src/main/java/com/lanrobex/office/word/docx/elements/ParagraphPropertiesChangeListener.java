/*
 * Callbacks through which a pPrChange reports its revision id, date, author and earlier
 * properties. ParagraphPropertiesHandler stores each one in its props.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.DocumentPropertyIds;
import com.lanrobex.office.word.documentModel.properties.StringValue;

public interface ParagraphPropertiesChangeListener {

	void setProps(DocumentPropertyIds props);

	void setId(StringValue stringValue);

	void setDate(StringValue stringValue);

	void setAuthor(StringValue stringValue);

}
