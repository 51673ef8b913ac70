/*
 * Toggles the star on one entry when its star button is clicked and broadcasts
 * notify.starred.data.action after either change.
 */
package com.lanrobex.office.explorer.adapter;

import android.content.Intent;
import android.view.View;

import com.lanrobex.office.explorer.model.FileEntry;

class StarClickListener implements View.OnClickListener {
	final CheckableFileAdapter adapter;
	private final FileEntry item;

	StarClickListener(CheckableFileAdapter adapter, FileEntry item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The button's selected state, set during binding from the store, is the current star
		// state; it is flipped before the store is updated to match.
		if (v.isSelected()) {
			v.setSelected(false);
			adapter.starStore.unstar(item, adapter.context);
		} else {
			v.setSelected(true);
			adapter.starStore.star(item, adapter.context);
		}
		adapter.context.sendBroadcast(new Intent(
				"notify.starred.data.action"));
	}
}
