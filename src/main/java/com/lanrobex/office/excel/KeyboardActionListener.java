package com.lanrobex.office.excel;

import android.inputmethodservice.KeyboardView;

/**
 * Keyboard listener of the spreadsheet keyboard: subclasses handle the keys in onKey; the other
 * keyboard events do nothing.
 */
abstract class KeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

	/**
	 * Left empty so that subclasses implement only onKey, which stays abstract.
	 */
	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
