/*
 * Mutable record of one text run's settings: a character, a style index, a flag byte, six size
 * values defaulting to 128, state flags and a CharacterPropertyIds value. Cloning makes a new
 * instance and carries over only part of this state.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;

public class TextRunProperties implements Cloneable {
	public char character;
	public int styleIndex = -1;
	public byte flags = 0;
	int widthA = 128;
	int widthB = 128;
	int heightA = 128;
	int heightB = 128;
	int offsetA = 128;
	int offsetB = 128;
	public boolean enabled;
	public boolean selected;
	public boolean isDefault = false;
	public com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds shading = new com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds();

	public TextRunProperties() {
	}

	/**
	 * Copies shading through its copy method, plus styleIndex and flags. The character, the six
	 * size values, enabled, selected and isDefault come from a fresh instance instead, so a clone
	 * holds 128 sizes and false flags.
	 */
	@Override
	public Object clone() {
		TextRunProperties cProperties = new TextRunProperties();
		cProperties.shading = (CharacterPropertyIds) this.shading.copy();
		cProperties.styleIndex = this.styleIndex;
		cProperties.flags = this.flags;
		return cProperties;
	}
}
