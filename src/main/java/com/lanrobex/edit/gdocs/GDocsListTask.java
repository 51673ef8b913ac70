/*
 * Fetches the signed-in account's document list in the background and reports the outcome through
 * a Handler using codes 0 (started), 1 (success) and -1 (failure). onPreExecute runs first on the
 * UI thread: it sends 0 and replaces the password with the output of AccountCodec.decode.
 * fetchDocuments then runs on a worker thread: it authenticates the shared GDocsManager client,
 * reads the "all" feed and fills the documents list. dispatchResult runs back on the UI thread and
 * sends that filled list as the object of message 1.
 */
package com.lanrobex.edit.gdocs;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import api.wireless.gdata.GDataException;
import api.wireless.gdata.common.NetworkException;
import api.wireless.gdata.common.ServiceException;
import api.wireless.gdata.data.DocumentFeed;

import com.lanrobex.office.explorer.OfficeBaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GDocsListTask extends AsyncTask<Void, Void, Integer> {
	String username;
	String password;
	OfficeBaseActivity activity;
	String sourceName;
	Handler handler;
	List documents;
	GDocsManager session;
	String errorMessage;

	@Override
	protected Integer doInBackground(Void... params) {
		return fetchDocuments(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		dispatchResult(result);
	}

	public GDocsListTask(OfficeBaseActivity activity, GDocsManager gDocsManager, String username, String password, String sourceName, Handler handler) {
		documents = new ArrayList();
		this.username = username;
		this.password = password;
		this.activity = activity;
		this.sourceName = sourceName;
		this.handler = handler;
		this.session = gDocsManager;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		handler.sendEmptyMessage(0);

		com.lanrobex.office.explorer.util.AccountCodec gdc = new com.lanrobex.office.explorer.util.AccountCodec(this.activity);
		// The stored password is decoded here, before doInBackground runs, so fetchDocuments
		// authenticates with the decoded value.
		password = gdc.decode(this.password);
	}

	
	protected Integer fetchDocuments(Void... params){
		// A null username, or a password that decode set to null, fails at once with -1 and makes
		// no network call.
		if(username == null || password == null) return -1;
		try {
			session.gdataClient.authenticate(username, password);
			DocumentFeed feed = session.gdataClient.getFeed("all");
			documents.addAll(feed.getEntries());
			return 1;
		} catch (ServiceException e){
			Log.e("", "", e);
			errorMessage = e.getMessage();
			return -1;
		} catch (GDataException e) {
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch(NetworkException e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	
	protected void dispatchResult(Integer result) {
		// fetchDocuments returns only 1 or -1, so each run sends exactly one of these two
		// messages.
		switch(result){
		case 1:
			Message msg = new Message();
			msg.what = 1;
			msg.obj = documents;
			handler.sendMessage(msg);
			break;
		case -1:
			handler.sendEmptyMessage(-1);
			break;
		}
	}
          
	
}
