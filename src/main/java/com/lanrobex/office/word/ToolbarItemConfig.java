/*
 * Record of one toolbar item, stored exactly as given: icon drawable id, title string id, an
 * enabled flag and a visibility flag.
 */
package com.lanrobex.office.word;

class ToolbarItemConfig {
	final WordEditor editor;

	public ToolbarItemConfig(WordEditor editor, int icon, int title,
			int enabled, int visibility) {// title is string id
		super();
		this.editor = editor;
		this.iconId = icon;
		this.titleId = title;
		this.enabledFlag = enabled;
		this.visibleFlag = visibility;

	}

	int iconId;
	int titleId;
	int enabledFlag;
	int visibleFlag;
}
