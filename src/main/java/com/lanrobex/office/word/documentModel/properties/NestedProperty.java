package com.lanrobex.office.word.documentModel.properties;

/**
 * A property whose value is a whole property set, such as a revision's earlier properties.
 */
public class NestedProperty extends StyleValue {
	private static final long serialVersionUID = 1L;

	public NestedProperty(StyleBase value) {
		super(value);
	}

	/**
	 * Returns the same value as getStyle, typed as StyleBase.
	 */
	public StyleBase getValue() {
		return getStyle();
	}
}
