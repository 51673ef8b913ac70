/*
 * Builds the settings tab in code. A check box stores the open_ftp preference, and a list below it
 * has three entries. List clicks go to onItemClick by position: 0 opens the FTP service, 1 asks
 * before clearing the history, 2 shows dialog 10. Confirming the clear runs onPasteRequested,
 * which empties the recent records and broadcasts a notice.
 */
package com.lanrobex.office.explorer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrobex.office.explorer.cloudsync.RecentFileManager;
import com.lanrobex.office.explorer.shared.AppConstants;
import com.lanrobex.office.explorer.view.OfficeDialogBuilder;

/**
 * The settings tab: start the FTP server at launch, the FTP server screen, clearing the history
 * and the about box. The popup menu is off on this tab.
 */
public class SettingsPanel extends FileBrowserFragment implements CompoundButton.OnCheckedChangeListener {
	private static final int ID_ABOUT = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base view is built and then replaced by the layout created here.
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		CheckBox ftpAtLaunch = new CheckBox(getActivity());
		ftpAtLaunch.setText(StringIds.settings_ftp_at_launch);
		// When the preference has never been saved, the box starts checked.
		ftpAtLaunch.setChecked(getPrefs().getBoolean("open_ftp", true));
		ftpAtLaunch.setOnCheckedChangeListener(this);
		root.addView(ftpAtLaunch);
		ListView list = new ListView(getActivity());
		list.setId(android.R.id.list);
		// The order of these three labels is the order onItemClick tests positions in, so the two
		// must change together.
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new String[] {
				getString(StringIds.settings_ftp_server), getString(StringIds.settings_clear_history),
				getString(StringIds.settings_about) }));
		// The panel itself handles item clicks, through the listener it inherits from
		// FileBrowserFragment.
		list.setOnItemClickListener(this);
		root.addView(list);
		return root;
	}

	private SharedPreferences getPrefs() {
		return getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// commit writes the value at once, so a later read of open_ftp sees the new setting.
		getPrefs().edit().putBoolean("open_ftp", checked).commit();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position == 0) {
			openFtpService();
		} else if (position == 1) {
			// The activity's own clear-all dialog (9) removes the checked accounts: this one asks
			// about the history.
			OfficeDialogBuilder builder = new OfficeDialogBuilder(activity);
			builder.setTitle(StringIds.settings_clear_history);
			builder.setMessage(StringIds.settings_clear_history_message);
			builder.setPositiveButton(StringIds.ok, new DismissClearAllListener(activity));
			builder.setNegativeButton(StringIds.cancel, new DialogNoOpListener(activity));
			builder.create().show();
		} else {
			// Every position other than 0 and 1 (here only 2) reaches this branch.
			activity.showDialog(ID_ABOUT);
		}
	}

	/**
	 * The clear-history dialog's OK: removes every recent record.
	 */
	@Override
	public void onPasteRequested() {
		new RecentFileManager().clearRecent(activity);
		// Receivers registered for this action string can reload what they show after the records
		// are gone.
		activity.sendBroadcast(new android.content.Intent("notify.recent.data.action"));
	}

	@Override
	protected String getDefaultTitle() {
		return getString(StringIds.tab_settings);
	}

	/**
	 * The tab holds no file lists, so there is nothing to refresh.
	 */
	@Override
	public void refreshLists() {
	}
}
