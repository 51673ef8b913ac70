package com.lanrobex.office.word.documentModel.implementation;

/**
 * Receives the mapper that is copying styles between documents.
 */
public interface ChangeListener {
	/**
	 * Called on a style when it is newly added to the target style sheet, so it can remap what it
	 * refers to.
	 */
	public void onChange(StyleIndexMapper mapper);
}
