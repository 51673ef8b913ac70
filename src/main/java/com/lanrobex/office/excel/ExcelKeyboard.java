/*
 * A soft-keyboard view that, in its constructor only, chooses the landscape or portrait key layout
 * from the current orientation and turns on key previews.
 */
package com.lanrobex.office.excel;

import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class ExcelKeyboard extends KeyboardView {

	/**
	 * KEY_CANCEL and KEY_SUBMIT are custom key codes. KEY_NONE is sent with text to onKeyCommand
	 * when no key action goes with it.
	 */
	public static final int KEY_CANCEL = 57420;
	public static final int KEY_SUBMIT = 57421;
	public static final int KEY_NONE = 0;

	public ExcelKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		Configuration configuration = context.getResources()
				.getConfiguration();

		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
			setKeyboard(new Keyboard(context, IntegerIds.keyboard_landscape));
		else
			setKeyboard(new Keyboard(context, IntegerIds.keyboard_portrait));
		setEnabled(true);
		setPreviewEnabled(true);
	}
}
