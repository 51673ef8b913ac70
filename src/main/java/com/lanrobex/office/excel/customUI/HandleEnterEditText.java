/*
 * Text field whose onKeyDown answers Enter and D-pad center with the enterConsumed flag instead of
 * the EditText handling. consumeEnter sets the flag, and nothing in this class clears it.
 */
package com.lanrobex.office.excel.customUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class HandleEnterEditText extends EditText {
	boolean enterConsumed = false;

	public HandleEnterEditText(Context context) {
		super(context);
	}

	public HandleEnterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Registers an EnterKeyListener built with this view.
	 */
	public void installKeyListener() {
		setOnKeyListener(new EnterKeyListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
			return enterConsumed;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void consumeEnter() {
		enterConsumed = true;
	}
}
