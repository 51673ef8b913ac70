/*
 * Handles a tap in a template list by looking up the tapped item, passing its stored position and
 * subtitle to FileUtils.openNewExcel, then calling closeActivity on the fragment.
 */
package com.lanrobex.office.explorer;

import android.view.View;
import android.widget.AdapterView;

import com.lanrobex.office.explorer.cloudsync.FileUtils;
import com.lanrobex.office.explorer.model.ResourceItem;

import java.util.ArrayList;

/**
 * Opens a new Excel document from the tapped template and closes the template chooser.
 */
class ExcelItemClickListener implements AdapterView.OnItemClickListener {
	final NewExcelFragment fragment;
	private final ArrayList templates;

	ExcelItemClickListener(NewExcelFragment fragment, ArrayList templates) {
		this.fragment = fragment;
		this.templates = templates;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row index must also index templates, and every element must be a ResourceItem, or
		// this line throws.
		ResourceItem template = (ResourceItem) templates.get(position);
		// Passes the item's own getPosition value, not the clicked row index.
		FileUtils.openNewExcel(fragment.getActivity(), template.getPosition(), template.getSubtitle());
		fragment.closeActivity();
	}
}
