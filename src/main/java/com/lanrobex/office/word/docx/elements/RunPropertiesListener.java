/*
 * Receives the CharacterPropertyIds built for an rPr element when that element ends.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;

public interface RunPropertiesListener {

	void setRunProperties(CharacterPropertyIds runProperties);

}
