package com.lanrobex.ui.support;

/**
 * Callback that ZoomEditController runs when Enter or the D-pad centre key reaches its text field.
 */
public interface OnEnterListener {
	public void onEnterPressed(ZoomEditController controller);
}
