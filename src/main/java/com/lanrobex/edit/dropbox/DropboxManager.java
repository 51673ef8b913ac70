/*
 * Process-wide singleton that owns the Dropbox client and session shared by the login, link and
 * download tasks. Each getInstance overload records the latest caller. Methods that use activity
 * or loginActivity need the matching overload to have been called first. The session is built
 * lazily with fixed hosts and port 80. download maps a remote entry to a file under DROPBOX_DIR,
 * rejects paths that resolve outside it, and starts a DownloadTask.
 */
package com.lanrobex.edit.dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.a.a.DropboxClient;
import com.a.a.Session;
import com.lanrobex.office.explorer.OfficeBaseActivity;
import com.lanrobex.office.explorer.StringIds;
import com.lanrobex.office.explorer.model.RemoteFileEntry;
import com.lanrobex.office.explorer.util.AccountCodec;

import java.io.File;
import java.io.IOException;

public class DropboxManager {

	public static final String 
		PREFS_NAME = "dropbox_prefs",
		KEY_ACCESS_KEY = "dropbox_access_key",
		KEY_ACCESS_SECRET = "dropbox_access_secret",
		ACCOUNT_TYPE = "dropbox",
		DROPBOX_DIR = "/sdcard/My Dropbox";

	public static final int
		MODE_OPEN = 0,
		MODE_SAVE = 1;

	private static final String APP_KEY = "YOUR_APP_KEY", APP_SECRET = "YOUR_APP_SECRET";

	/**
	 * Created eagerly; both overloads return this one object, so the session and activities
	 * persist across screens.
	 */
	private static DropboxManager INSTANCE = new DropboxManager();

	private Session session;

	private OfficeBaseActivity activity;
	private DropboxLoginActivity loginActivity;
	private DropboxClient api = new DropboxClient();

	private DropboxManager() {

	}

	public static DropboxManager getInstance(OfficeBaseActivity activity) {
		INSTANCE.activity = activity;
		return INSTANCE;
	}

	public static DropboxManager getInstance(DropboxLoginActivity activity) {
		INSTANCE.loginActivity = activity;
		return INSTANCE;
	}

	/**
	 * Returns the stored access key and secret, or null if either is missing.
	 */
	public String[] getStoredLogin() {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final String key = prefs.getString(KEY_ACCESS_KEY, null);
		final String secret = prefs.getString(KEY_ACCESS_SECRET, null);
		if (key != null && secret != null) 
			return new String[]{key, secret};
		return null;
	}

	public void storeAccount(String user,String password) {
		// Accounts go into a separate "account_preferences" file. The key is the encoded user plus
		// "&dropbox" and the value is the encoded password; AccountCodec uses activity while the
		// preferences come from loginActivity.
		SharedPreferences.Editor editor = loginActivity.getSharedPreferences("account_preferences", Context.MODE_PRIVATE).edit();
		user = new AccountCodec(activity).encode(user);
		password = new AccountCodec(activity).encode(password);

		editor.putString(user+"&"+DropboxManager.ACCOUNT_TYPE, password);

		editor.commit();
	}

	public void clearStoredLogin() {
		final SharedPreferences.Editor edit = loginActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		// Only the token file is cleared; accounts saved by storeAccount stay.
		edit.clear();
		edit.commit();
	}


	public void logout() {
		api.logout();
		clearStoredLogin();
	}

	protected Session getSession() {
		// A null session, initially or after setSession(null), makes the next call build a fresh
		// one.
		if (session == null) {
			session = api.newSession(null, false);    
			session.appKey = APP_KEY;
			session.appSecret = APP_SECRET;
			session.apiHost = "api.dropbox.com";
			session.contentHost = "api-content.dropbox.com";
			session.port = 80;
		}
		return this.session;
	}
	public void setSession(Session session) {
		this.session = session;
	}
	protected boolean restoreSession(String[] key) {

		boolean isLoggedin = false;

		if (this.session == null) {
			this.session = DropboxManager.INSTANCE.getSession();
		}
		if (key != null) {
			// A failed restore leaves the field null, so a later getSession call starts over with
			// defaults.
			this.session = api.restoreSession(key[0],key[1], this.session);
			if (this.session != null) {
				isLoggedin = true;
			} 
		}
		
		if(!isLoggedin){
			// Also shown when no stored tokens were passed.
			Toast.makeText(activity, "Failed user authentication for stored login tokens.", Toast.LENGTH_SHORT).show();
		}
		
		return isLoggedin;
	}

