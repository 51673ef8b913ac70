/*
 * Builds the tools tab as a plain list with two entries and sends a click to the inherited file
 * actions by position. Position 0, labelled as a new document, calls shareItems. Any other
 * position opens the FTP service.
 */
package com.lanrobex.office.explorer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The tools tab: a new document from a template, and the FTP server. The popup menu is off on
 * this tab.
 */
public class ToolPanel extends FileBrowserFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ListView list = new ListView(getActivity());
		list.setId(android.R.id.list);
		// The label order here fixes the positions that onItemClick tests.
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new String[] {
				getString(StringIds.tools_new_document), getString(StringIds.settings_ftp_server) }));
		list.setOnItemClickListener(this);
		// The list is the whole view of the tab.
		return list;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position == 0) {
			shareItems();
		} else {
			openFtpService();
		}
	}

	@Override
	protected String getDefaultTitle() {
		return getString(StringIds.tab_tools);
	}

	/**
	 * The tab shows no files, so there is nothing to reload.
	 */
	@Override
	public void refreshLists() {
	}
}
