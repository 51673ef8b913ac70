/*
 * Builds an alert dialog listing entries from a NewFileAdapter, which also receives the click, and
 * shows it on request. The dialog is built once in the constructor, so show can be called
 * repeatedly on the same instance.
 */
package com.lanrobex.office.word;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.dydstud.docs.R;

class ItemListDialog {

	public static final int ITEM_KIND_1 = 1;

	public static final int ITEM_KIND_2 = 2;

	public static final int ITEM_KIND_3 = 3;

	public static final int ITEM_KIND_5 = 5;

	public static final int ITEM_KIND_6 = 6;

	public static final int ITEM_KIND_7 = 7;

	public static final int ITEM_KIND_8 = 8;

	/**
	 * Both arrays have nine entries, so valid indices run from 0 to 8, and every ITEM_KIND value
	 * falls inside that range.
	 */
	protected static final boolean[] enabledFlags = { true, false, false, false, true,
		false, false, false, false};

	protected static final int[] iconIds = { 0, R.drawable.btn_back_selected,
		R.drawable.btn_back, R.drawable.busy, 0,
		R.drawable.btn_back_disable_focused, R.drawable.btn_back_default,
		R.drawable.btn_back_disable, R.drawable.btn_back_pressed};

	private Dialog dialog;

	public ItemListDialog(Context context, OnItemChosenListener listener) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(2130968779);
		NewFileAdapter adapter = NewFileAdapter.create(context, listener);
		// The adapter is passed as both the list source and the click listener, so NewFileAdapter
		// decides what a chosen entry does.
		dialogBuilder.setAdapter(adapter, adapter);
		dialog = dialogBuilder.create();
	}

	public void show() {
		dialog.show();
	}
}
