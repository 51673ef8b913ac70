/*
 * Performs the username and password login for DropboxLoginActivity in the background, then
 * confirms it by fetching account info. The session returned by login is stored on the activity's
 * manager before its status is checked. The task returns MSG_FINISH only when authStatus is 1 and
 * account info has no error. Any other status, an account-info error or an exception gives
 * MSG_FAILED. onLoginResult sends that code unchanged as the handler message.
 */
package com.lanrobex.edit.dropbox;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.a.a.AccountInfo;
import com.a.a.DropboxClient;
import com.a.a.Session;

public class LoginTask extends AsyncTask<Void, Object, Integer> {
	
	private static final String TAG = "LoginAsyncTask";
	
	String user;
	String password;
	Session session;
	AccountInfo accountInfo;
	String errorText = "";
	Handler handler;
	DropboxLoginActivity activity;
	
	public LoginTask(DropboxLoginActivity activity,String user,String password,Session session,Handler handler) {
		this.activity = activity;
		this.user = user;
		this.password = password;
		this.session = session;
		this.handler = handler;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		return performLogin(params);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Sent on the UI thread; performLogin sends the same message again from the worker thread.
		handler.sendEmptyMessage(DropboxLoginActivity.MSG_SHOW_PROGRESS);
	}
	@Override
	protected void onPostExecute(Integer result) {
		onLoginResult(result);
	}
	protected Integer performLogin(Void... params) {

		handler.sendEmptyMessage(DropboxLoginActivity.MSG_SHOW_PROGRESS);

		try {
			final DropboxClient api = activity.getManager().getApi();
			session = api.login(session, user, password);
			
			// Stored even on failure, so the manager always holds the last attempt's session.
			activity.getManager().setSession(session);

			final int message = session.authStatus;

			if(message!=1){
				return DropboxLoginActivity.MSG_FAILED;
			}
            
			// A second request confirms the session works; a login status of 1 alone is not
			// enough.
			accountInfo = api.accountInfo();
			if(!accountInfo.hasError()){

				return DropboxLoginActivity.MSG_FINISH;
				
			}else{

				Log.e(TAG, "Account info error: " + accountInfo.errorCode + " " + accountInfo.errorText);
				return DropboxLoginActivity.MSG_FAILED;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, which the catch above absorbs.
		return DropboxLoginActivity.MSG_FAILED;
	}
	protected void onLoginResult(Integer result) {
		Log.v("LoginTask", "dropbox login result--------->"+result);
		// The result code doubles as the message's what value.
		handler.sendEmptyMessage(result);
	}
};
