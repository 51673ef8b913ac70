/*
 * Opens a market search for the package the chooser checked for, from the install prompt's
 * download button.
 */
package com.lanrobex.office.explorer;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dydstud.docs.R;

class MarketInstallClickListener implements DialogInterface.OnClickListener {

	final AccountListFragment owner;

	MarketInstallClickListener(AccountListFragment communal) {
		this.owner = communal;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent(
					"android.intent.action.VIEW",
					Uri.parse("market://search?q=pname:com.box.android"));
			owner.startActivity(intent);
			// The prompt is dismissed only when the activity starts; without a market app a toast
			// shows, and any other exception is ignored.
			dialog.dismiss();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(owner.activity,
					R.string.no_google_market_app,
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}

	}
}
