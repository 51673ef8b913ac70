/*
 * Receives the results of an rPrChange element: its author and date as StringValues and the
 * changed properties as a DocumentPropertyIds.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.DocumentPropertyIds;
import com.lanrobex.office.word.documentModel.properties.StringValue;

public interface RunChangeHandler {

	void setChanges(DocumentPropertyIds documentPropertyIds);

	void setDate(StringValue stringValue);

	void setAuthor(StringValue stringValue);

}
