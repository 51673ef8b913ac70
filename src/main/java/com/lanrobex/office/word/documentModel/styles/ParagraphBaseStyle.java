/*
 * Style with table properties and one related style id. It reports type 1, so Styles.indexByType
 * records a custom instance as the paragraph base style.
 */
package com.lanrobex.office.word.documentModel.styles;

import com.lanrobex.office.word.documentModel.implementation.StyleIndexMapper;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

public class ParagraphBaseStyle extends AbstractStyle {
	
	private static final long serialVersionUID = 836442031041706837L;

	private StyleBase tableProperties;

	/**
	 * -1 means no related style; getNumberingId and setNumberingId read and write this same field.
	 */
	int relatedStyleId = -1;

	public int getRelatedStyleId() {
		return relatedStyleId;
	}
	
	public StyleBase getTableProperties() {
		return tableProperties;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public void onChange(StyleIndexMapper remapper) {
		// The related id is remapped by name only when it is set, and then the table properties
		// are remapped.
		super.onChange(remapper);
		int relatedStyleId = getRelatedStyleId();
		if (relatedStyleId != -1) {
			relatedStyleId = remapper.mapStyleIndexByName(relatedStyleId);
			setRelatedStyleId(relatedStyleId);
		}
		remapper.remapProperties(tableProperties);
	}

	public void setRelatedStyleId(int relatedStyleId) {
		this.relatedStyleId = relatedStyleId;

	}

	public void setCharacterProps(StyleBase properties) {
		// Stores into the table properties field, so getTableProperties returns what is passed
		// here.
		setTableProperties(properties);
	}

	public int getNumberingId() {
		return relatedStyleId;
	}

	public void setNumberingId(int id) {
		this.relatedStyleId = id;
	}

	public void setTableProperties(StyleBase tableProperties) {
		this.tableProperties = tableProperties;
	}
}
