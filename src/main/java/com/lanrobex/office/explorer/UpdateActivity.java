/*
 * Runs an update prompt driven by the launching intent. With the isUpdate extra it reads a token
 * array and shows either an unavailable notice or a new-version prompt. Otherwise it offers a
 * download-source list for a zh/CN default locale, or goes straight to a market search for the
 * given package. Dialogs are built by numeric id in onCreateDialog, and each one built there
 * routes cancellation to onCancel, which finishes the activity. startDownload shows the progress
 * dialog before a DownloadThread starts, and installApk passes the file in apkFile to the system
 * installer.
 */
package com.lanrobex.office.explorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrobex.office.explorer.view.OfficeDialog;
import com.lanrobex.office.explorer.view.OfficeDialogBuilder;

import java.io.File;
import java.util.Locale;

public class UpdateActivity extends Activity implements DialogInterface.OnCancelListener {
	/**
	 * Index 0 is read as the version shown in the prompt and index 2 as the download URL; a null
	 * array, or one of length 1, leads to the unavailable dialog.
	 */
	private String[] tokenParts;
	private String version;
	String packageName;
	String downloadUrl;
	File apkFile;
	ProgressBar progressBar;
	TextView messageText;
	TextView titleText;
	int progress;

	private final int STATE_DOWNLOAD = 1;
	private final int STATE_INSTALL = 2;

	Handler handler = new UpdateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and before any content is set, since a window feature
		// can't be requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		boolean isUpdate = intent.getBooleanExtra("isUpdate", false);
		if (isUpdate) {
			// check for update
			Bundle bundle = intent.getExtras();
			tokenParts = bundle.getStringArray("token");
			if (tokenParts == null || tokenParts.length == 1) {
				showDialog(103);
			} else {
				version = tokenParts[0];
				// Backslashes become forward slashes, so dl\app.apk becomes dl/app.apk.
				this.downloadUrl = tokenParts[2].replace("\\", "/");
				// An update targets this app's own package, unlike the other branch, which takes
				// the package from the intent.
				packageName = getPackageName();
				showDialog(104);
			}
		} else {
			downloadUrl = intent.getStringExtra("downloadUrl");
			packageName = intent.getStringExtra("packageName");
			// Only the zh/CN locale gets the source-choice dialog; every other locale is sent
			// straight to the market.
			if (isChineseLocale()) {
				showDialog(105);
			} else {
				openMarket(packageName);
			}
		}
	}

	/**
	 * The country is lowercased before comparing, so zh_CN matches while zh_TW and en_CN do not;
	 * the language is compared as Locale returns it.
	 */
	private boolean isChineseLocale() {
		boolean isChinese = false;
		Locale localeString = Locale.getDefault();
		String language = localeString.getLanguage();
		String country = localeString.getCountry().toLowerCase();
		if ("zh".equals(language) && "cn".equals(country)) {
			isChinese = true;
		}
		return isChinese;
	}

	/**
	 * Shows the progress dialog first so it is on screen while the background thread runs.
	 */
	final void startDownload(String url) {
		showDialog(130);
		runDownloadThread(url);
	}

	private void runDownloadThread(String url) {
		DownloadThread downloadThread = new DownloadThread(this, url);
		downloadThread.start();
	}

	final void openMarket(String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" +packageName));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getResources().getString(StringIds.market_not_found), Toast.LENGTH_LONG).show();
		} catch (Exception e) {

		} finally {
			// Runs in every case (market opened, no market app found, or another exception
			// swallowed), so this activity never stays behind the market.
			finish();
		}
	}

	final void installApk() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The installer is started in its own task because this activity finishes right after
			// launching it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			startActivity(intent);

			// Reached only when startActivity returns without throwing.
			finish();
		} catch (Exception e) {

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
			case 103:
				OfficeDialogBuilder builder2 = new OfficeDialogBuilder(this);
				builder2.setTitle(StringIds.update_title);
				builder2.setMessage(getString(StringIds.update_unavailable));
				builder2.setPositiveButton(StringIds.button_ok, new FinishClickListener(this));
				OfficeDialog officeDialog2 = builder2.create();
				officeDialog2.setOnCancelListener(this);
				dialog = officeDialog2;
				break;
			case 104:
				OfficeDialogBuilder builder3 = new OfficeDialogBuilder(this);
				builder3.setTitle(StringIds.update_title);
				builder3.setMessage(String.format(getResources().getString(StringIds.new_version_message), version));
				builder3.setPositiveButton(StringIds.button_ok, new RetryClickListener(this));
				builder3.setNegativeButton(StringIds.button_cancel, new ExitClickListener(this));
				OfficeDialog officeDialog3 = builder3.create();
				officeDialog3.setOnCancelListener(this);
				dialog = officeDialog3;
				break;
			case 105:
				// Dialog 105 lists the download sources from an array resource, one text row each.
				View editViewContent = getLayoutInflater().inflate(LayoutIds2.list_dialog, null);
				ListView listView = (ListView) editViewContent.findViewById(IdRes.dialog_list_view);
				String[] stringArray = getResources().getStringArray(ArrayIds.download_sources);
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, LayoutIds2.list_item_text, stringArray);
				listView.setAdapter(arrayAdapter);

				OfficeDialogBuilder builder5 = new OfficeDialogBuilder(this);
				builder5.setTitle(StringIds.select_source_title);
				builder5.setView(editViewContent);
				OfficeDialog dialog1 = builder5.create();
				// The listener is attached after create so it can be given the built dialog.
				listView.setOnItemClickListener(new MenuItemClickListener(this, dialog1));
				dialog1.setOnCancelListener(this);
				dialog = dialog1;
				break;
			case 130:
				// Dialog 130 has only the downloading message and no buttons, so the user can
				// leave it only by cancelling, which ends the activity through onCancel.
				View view = getLayoutInflater().inflate(LayoutIds2.dialog_progress, null);
				TextView progressMessage = (TextView) view.findViewById(IdRes.progress_message);
				progressMessage.setText(getResources().getString(StringIds.downloading));

				OfficeDialogBuilder builder6 = new OfficeDialogBuilder(this);
				builder6.setView(view);
				OfficeDialog officeDialog = builder6.create();
				officeDialog.setOnCancelListener(this);
				dialog = officeDialog;
				break;
			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}
}
