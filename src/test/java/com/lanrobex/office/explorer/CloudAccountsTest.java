/*
 * Tests the accounts tab of the explorer started through AppRunner.startLauncher. Each test opens
 * the tab, and most then add an account through the service chooser grid and that service's login
 * screen, which Robolectric runs before its result is handed back to the panel. Google Docs tests
 * serve a temporary folder through DocsListServer, and the Dropbox test points the system property
 * dropbox.root at a folder. tearDown stops the server and clears that property. Work that finishes
 * off the main thread is awaited by waitFor, which polls a condition while idling the main looper.
 */
package com.lanrobex.office.explorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dydstud.docs.AppRunner;
import com.dydstud.docs.R;
import com.lanrobex.office.explorer.shared.CommonUtils;
import com.lanrobex.office.powerpoint.PowerPointActivity;

import api.wireless.gdata.server.DocsListServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The accounts tab of the running explorer: Google Docs, Dropbox, Box and the saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountsTest {
	/**
	 * Positions in the service chooser grid: chooseService clicks the child at this index, and
	 * addAccount uses GDOCS to pick the login button's label.
	 */
	private static final int GDOCS = 0, DROPBOX = 1, BOX = 2;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by openTab, which every test calls first.
	 */
	private Activity panel;
	/**
	 * Stays null in tests that start no server, hence the null check in tearDown.
	 */
	private DocsListServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
		// System properties live for the whole JVM, so the Dropbox root is cleared to keep it out
		// of later tests.
		System.clearProperty("dropbox.root");
	}

	@Test
	public void googleDocsListsDownloadsOpensAndDeletes() throws Exception {
		File docs = folder.newFolder("docs");
		// A zip holding one slide part, so the file has a pptx layout for the editor that opens
		// it.
		writePptx(new File(docs, "deck.pptx"));
		write(new File(docs, "notes.txt"), "notes");
		server = DocsListServer.start(docs);
		openTab();
		addAccount(GDOCS, true);
		openAccount(0);
		ListView files = (ListView) panel.findViewById(R.id.list_list);
		// Two rows, one for each file in the served folder.
		waitFor(() -> files.getChildCount() == 2);
		assertEquals("deck.pptx", text(files.getChildAt(0), IdRes.file_name));
		assertTrue(files.getChildAt(0).findViewById(IdRes.file_name).isShown());

		// Downloads land under /sdcard/My GDocs. Deleting any earlier copy first lets the later
		// delete assertion prove that this click wrote the file.
		File local = new File("/sdcard/My GDocs/deck.pptx");
		local.delete();
		files.performItemClick(files.getChildAt(0), 0, 0);
		Intent open = waitForStart();
		assertEquals(local.getPath(), open.getData().getPath());
		Activity editor = AppRunner.follow(open);
		assertTrue(editor instanceof PowerPointActivity);
		assertTrue(local.delete());

		FileBrowserFragment tab = ((OfficeBaseActivity) panel).currentFragment;
		tab.onViewChanged();
		files.performItemClick(files.getChildAt(1), 1, 1);
		tab.onViewChanged();
		// Confirming the dialog for the second row, notes.txt, removes that file from the server
		// folder, which is why the folder is left holding only deck.pptx.
		clickButton(ShadowDialog.getLatestDialog(), panel.getString(StringIds.ok));
		waitFor(() -> docs.list().length == 1);
		assertArrayEquals(new String[] { "deck.pptx" }, docs.list());
	}

	/** A file gone from the server by the time it is opened: the failure is reported and nothing opens. */
	@Test
	public void googleDocsFailedDownloadOpensNothing() throws Exception {
		File docs = folder.newFolder("docs");
		write(new File(docs, "notes.txt"), "notes");
		server = DocsListServer.start(docs);
		openTab();
		addAccount(GDOCS, true);
		openAccount(0);
		ListView files = (ListView) panel.findViewById(R.id.list_list);
		waitFor(() -> files.getChildCount() == 1);
		// The file is removed after it is listed, so the download that the click starts fails.
		assertTrue(new File(docs, "notes.txt").delete());
		files.performItemClick(files.getChildAt(0), 0, 0);
		waitFor(() -> panel.getString(R.string.transfer_data_failed).equals(ShadowToast.getTextOfLatestToast()));
		// The extra wait and idle give a late activity start a chance to show up before asserting
		// that none happened.
		Thread.sleep(200);
		AppRunner.idle();
		assertNull(shadowOf(panel).getNextStartedActivity());
		// Removes anything a partial download left on the device.
		new File("/sdcard/My GDocs/notes.txt").delete();
	}

	@Test
	public void dropboxBrowsesAFolderAndOpensADownload() throws Exception {
		File root = folder.newFolder("dropbox");
		new File(root, "Work").mkdir();
		write(new File(root, "Work/plan.txt"), "plan");
		// A fixed modification time, so the row's info text can be compared with
		// CommonUtils.formatDateTime of the same value.
		new File(root, "Work/plan.txt").setLastModified(1700000000000L);
		write(new File(root, "notes.txt"), "notes");
		System.setProperty("dropbox.root", root.getPath());
		openTab();
		// The Dropbox account goes straight to its file list, so unlike Google Docs there is no
		// openAccount call.
		addAccount(DROPBOX, false);
		ListView files = (ListView) panel.findViewById(R.id.list_list);
		// The root holds the Work folder and notes.txt; clicking row 0 below leads to a single-row
		// list, plan.txt.
		waitFor(() -> files.getChildCount() == 2);
		assertTrue(files.getChildAt(0).findViewById(IdRes.file_name).isShown());
		files.performItemClick(files.getChildAt(0), 0, 0);
		waitFor(() -> files.getChildCount() == 1);
		assertEquals("plan.txt", text(files.getChildAt(0), IdRes.file_name));
		assertEquals(CommonUtils.formatDateTime(1700000000000L), text(files.getChildAt(0), IdRes.file_info));

		files.performItemClick(files.getChildAt(0), 0, 0);
		Intent open = waitForStart();
		File local = new File(open.getData().getPath());
		// The local copy mirrors the remote path under /sdcard/My Dropbox.
		assertEquals("/sdcard/My Dropbox/Work/plan.txt", local.getPath());
		assertEquals("plan", new String(Files.readAllBytes(local.toPath()), "UTF-8"));
		assertTrue(local.delete());
	}

	@Test
	public void savedAccountIsCipheredListedAndRemovable() throws Exception {
		server = DocsListServer.start(folder.newFolder("docs"));
		openTab();
		addAccount(GDOCS, true);
		Map<String, ?> saved = panel.getSharedPreferences(AccountListFragment.PREFS_NAME, 0).getAll();
		assertEquals(1, saved.size());
		String key = saved.keySet().iterator().next();
		assertTrue(key.endsWith("&gdocs"));
		// With store set, exactly one entry is saved. Its key ends in the service tag, and neither
		// the user name in the key nor the password among the values appears as plain text.
		assertFalse(key.contains("me@example.com") || saved.containsValue("secret1"));
		ListView accounts = (ListView) panel.findViewById(R.id.accounts_list);
		// The accounts list still shows the readable user name.
		assertEquals("me@example.com", text(accounts.getChildAt(0), R.id.ListLabel));

		FileBrowserFragment tab = ((OfficeBaseActivity) panel).currentFragment;
		tab.onViewChanged();
		AppRunner.idle();
		accounts.performItemClick(accounts.getChildAt(0), 0, 0);
		tab.onViewChanged();
		clickButton(ShadowDialog.getLatestDialog(), panel.getString(StringIds.ok));
		AppRunner.idle();
		assertTrue(panel.getSharedPreferences(AccountListFragment.PREFS_NAME, 0).getAll().isEmpty());
		// Confirming the removal empties the saved preferences and brings back the empty-state
		// layout.
		assertTrue(panel.findViewById(R.id.Empty_Ready_Layout).isShown());
	}

	@Test
	public void boxItemOffersTheBoxApp() throws Exception {
		openTab();
		chooseService(BOX);
		Dialog offer = ShadowDialog.getLatestDialog();
		clickButton(offer, panel.getString(R.string.download));
		Intent market = shadowOf(panel).getNextStartedActivity();
		// The Box item adds no account; its dialog's download button opens a market search for the
		// Box app.
		assertEquals("market://search?q=pname:com.box.android", market.getDataString());
	}

	/**
	 * Replaces panel with the activity that AppRunner.startLauncher returns, then clicks the tab
	 * these tests use.
	 */
	private void openTab() throws Exception {
		panel = AppRunner.startLauncher();
		panel.findViewById(IdRes.tab_recent).performClick();
		AppRunner.idle();
	}

	/**
	 * Opens the chooser dialog from addButton and clicks the grid child at the service index.
	 */
	private void chooseService(int service) {
		panel.findViewById(R.id.addButton).performClick();
		AppRunner.idle();
		GridView services = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
		services.performItemClick(services.getChildAt(service), service, service);
		AppRunner.idle();
	}

	/** Adds an account through the service chooser and the service's login screen. */
	private void addAccount(int service, boolean store) throws Exception {
		chooseService(service);
		// Robolectric records a startActivityForResult in both of its started-activity queues.
		// Taking the plain-queue copy as well keeps waitForStart and later checks from seeing the
		// login screen.
		ShadowActivity.IntentForResult login = shadowOf(panel).getNextStartedActivityForResult();
		shadowOf(panel).getNextStartedActivity();
		// The login class is resolved by name from the intent's component, so one helper serves
		// every service's login screen.
		Activity screen = Robolectric.buildActivity(
				Class.forName(login.intent.getComponent().getClassName()).asSubclass(Activity.class), login.intent)
				.setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(IdRes.user_name)).setText("me@example.com");
		((EditText) dialog.findViewById(IdRes.password)).setText("secret1");
		((CheckBox) dialog.findViewById(IdRes.store_account)).setChecked(store);
		clickButton(dialog, screen.getString(service == GDOCS ? StringIds.login_button : StringIds.login));
		// Login may finish off the main thread, so the test waits until the screen is finishing
		// before reading its result.
		waitFor(() -> screen.isFinishing());
		shadowOf(panel).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		AppRunner.idle();
	}

	private void openAccount(int position) {
		ListView accounts = (ListView) panel.findViewById(R.id.accounts_list);
		accounts.performItemClick(accounts.getChildAt(position), position, position);
	}

	/**
	 * Peeks rather than takes while waiting, so the intent is still queued when it is returned.
	 */
	private Intent waitForStart() throws Exception {
		waitFor(() -> shadowOf(panel).peekNextStartedActivity() != null);
		return shadowOf(panel).getNextStartedActivity();
	}

	/** Lets the main looper and the tasks' threads run until the condition holds. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 1200 rounds of 25 ms, about 30 seconds. A last idle and check follow, so a
		// timeout fails the assertion instead of passing quietly.
		for (int i = 0; i < 1200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.call());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The label doubles as the failure message when no matching button is found.
	 */
	private static void clickButton(Dialog dialog, String label) {
		assertTrue(label, click(dialog.getWindow().getDecorView(), label));
	}

	/**
	 * Searches the view tree depth first for a Button whose text equals the label exactly,
	 * clicking the first it finds; returns false if there is none.
	 */
	private static boolean click(View view, String label) {
		if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void write(File file, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	private static void writePptx(File file) throws Exception {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		zip.putNextEntry(new ZipEntry("ppt/slides/slide1.xml"));
		zip.write("<x/>".getBytes("UTF-8"));
		zip.close();
	}
}