	/**
	 * Checks the entered account and starts logging in.
	 */
	public void login(String user,String password,Handler handler){

		if(user.length()<5||user.indexOf("@")==-1||user.indexOf(".")==-1){
			Toast.makeText(this.loginActivity, StringIds.invalid_email, Toast.LENGTH_SHORT).show();
			loginActivity.finish();
			return;
		}

		if(password.length()<6){
			Toast.makeText(this.loginActivity, StringIds.password_too_short, Toast.LENGTH_SHORT).show();
			loginActivity.finish();
		}else{
			new LoginTask(this.loginActivity,user, password,this.getSession(), handler)
			.execute();
		}   

	}

	public void download(final boolean openMode, final RemoteFileEntry entry, final Handler handler){
		if(openMode){
			final String fileName = entry.getName();
			// The parent is appended as text: parent "/Docs" gives "/sdcard/My Dropbox/Docs".
			final File parentDir = new File(DROPBOX_DIR + entry.getParent());
			final File target = new File(parentDir,fileName);
			// The canonical check catches ".." segments: parent "/../x" resolves outside
			// DROPBOX_DIR and is rejected with the open-mode failure 22.
			if(!isInsideDropboxDir(parentDir) || !isInsideDropboxDir(target)){
				handler.sendEmptyMessage(22);
				return;
			}
			if(!parentDir.exists()){
				parentDir.mkdirs();
			}

			// openMode is true here, so this is always MODE_OPEN, and an existing file at target
			// is overwritten.
			new DownloadTask(this, openMode ? MODE_OPEN : MODE_SAVE, entry, target, handler).execute();
		}else{
			final String name = entry.getName();
			final String parent = entry.getParent();

			final int index = name.lastIndexOf(".");
			String fileName = null;
			String extension = "";

			// The split uses the last dot: "report.v2.doc" gives "report.v2" and ".doc"; "README"
			// keeps an empty extension.
			if(index>=0){
				fileName = name.substring(0, index);
				extension = name.substring(index);
			}else{
				fileName = name;
			}

			final String parentName = DROPBOX_DIR + parent;
			final File parentFile = new File(parentName);
			if(!isInsideDropboxDir(parentFile)
					|| !isInsideDropboxDir(new File(parentFile, fileName+extension))){
				handler.sendEmptyMessage(33);
				return;
			}
			if(!parentFile.exists()){
				parentFile.mkdirs();
			}

			File sVirtualFile = new File(parentFile, fileName+extension);

			// add a number until the name is free
			int i = 1;
			// Save never overwrites: if report.doc exists it tries report(1).doc, then
			// report(2).doc, until a name is free.
			while(sVirtualFile.exists()){
				String name0 = fileName+"("+i+")";
				sVirtualFile = new File(parentFile, name0+extension);

				i++;
			}

			new DownloadTask(this, openMode ? MODE_OPEN : MODE_SAVE, entry, sVirtualFile, handler).execute();
		}
	}

	public DropboxClient getApi() {
		return api;
	}

	private static boolean isInsideDropboxDir(File file) {
		try {
			final String base = new File(DROPBOX_DIR).getCanonicalPath();
			final String path = file.getCanonicalPath();
			// Appending the separator stops a sibling such as "/sdcard/My Dropbox2" from matching
			// the base prefix. A path that cannot be resolved is treated as outside.
			return path.equals(base) || path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}


}
