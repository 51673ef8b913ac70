/*
 * Logs in with a username and password in the background and, on success, fetches the listing at
 * path, reporting to the UI through a Handler. onPreExecute sends message 0 and decodes the
 * password, so the constructor must receive it in AccountCodec-encoded form. linkAccount stores
 * the new session on the shared DropboxManager and returns -1 or 2. onResult turns that code into
 * message -1, or message 2 carrying the fetched metadata.
 */
package com.lanrobex.edit.dropbox;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.a.a.DropboxClient;
import com.a.a.FeedEntry;
import com.a.a.Session;
import com.lanrobex.office.explorer.OfficeBaseActivity;
import com.lanrobex.office.explorer.util.AccountCodec;

public class AccountLinkTask extends AsyncTask<Void, Object, Integer> {

	String user;
	String password;
	FeedEntry response;
	String path;
	String pendingName;
	OfficeBaseActivity activity;
	Handler handler;
	DropboxManager manager;

	public AccountLinkTask(OfficeBaseActivity activity,DropboxManager manager,String user,String password,String path,Handler handler) {
		this.user = user;
		this.password = password;
		this.activity = activity;
		this.handler = handler;
		this.manager = manager;
		this.path = path;

	}

	@Override
	protected Integer doInBackground(Void... params) {
		return linkAccount(params);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		handler.sendEmptyMessage(0);

		AccountCodec password_dec = new AccountCodec(this.activity);
		// Decoding runs on the UI thread before doInBackground starts, so linkAccount always sees
		// the decoded value.
		password = password_dec.decode(password);
	}
	@Override
	protected void onPostExecute(Integer result) {
		onResult(result);
	}
	protected Integer linkAccount(Void... params) {
		final DropboxClient api = manager.getApi();
		final Session session = api.login(manager.getSession(),user,password);
		// The manager's session is replaced even when login fails, so later calls use this
		// attempt's session.
		manager.setSession(session);

		// Only authStatus 1 counts as success; any other value is logged and becomes -1.
		final int message = session.authStatus;

		if(message!=1){
			Log.e("DropboxLink", "message--->"+message);
			return -1;

		}else{
			// The metadata is kept in a field because onResult runs later on the UI thread and
			// attaches it to the message.
			response = api.metadata("dropbox", path,1000,"", true);
			return 2;
		}
	}
	protected void onResult(Integer result) {
		switch (result) {
		case -1:
			handler.sendEmptyMessage(-1);

			break;
		case 2:
			Message finishMsg = new Message();
			finishMsg.what = 2;
			finishMsg.obj = response;
			handler.sendMessage(finishMsg);

			break;

		// linkAccount only returns -1 or 2, so this branch sends nothing.
		default:
			break;
		}
	}

};
