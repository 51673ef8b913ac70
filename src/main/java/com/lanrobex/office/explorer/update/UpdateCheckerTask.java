/*
 * Asks a remote update service whether a newer version exists and delivers the answer to a
 * Handler. doInBackground runs checkForUpdate off the main thread; the string array it returns
 * goes through onPostExecute to deliverResult, which posts it as a Message. The array is version
 * name, force flag and update path, or just the first argument, or null.
 */
package com.lanrobex.office.explorer.update;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanrobex.update.AppInfo;
import com.lanrobex.update.NewerVersionPolicy;
import com.lanrobex.update.UpdateClient;
import com.lanrobex.update.UpdateException;
import com.lanrobex.update.UpdateInfo;
import com.lanrobex.update.UpdateRequestImpl;
import com.lanrobex.update.android.AndroidAppInfo;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;

public final class UpdateCheckerTask extends AsyncTask<String, Void, String[]> {

	/**
	 * Used only to build the app info that the update client and version policy compare against.
	 */
	private Context context;
	private Handler handler;

	public final static int TIMEOUT_MS = 3000;

	public UpdateCheckerTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String[] doInBackground(String... currentVersion) {
		return this.checkForUpdate(currentVersion);
	}

	@Override
	protected void onPostExecute(String[] result) {
		this.deliverResult(result);
	}

	protected String[] checkForUpdate(String... currentVersion) {
		try {
			// The system property "update.url" points the check at another update server.
			URI url = new URI(System.getProperty("update.url",
					"https://www.apps.example:8080/UpgradeSystem/UpdateQuery"));
			UUID pid = UUID.fromString("00000000-0000-0000-0000-000000000000");
			AppInfo appInfo = AndroidAppInfo.create(context);
			UpdateRequestImpl request = new UpdateRequestImpl(url, pid);
			UpdateClient checker = new UpdateClient(appInfo);
			UpdateInfo info = checker.fetch(request);

			NewerVersionPolicy policy = new NewerVersionPolicy();
			boolean newerExist = policy.isUpdateNeeded(info, appInfo);

			// result: version name, force-update flag, update path
			if (newerExist) {
				String[] res = { "0.0.0", "false", "" };
				res[0] = info.getVersionName();
				res[1] = Boolean.toString(info.isForceUpdate());
				res[2] = info.getUpdatePath().toString();
				return res;
			} else {
				// With exactly two arguments the first comes back alone, so execute("1.2", "x")
				// yields {"1.2"}; with one argument or none the result is null.
				return currentVersion.length == 2 ? new String[] { currentVersion[0] }
						: null;
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (UpdateException e) {
			e.printStackTrace();
		}
		// Reached only after a URI or update failure, so msg.obj is null.
		return null;

	}

	protected void deliverResult(String[] result) {
		super.onPostExecute(result);
		Log.e("UpdateCheck", "UpdateCheckerTask result--->" + result);
		Message msg = new Message();
		msg.obj = result;
		// Receivers must handle three shapes: three elements, one element, or null.
		handler.sendMessage(msg);
	}
}
