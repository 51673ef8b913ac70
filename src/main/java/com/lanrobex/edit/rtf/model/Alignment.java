package com.lanrobex.edit.rtf.model;

/**
 * 说　明：段落对齐方式
 */
public enum Alignment {
	/**
	 * Horizontal placement of a paragraph's lines; LEFT is the default.
	 */
	LEFT, CENTER, RIGHT
}
