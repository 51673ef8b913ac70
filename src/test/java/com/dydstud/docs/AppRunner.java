package com.dydstud.docs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import com.lanrobex.office.explorer.cloudsync.FileUtils;
import java.io.File;
import java.time.Duration;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app inside a Robolectric test the way the program does: the manifest's launcher, or
 * the intent that the explorer sends for a file (FileUtils.openWithApp), resolved through the
 * manifest; then it starts each activity that was started in turn, letting the main looper run,
 * and gives back the last one still on screen.
 */
public final class AppRunner {

	private AppRunner() {
	}

	public static Activity startLauncher() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		return follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName()));
	}

	public static Activity openFile(File file) throws Exception {
		// The action and MIME type must match a manifest filter, or launch finds no activity and
		// the run ends.
		Intent intent = new Intent("com.dydstud.docs");
		intent.setDataAndType(Uri.fromFile(file), FileUtils.getMimeTypeForExtension(file.getPath()));
		return follow(intent);
	}

	/** Starts the activity that answers the intent, then each one started after it. */
	public static Activity follow(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity screen = null;
		// At most 12 activities are followed, so activities that keep starting others cannot loop
		// forever.
		for (int i = 0; intent != null && i < 12; i++) {
			Activity started = launch(app, intent);
			// An activity that finishes at once, such as a splash screen, is never the one
			// returned.
			if (started != null && !started.isFinishing()) {
				screen = started;
			}
			idle();
			// This is null when nothing more was started, which ends the loop.
			intent = shadowOf(app).getNextStartedActivity();
		}
		// The chosen activity may have finished while the looper ran after it.
		if (screen != null && screen.isFinishing()) {
			return null;
		}
		return screen;
	}

	/** Lets the main looper run its tasks, delayed ones included, for a few seconds. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	/**
	 * Lets the main looper run and waits (real time, up to ten seconds) while a progress dialog
	 * shows, for the loading threads that the viewers and editors start.
	 */
	public static void settle() throws InterruptedException {
		idle();
		// 50 waits of 200 ms give ten seconds at most.
		for (int i = 0; i < 50 && loading(); i++) {
			Thread.sleep(200);
			// The sleep gives loading threads real time; idle then runs the tasks they posted to
			// the main looper.
			idle();
		}
	}

	private static boolean loading() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ProgressDialog && dialog.isShowing();
	}

	private static Activity launch(Application app, Intent intent) throws ClassNotFoundException {
		String className;
		if (intent.getComponent() != null) {
			className = intent.getComponent().getClassName();
		} else {
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
			if (found.isEmpty()) {
				System.out.println("No activity answers " + intent);
				return null;
			}
			// When several activities answer, the first one found is used.
			className = found.get(0).activityInfo.name;
		}
		System.out.println("Starting " + className + " for " + intent);
		Class<? extends Activity> cls = Class.forName(className).asSubclass(Activity.class);
		// setup drives the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
