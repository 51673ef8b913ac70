/*
 * Receives indentation values from IndHandler. Each setter is called only when its attribute
 * appears on the ind element.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.IntProperty;

public interface IndSink {
	void setFirstLine(IntProperty val);

	void setHanging(IntProperty val);

	void setLeft(IntProperty val);

	void setRight(IntProperty val);
}
