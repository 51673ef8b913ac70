/*
 * Persists the "from" spinner's position under the key "from" in TranslateDialog's preferences,
 * and TranslateDialog.onStart reads it back with a default of 0.
 */
package com.lanrobex.office.word;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.AdapterView;

/**
 * 将“from”列表的选择保存到偏好设置中。
 */
class FromSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
	final TranslateDialog owner;
	private final SharedPreferences preferences;

	FromSpinnerListener(TranslateDialog owner, SharedPreferences preferences) {
		this.owner = owner;
		this.preferences = preferences;
	}

	@Override
	public void onItemSelected(AdapterView adapterView, View view, int pos, long id) {
		Editor editor = preferences.edit();
		// commit writes synchronously, and its success flag is not checked.
		editor.putInt("from", pos).commit();
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) {
		Editor editor = preferences.edit();
		// Clearing the selection stores position 9, which onStart selects the next time the dialog
		// starts.
		editor.putInt("from", 9).commit();
	}
}
