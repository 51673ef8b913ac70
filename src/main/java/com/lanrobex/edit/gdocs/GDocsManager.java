/*
 * Process-wide singleton that holds a DocsListClient and links it to the current browsing and
 * login activities, which attach themselves through the static methods. login checks the input and
 * starts GDocsLoginTask, and fetchList fills a list through DocumentFetcher. download picks a file
 * under ROOT_DIR and starts a DownloadTask, and the trash and delete methods call the client once
 * per entry. Account passwords are kept in the account_preferences SharedPreferences under the
 * user name plus "&gdocs".
 */
package com.lanrobex.edit.gdocs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import api.wireless.gdata.client.BasePart;
import api.wireless.gdata.client.LoginConnector;
import api.wireless.gdata.common.NetworkException;
import api.wireless.gdata.common.ServiceException;
import api.wireless.gdata.docs.data.DocumentEntry;

import com.lanrobex.office.explorer.OfficeBaseActivity;
import com.lanrobex.office.explorer.StringIds;
import com.lanrobex.office.explorer.model.GDocsFile;
import com.lanrobex.office.explorer.shared.CommonUtils;
import com.lanrobex.office.explorer.util.AccountCodec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GDocsManager {
	
	// mode
	public static final int MODE_REPLACE = 0;
	public static final int MODE_NEW_COPY = 1;
	
	LoginConnector connector;
	api.wireless.gdata.c.a.DocsListClient gdataClient;
	api.wireless.gdata.d.a.Authenticator authenticator;
	private OfficeBaseActivity activity;
	private GDocsLoginActivity loginActivity;
	private boolean busy = false;
	BasePart service;
	
	public static final String ROOT_DIR = "/sdcard/My GDocs";
	
	/**
	 * Created eagerly when the class loads. The constructor builds the service description,
	 * authenticator, connector and client in that order, because each later object takes an
	 * earlier one.
	 */
	private static GDocsManager instance = new GDocsManager();
	
	// app name: "JavaGDataClientSampleAppV3.0";
	// domain: "docs.google.com";
	private GDocsManager() {
		service = new BasePart("JavaGDataClientSampleAppV3.0", "https", "docs.google.com");
		authenticator = new api.wireless.gdata.a.TokenAuthenticator();
		connector = new api.wireless.gdata.c.c.a.HttpUrlConnector(authenticator);
		gdataClient = new api.wireless.gdata.c.a.DocsListClient(service, connector);
	}

	/**
	 * Each attach call overwrites the shared activity reference, so the last caller wins, and
	 * every call returns the same instance.
	 */
	public static GDocsManager attachActivity(OfficeBaseActivity activity) {
		instance.activity = activity;
		return instance;
	}
	
	public static GDocsManager attachLoginActivity(GDocsLoginActivity activity) {
		instance.loginActivity = activity;
		return instance;
	}
	
	/**
	 * Returns the user name and the stored password, or null when no password is stored under that
	 * key. It reads through the login activity, so attachLoginActivity must have run first.
	 */
	public String[] loadAccount(String userName) {
		final String PREFS_NAME = "account_preferences";
		SharedPreferences settings = loginActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		String password = settings.getString(userName + "&gdocs", null);
		if (password != null) {
			return new String[]{userName, password};
		} else {
			return null;
		}
	}
	

	
	/**
	 * The user name and password both pass through AccountCodec before storing, with the codec
	 * built from the browsing activity, so the stored key is the encoded name plus "&gdocs".
	 */
	public void saveAccount(String userName, String password) {
		final String PREFS_NAME = "account_preferences";
		
		SharedPreferences settings = loginActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		AccountCodec encrypter = new AccountCodec(activity);
		userName = encrypter.encode(userName);
		password = encrypter.encode(password);
		
		SharedPreferences.Editor editor = settings.edit();				  
		editor.putString(userName + "&gdocs", password);
	
		editor.commit();
	}
	
	
	/**
	 * Runs the fetcher on the calling thread, so when the list returns it is complete, or empty
	 * after an error, and the handler message is already queued.
	 */
	public List fetchList(String DOCUMENT_URL, Handler statusHandler){
		List items = new ArrayList();
		DocumentFetcher fetchTask = new DocumentFetcher(this, DOCUMENT_URL, items, statusHandler);
		fetchTask.run();
		return items;
	}
	
	public void login(String userName, String password, Handler handler){
		//check input
		if (!CommonUtils.isNetworkConnected(loginActivity)) {
			Toast.makeText(loginActivity, StringIds.network_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (userName.length() < 5 ||
				userName.indexOf("@") < 0 ||
				userName.indexOf(".") < 0) {
			Toast.makeText(loginActivity, StringIds.invalid_user_name,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (password.length() < 6) {
			Toast.makeText(loginActivity, StringIds.password_too_short,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		GDocsLoginTask loginTask = new GDocsLoginTask(loginActivity, userName, password, handler);
		loginTask.execute();
	}
	
	public void download(boolean replaceFile, GDocsFile document,  Handler handler){
		if (!replaceFile){
			File parentDir = new File(ROOT_DIR);
			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}
			File destination = fileInDir(parentDir, document.getFileName());
			if (destination == null) {
				// A name that resolves outside ROOT_DIR sends the new-copy failure code 33 and
				// starts no download; the replace branch sends 22 for the same case.
				handler.sendEmptyMessage(33);
				return;
			}
			String fileName = destination.getName();
			//see if there is a dot.
			String extension = "";
			int dotPosition = fileName.lastIndexOf(".");
			if (dotPosition >= 0){
				extension = fileName.substring(dotPosition);
			}
			String baseName = fileName.substring(0, fileName.length() - extension.length());
			int appendixNo = 1;
			//check if the file name is already taken
			while (destination.exists()){
				String newFileName = baseName + "(" + appendixNo + ")";
				destination = new File(parentDir, newFileName + extension);
				appendixNo++;
			}
			if (!destination.exists()) {
				try {
					// A creation failure is only logged and the task still starts; DownloadTask
					// tries to create the file again if it is still missing.
					destination.createNewFile();
				} catch (IOException e) {
					Log.e("", "", e);
				}
			}
			//ready to download.
			DownloadTask dTask = new DownloadTask(this, MODE_NEW_COPY,
					document, destination, handler);
			dTask.execute();
		} else {
			// download over the file with the document's own name
			File parentDir = new File(ROOT_DIR);
			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}
			
			File destination = fileInDir(parentDir, document.getFileName());
			if (destination == null) {
				handler.sendEmptyMessage(22);
				return;
			}
			if (!destination.exists()) {
				try {
					destination.createNewFile();
				} catch (IOException e) {
					Log.e("", "", e);
				}
			}
			
			DownloadTask dTask = new DownloadTask(this, MODE_REPLACE,
					document, destination, handler);
			dTask.execute();
		}
		
	}
	
	/**
	 * Replaces the platform separator in the name with '_' and returns the file only when its
	 * canonical path starts with dir's canonical path plus a separator. For example, ".." is left
	 * as it is, resolves to the parent directory and so yields null; any IOException also yields
	 * null.
	 */
	private static File fileInDir(File dir, String fileName) {
		File file = new File(dir, fileName.replace(File.separatorChar, '_'));
		try {
			String dirPath = dir.getCanonicalPath() + File.separator;
			if (file.getCanonicalPath().startsWith(dirPath)) {
				return file;
			}
		} catch (IOException e) {
			Log.e("", "", e);
		}
		return null;
	}
	
	/**
	 * Takes untyped entries, as getCheckedItems returns them, and casts each one to DocumentEntry.
	 * An error on one entry is logged and the loop goes on to the next.
	 */
	public void trashEntries(Object[] entries) {
		for (Object obj: entries) {
			DocumentEntry entry = (DocumentEntry)obj;
			try {
				gdataClient.trashEntry(entry);
			} catch (ServiceException e) {
				Log.e("", "", e);
			} catch (IOException e) {
				Log.e("", "", e);
			} catch (NetworkException e) {
				Log.e("", "", e);
			}
		}
	}
	
	/**
	 * Handles errors per entry as trashEntries does, but calls deleteDocument instead.
	 */
	public void deleteEntries(DocumentEntry[] entries) {
		
		for (DocumentEntry entry: entries) {
			try {
				gdataClient.deleteDocument(entry);
			} catch (ServiceException e) {
				Log.e("", "", e);
			} catch (IOException e) {
				Log.e("", "", e);
			} catch (NetworkException e) {
				Log.e("", "", e);
			}
		}
	}	
}
