/*
 * Paragraph style that adds paragraph properties and a base style id to its parent's data. It
 * reports type code 0, so Styles.indexByType records it as the paragraph style rather than the
 * base style.
 */
package com.lanrobex.office.word.documentModel.styles;

import com.lanrobex.office.word.documentModel.implementation.StyleIndexMapper;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

public class ParagraphStyle extends ParagraphBaseStyle {

	private static final long serialVersionUID = -8397901372070110579L;

	private StyleBase paragraphProperties;

	int baseStyleId = -1;

	public int getBaseStyleId() {
		return baseStyleId;
	}

	public StyleBase getParagraphProperties() {
		return paragraphProperties;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public void onChange(StyleIndexMapper remapper) {
		// The parent's remapping runs first; then the base style id, where -1 means none, and the
		// paragraph properties are remapped.
		super.onChange(remapper);		
		int baseStyleId = getBaseStyleId();
		if (baseStyleId != -1) {
			baseStyleId = remapper.mapStyleIndexByName(baseStyleId);
			setBaseStyleId(baseStyleId);
		}
		remapper.remapProperties(paragraphProperties);
	}

	public void setBaseStyleId(int baseStyleId) {
		this.baseStyleId = baseStyleId;
	}

	public void setParagraphProperties(StyleBase paragraphProperties) {
		this.paragraphProperties = paragraphProperties;
	}
}
