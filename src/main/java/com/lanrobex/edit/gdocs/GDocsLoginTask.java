/*
 * Signs the shared GDocsManager client in on a worker thread and reports 0 when it starts, then 1
 * or -1 through the Handler. login gives credentials that loadAccount finds for the username
 * priority over the password passed in. If those stored credentials fail, it returns -1 without
 * trying the passed password.
 */
package com.lanrobex.edit.gdocs;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import api.wireless.gdata.common.ServiceException;

public class GDocsLoginTask extends AsyncTask<Void, Void, Integer> {
	String username;
	String password;
	GDocsLoginActivity activity;
	Handler handler;
	protected Integer login(Void... params) {
		GDocsManager manager = activity.getManager();
		String[] auth = manager.loadAccount(username);
		if (auth != null){
			try {
				// Any exception from the stored-credential attempt is caught; the fallback branch
				// below catches only ServiceException.
				manager.gdataClient.authenticate(auth[0], auth[1]);
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (username != null && password != null){
			try {
				manager.gdataClient.authenticate(username, password);
				return 1;
			} catch (ServiceException e){
				e.printStackTrace();
			}
		}
		return -1;
	}
	@Override
	protected Integer doInBackground(Void... params){
		return login(params);
	}

	protected void reportResult(Integer result) {
		Log.v("LoginTask","result--------->" + result);
		// The result is sent as the message's what code, for example 1 after a successful
		// authenticate.
		handler.sendEmptyMessage(result);
	}

	@Override
	protected void onPostExecute(Integer result) {
		reportResult(result);
	}

	public GDocsLoginTask(GDocsLoginActivity activity,
			String username, String password, Handler handler) {
		this.username = username;
		this.password = password;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.handler.sendEmptyMessage(0);
	}
	
}
