/*
 * Handles a tap on an account row: in edit mode it flips the row's checkbox and records it in the
 * account adapter, otherwise it reads the stored account and opens it. Opening sets userName,
 * password and the service flags on the fragment, which enterFolder then reads.
 */
package com.lanrobex.office.explorer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.lanrobex.office.explorer.shared.CommonUtils;
import com.lanrobex.office.explorer.util.AccountCodec;
import com.dydstud.docs.R;

class AccountItemClickListener implements AdapterView.OnItemClickListener {

	final AccountListFragment owner;

	AccountItemClickListener(AccountListFragment communal) {
		this.owner = communal;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (owner.editMode) {
			CheckBox cb = (CheckBox) view.findViewById(R.id.selected);
			cb.setChecked(!cb.isChecked());
			owner.accountAdapter.setChecked(position, cb.isChecked());
		} else {
			if (!CommonUtils.isNetworkConnected(owner.activity)) {
				owner.activity.showToast(owner
						.getString(R.string.network_connect_toast));
			} else {
				// preference keys have the form <encoded user>&<service>
				String account = (String) owner.accountKeys.get(position);
				// Splitting at the last "&" keeps any earlier "&" in the user part; "abc&dropbox"
				// gives the user "abc" and the service "dropbox".
				owner.userName = account.substring(0, account.lastIndexOf("&"));
				owner.userName = new AccountCodec(owner.activity)
						.decode(owner.userName);
				SharedPreferences preferences = owner.activity
						.getSharedPreferences(AccountListFragment.PREFS_NAME,
								Context.MODE_PRIVATE);
				// The whole key names the preference, so its stored value becomes the password, or
				// null when the key has none.
				owner.password = preferences.getString(account, null);

				String service = account.substring(account.lastIndexOf("&") + 1);
				// Any other service leaves both flags as they were.
				if ("gdocs".equals(service)) {
					owner.isGDocs = true;
					owner.isDropbox = false;
				} else if ("dropbox".equals(service)) {
					owner.isGDocs = false;
					owner.isDropbox = true;
				}

				owner.enterFolder();
			}

		}
	}
}
