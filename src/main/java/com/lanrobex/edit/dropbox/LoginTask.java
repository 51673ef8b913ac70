package com.lanrobex.edit.dropbox;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.a.a.b_2;
import com.a.a.c;
import com.a.a.d;

/**
 * Checks the credentials in the background and sends MSG_SHOW_PROGRESS, then MSG_FINISH or
 * MSG_FAILED, to the handler.
 */
public class LoginTask extends AsyncTask<Void, Object, Integer> {
	
	private static final String TAG = "LoginAsyncTask";
	
	String user;
	String password;
	d session;
	c accountInfo;
	String errorText = "";
	Handler handler;
	DropboxLoginActivity activity;
	
	public LoginTask(DropboxLoginActivity activity,String user,String password,d session,Handler handler) {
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
		handler.sendEmptyMessage(DropboxLoginActivity.MSG_SHOW_PROGRESS);
	}
	@Override
	protected void onPostExecute(Integer result) {
		onLoginResult(result);
	}
	protected Integer performLogin(Void... params) {

		handler.sendEmptyMessage(DropboxLoginActivity.MSG_SHOW_PROGRESS);

		try {
			final b_2 api = activity.getManager().getApi();
			session = api.a(session, user, password);
			
			activity.getManager().setSession(session);

			// Only h equal to 1 continues to the account check.
			final int message = session.h;

			if(message!=1){
				return DropboxLoginActivity.MSG_FAILED;
			}
            
			accountInfo = api.c();
			// Here a false b() means success. A true b() is logged with k and l and ends as a
			// failure.
			if(!accountInfo.b()){

				return DropboxLoginActivity.MSG_FINISH;
				
			}else{

				Log.e(TAG, "Account info error: " + accountInfo.k + " " + accountInfo.l);
				return DropboxLoginActivity.MSG_FAILED;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, including one from a null session, and reported as
		// failure.
		return DropboxLoginActivity.MSG_FAILED;
	}
	protected void onLoginResult(Integer result) {
		Log.v("LoginTask", "dropbox login result--------->"+result);
		handler.sendEmptyMessage(result);
	}
};
