package com.lanrobex.office.word;

public interface HyperlinkListener {
	/**
	 * oldValue is null when there was no original address or it was left unchanged.
	 */
	public void onConfirm(CharSequence oldValue, String newValue);

	/** User clicks the Cancel button. */
	public void onCancel();
}
