package com.lanrobex.office.excel.customUI;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener for HandleEnterEditText that reports Enter and D-pad center as handled according to
 * enterConsumed.
 */
class EnterKeyListener implements View.OnKeyListener {
	final HandleEnterEditText editText;
	
	EnterKeyListener(HandleEnterEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// enter keys are consumed when the edit text says so
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			return this.editText.enterConsumed;
		}
		return false;
	}

}
