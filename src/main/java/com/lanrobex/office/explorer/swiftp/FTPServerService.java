/*
 * Runs an FTP server as an Android service. The server and an application context are static, so
 * the static helpers answer for whichever instance exists. onCreate sets the context.
 * onStartCommand builds and starts a server if none is running, and onDestroy stops it. Both
 * report the change through ServiceNotifier. The settings, and so the port, are readable only once
 * the service has been created.
 */
package com.lanrobex.office.explorer.swiftp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the storage root over FTP while it runs. The FTP protocol is Apache FtpServer's; the
 * user is "username"/"password" from the settings when both are set, with write permission, else
 * anonymous, read only.
 */
public class FTPServerService extends Service {
	private static final String TAG = "FtpLog";
	private static final int DEFAULT_PORT = 2121;

	/**
	 * Static, so isRunning reflects the one server across instances and callers.
	 */
	private static FtpServer server;
	private static Context context;

	public static boolean isRunning() {
		return server != null && !server.isStopped();
	}

	public static SharedPreferences getSettings() {
		if (context == null) {
			return null;
		}
		// Returns null until onCreate has stored a context.
		return context.getSharedPreferences(PreferenceConfig.getPrefsName(), PreferenceConfig.getPrefsMode());
	}

	public static int getPort() {
		SharedPreferences settings = getSettings();
		// Without settings, or with no portNum saved, the port is 2121.
		return settings == null ? DEFAULT_PORT : settings.getInt("portNum", DEFAULT_PORT);
	}

	/**
	 * The address of this device on the Wi-Fi network, or null when it has none.
	 */
	public static InetAddress getWifiIp() {
		if (context == null) {
			return null;
		}
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The int holds the IPv4 address with its first octet in the lowest byte.
		int ip = wifi.getConnectionInfo().getIpAddress();
		// 0 means the device has no Wi-Fi address.
		if (ip == 0) {
			return null;
		}
		// Worked example: 0x0101A8C0 gives the bytes C0, A8, 01, 01, which is 192.168.1.1.
		byte[] bytes = { (byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24) };
		try {
			return InetAddress.getByAddress(bytes);
		} catch (UnknownHostException e) {
			return null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start request while the server runs only returns the flag and sends no notice.
		if (!isRunning()) {
			try {
				server = createServer();
				server.start();
				Log.i(TAG, "FTP server started on port " + getPort());
			} catch (FtpException e) {
				FtpServerState.setLastError(e.getMessage());
				// The failed server is cleared so that isRunning reports false. The error message
				// stays in FtpServerState.
				server = null;
				stopSelf();
			}
			ServiceNotifier.notifyStateChanged();
		}
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	private FtpServer createServer() throws FtpException {
		File root = FtpServerState.getRootDirectory();
		if (root == null) {
			// With no root chosen in FtpServerState, the configured default directory is served.
			root = new File(PreferenceConfig.rootDirectory);
		}
		// onCreate has already set the context by the time a start command arrives, so the
		// settings are not null here.
		SharedPreferences settings = getSettings();
		String username = settings.getString("username", null);
		String password = settings.getString("password", null);

		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setPort(getPort());
		serverFactory.addListener("default", listenerFactory.createListener());

		UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		// Only null is tested, so an empty stored name or password still counts as set.
		if (username != null && password != null) {
			user.setName(username);
			user.setPassword(password);
		} else {
			user.setName("anonymous");
		}
		user.setHomeDirectory(root.getAbsolutePath());
		List<Authority> authorities = new ArrayList<Authority>();
		// Only a named user gets write permission. The anonymous user has no authorities.
		if (username != null && password != null) {
			authorities.add(new WritePermission());
		}
		user.setAuthorities(authorities);
		// The user is stored in the user manager before the manager goes to the factory, so the
		// user exists when the server starts.
		userManager.save(user);
		serverFactory.setUserManager(userManager);
		return serverFactory.createServer();
	}

	@Override
	public void onDestroy() {
		if (server != null) {
			server.stop();
			// Clearing the server makes isRunning false and lets the next start command build a
			// new one.
			server = null;
			Log.i(TAG, "FTP server stopped");
		}
		// A notice goes out even when no server was running.
		ServiceNotifier.notifyStateChanged();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
