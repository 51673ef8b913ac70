/*
 * Acts on the chosen service cell: positions 0 and 1 set the fragment's service flags and start a
 * login screen, and 2 starts an external app when installed or else shows the install prompt. The
 * chooser dialog is dismissed after every position, including unknown ones.
 */
package com.lanrobex.office.explorer;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import com.lanrobex.edit.dropbox.DropboxLoginActivity;
import com.lanrobex.edit.gdocs.GDocsLoginActivity;
import com.lanrobex.office.explorer.view.OfficeDialog;

class ServiceChooserClickListener implements AdapterView.OnItemClickListener {

	final AccountListFragment owner;
	
	private final OfficeDialog dialog;

	ServiceChooserClickListener(AccountListFragment communal, OfficeDialog dialog) {
		this.owner = communal;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent = null;
		switch (position) {
		case 0: // login to gdocs account
			// Flags are set before login so that onActivityResult, which may call enterFolder at
			// once, lists the right service.
			owner.isGDocs = true;
			owner.isDropbox = false;
			intent = new Intent(owner.activity, GDocsLoginActivity.class);
			// Request code 1 equals the fragment's REQUEST_LOGIN, the code its onActivityResult
			// acts on.
			owner.startActivityForResult(intent, 1);
			break;
		case 1: // login to dropbox account
			owner.isGDocs = false;
			owner.isDropbox = true;
			intent = new Intent(owner.activity, DropboxLoginActivity.class);
			owner.startActivityForResult(intent, 1);
			break;
		case 2: // login to box.net account
			boolean isInstalled = false;
			PackageInfo pIn = null;
			try {
				// getPackageInfo throws NameNotFoundException when the package is absent; that is
				// the only installation check.
				pIn = owner.activity.getPackageManager().getPackageInfo("com.box.android", 0);
				isInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				isInstalled = false;
			}

			if (!isInstalled) {
				owner.showBoxInstallDialog();
			} else {
				final Intent boxAppIntent = new Intent();
				try {
					boxAppIntent.putExtra("API_KEY", "YOUR_BOX_API_KEY");
					boxAppIntent.setComponent(new ComponentName("com.box.android",
							"com.box.android.activities.SplashScreenActivity"));
					owner.startActivityForResult(boxAppIntent, 2);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					boxAppIntent.setComponent(new ComponentName("com.box.android",
							"com.box.android.activities.Authentication"));
					owner.startActivityForResult(boxAppIntent, 2);
				}

			}
			break;
		default:
			break;
		}

		dialog.dismiss();
	}
}
