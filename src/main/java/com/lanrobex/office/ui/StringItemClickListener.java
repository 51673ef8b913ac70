/*
 * Forwards a list tap to the activity, passing the id stored at the tapped position in itemIds.
 */
package com.lanrobex.office.ui;

import android.view.View;
import android.widget.AdapterView;

class StringItemClickListener implements AdapterView.OnItemClickListener {
	
final StringListActivity activity;
	
	StringItemClickListener(StringListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.onItemSelected(activity.itemIds[position]);
	}
}
