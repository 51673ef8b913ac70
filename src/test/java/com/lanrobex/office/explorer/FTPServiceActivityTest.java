/*
 * Drives the FTP server feature end to end. One test writes a file into the emulated storage root,
 * points the server at a free local port, starts the service from the FTP screen's toggle, speaks
 * raw FTP to it over a socket, and then stops it again. The other checks that with Wi-Fi connected
 * the panel starts the service at launch, and stops doing so once the settings tab's check box is
 * cleared. Both tests set the static PreferenceConfig.rootDirectory to the storage root before any
 * activity is built. The service is never run by the activity that asks for it: each test builds
 * it by hand from the intent the shadow recorded.
 */
package com.lanrobex.office.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrobex.office.explorer.swiftp.FTPServerService;
import com.lanrobex.office.explorer.swiftp.PreferenceConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class FTPServiceActivityTest {

	/** The FTP screen's button starts the server on the storage root; an FTP client reads a file there, but cannot write without a set user; the button stops it. */
	@Test
	public void toggleServesStorageOverFtp() throws Exception {
		// Storage has to read as mounted and its root has to exist first, so the file written
		// below lands in the directory the server later serves through
		// PreferenceConfig.rootDirectory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		root.mkdirs();
		PreferenceConfig.rootDirectory = root.getPath();
		// The file holds 9 bytes ("hello ftp"), which is the size the SIZE command must later
		// report as "213 9".
		FileOutputStream out = new FileOutputStream(new File(root, "hello.txt"));
		out.write("hello ftp".getBytes());
		out.close();
		OfficePanelActivity panel = Robolectric.buildActivity(OfficePanelActivity.class).setup().get();
		WifiManager wifi = (WifiManager) panel.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The Wi-Fi shadow is given an address so the screen can build its ftp URL. setInetAddress
		// is hidden from the public SDK, so it is called by reflection.
		WifiInfo info = ShadowWifiInfo.newInstance();
		WifiInfo.class.getMethod("setInetAddress", java.net.InetAddress.class).invoke(info,
				java.net.InetAddress.getByAddress(new byte[] { (byte) 192, (byte) 168, 0, 1 }));
		shadowOf(wifi).setConnectionInfo(info);
		// Binding port 0 lets the system choose a free port. The socket is closed at once so the
		// FTP server can bind that same port.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		// The port is stored under "portNum" before the service is created, so the server listens
		// on it and the screen shows it.
		panel.getSharedPreferences(PreferenceConfig.getPrefsName(), PreferenceConfig.getPrefsMode()).edit().putInt("portNum", port).commit();

		// openFtpService only records the screen's intent, so the activity is built from that
		// intent by hand. The service is built the same way from the intent the toggle records.
		panel.getCurrentFragment().openFtpService();
		Intent screen = shadowOf(panel).getNextStartedActivity();
		FTPServiceActivity activity = Robolectric.buildActivity(FTPServiceActivity.class, screen).setup().get();
		activity.findViewById(IdRes.start_stop_button).performClick();
		Intent start = shadowOf(activity).getNextStartedService();
		// startCommand(0, 1) passes no flags and start id 1. Idling the main looper afterwards
		// runs whatever the service and the screen posted, before isRunning and the address text
		// are checked.
		ServiceController<FTPServerService> service = Robolectric.buildService(FTPServerService.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FTPServerService.isRunning());
		assertEquals("ftp://192.168.0.1:" + port, ((TextView) activity.findViewById(IdRes.ip_address)).getText().toString());

		// Each reply line is read right after its command. The codes are standard FTP: 220
		// greeting, 331 password wanted, 230 logged in, 200 command OK, 213 file status, 550
		// refused.
		Socket socket = new Socket("localhost", port);
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
		OutputStream cmd = socket.getOutputStream();
		assertTrue(in.readLine().startsWith("220"));
		cmd.write("USER anonymous\r\n".getBytes());
		assertTrue(in.readLine().startsWith("331"));
		cmd.write("PASS guest\r\n".getBytes());
		assertTrue(in.readLine().startsWith("230"));
		// Binary type is set before SIZE, so the reply counts raw bytes.
		cmd.write("TYPE I\r\n".getBytes());
		assertTrue(in.readLine().startsWith("200"));
		cmd.write("SIZE hello.txt\r\n".getBytes());
		assertEquals("213 9", in.readLine());
		// with no username and password set, the anonymous user may read but not write
		cmd.write("MKD upload\r\n".getBytes());
		assertTrue(in.readLine().startsWith("550"));
		// The refusal is checked on disk too, not only through the reply code.
		assertFalse(new File(root, "upload").exists());
		socket.close();

		// A second click on the same button asks for a stop, and the shadow records it. The
		// service object is then destroyed by hand, and only after that is isRunning expected to
		// be false.
		activity.findViewById(IdRes.start_stop_button).performClick();
		assertEquals(FTPServerService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertFalse(FTPServerService.isRunning());
	}

	/** With Wi-Fi up the panel starts the FTP server at launch, until the settings tab's box is cleared. */
	@Test
	public void settingsBoxDecidesStartAtLaunch() {
		// The same root setup as in the first test, because the panel may start the server while
		// it is being set up.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		PreferenceConfig.rootDirectory = Environment.getExternalStorageDirectory().getPath();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The panel ties its start at launch to Wi-Fi being up, so the connectivity shadow reports
		// a connected Wi-Fi network.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		OfficePanelActivity panel = Robolectric.buildActivity(OfficePanelActivity.class).setup().get();
		// With no choice stored yet, the first launch starts the service.
		assertEquals(FTPServerService.class.getName(), shadowOf(panel).getNextStartedService().getComponent().getClassName());
		// Page 4 of the pager is the settings tab. Idling lets its fragment build its view before
		// the box is looked up by its label.
		panel.pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
		panel.getCurrentFragment().getView().findViewsWithText(found, "Start the FTP server at launch", android.view.View.FIND_VIEWS_WITH_TEXT);
		// The first view whose text matches the label is taken as the box; the cast fails if it is
		// some other kind of view.
		CheckBox box = (CheckBox) found.get(0);
		assertTrue(box.isChecked());
		box.performClick();

		// The cleared box is kept across launches: a fresh panel, under the same connectivity,
		// records no started service.
		OfficePanelActivity next = Robolectric.buildActivity(OfficePanelActivity.class).setup().get();
		assertNull(shadowOf(next).getNextStartedService());
	}
}
