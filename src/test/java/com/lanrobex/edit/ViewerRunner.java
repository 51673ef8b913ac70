package com.lanrobex.edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dydstud.docs.AppRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.RuntimeEnvironment;

/**
 * Opens a file as the explorer does (launcher, DefaultEntry, viewer) and follows what the viewers
 * start from their loading threads until the wanted screen is up.
 */
public final class ViewerRunner {

	private ViewerRunner() {
	}

	/**
	 * Makes at most 200 rounds of 50 ms, about ten seconds. If another screen is still up at the
	 * end, the cast throws ClassCastException.
	 */
	public static <T extends Activity> T open(File file, Class<T> screenClass) throws Exception {
		Activity screen = AppRunner.openFile(file);
		for (int i = 0; i < 200 && !screenClass.isInstance(screen); i++) {
			Thread.sleep(50);
			// Idles after the sleep so that what the loading thread posted runs before the next
			// started intent is checked.
			AppRunner.idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				screen = AppRunner.follow(next);
			}
		}
		return screenClass.cast(screen);
	}

	/** Runs the main looper until the viewer's loading thread has reported, or ten seconds pass. */
	public static void awaitLoaded(java.util.function.BooleanSupplier loaded) throws InterruptedException {
		for (int i = 0; i < 200 && !loaded.getAsBoolean(); i++) {
			Thread.sleep(50);
			AppRunner.idle();
		}
	}

	/**
	 * Viewers open files by path, so the resource is copied to a temp file that keeps the given
	 * suffix. A missing resource gives a null stream, and Files.copy then fails.
	 */
	public static File copyResource(String name, String suffix) throws Exception {
		File file = File.createTempFile("viewer", suffix);
		try (InputStream in = ViewerRunner.class.getResourceAsStream(name)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}
}
