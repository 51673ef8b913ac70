package com.lanrobex.customUi;

import android.view.KeyEvent;
import android.view.View;

/**
 * Swallows one Enter or center key after the edit text set enterBlocked, so a blocked Enter is not
 * acted on twice.
 */
class EnterKeyListener implements View.OnKeyListener {
	final HandleEnterEditText editText;
	final HandleEnterEditText editTextAlias;
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumeEvent = false;
		
		// Other keys are never consumed.
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// Consume the key once if the edit text has blocked it, then clear the flag.
			
			consumeEvent = editText.enterBlocked;
			editText.enterBlocked = false;
		}
		
		return consumeEvent;
	}
	


	EnterKeyListener(HandleEnterEditText handleEnterEditText) {
		super();
		this.editText = handleEnterEditText;
		this.editTextAlias = handleEnterEditText;
		
	}
}
