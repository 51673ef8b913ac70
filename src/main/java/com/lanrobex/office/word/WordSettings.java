/*
 * Settings screen with a single charset entry. Selecting it shows dialog 0, a CharsetDialog whose
 * change callback sets the activity result to OK.
 */
package com.lanrobex.office.word;

import android.app.Activity;
import android.app.Dialog;

import com.lanrobex.office.ui.StringListActivity;

public class WordSettings extends StringListActivity implements CharsetChangeListener {

	@Override
	protected int[] getItemIds() {
		return new int[] {
			StringIds.charsetSetting,
		};
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		default:
			return super.onCreateDialog(id);
		case 0:
			CharsetDialog cd;
			cd = new CharsetDialog(this);
			cd.setListener(this);
			return cd;
		}
	}
	
	@Override
	public void onCharsetChanged(String charset, String displayName) {
		// Only the result code is set; the chosen charset is not placed in any result data.
		setResult(Activity.RESULT_OK);
	}

	@Override
	protected void onItemSelected(int item) {
		if (item == StringIds.charsetSetting) {
			showDialog(0);
		}
	}
}
