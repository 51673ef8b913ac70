package com.dydstud.docs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.lanrobex.office.tempdir.TempDirRecord;
import com.lanrobex.office.tempdir.TempDirStore;
import com.lanrobex.office.word.WordEditor;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start (./start [FILE]): runs the app under Robolectric through AppRunner (the launcher,
 * or FILE opened as the explorer opens it), writes the window to screen.png and prints the texts
 * on screen. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		// An empty path makes start open the launcher instead of a file.
		System.setProperty("start.file", args.length > 0 ? new File(args[0]).getAbsolutePath() : "");
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The exit code is 1 when any test failed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		String file = System.getProperty("start.file", "");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity screen = file.isEmpty() ? AppRunner.startLauncher() : AppRunner.openFile(new File(file));
		if (screen == null) {
			System.out.println("No activity is left on screen.");
			return;
		}
		AppRunner.settle();
		if (screen instanceof WordEditor) {
			// The Word editor shows a progress bar, not a dialog: its load ends when its temp dir is marked loaded.
			WordEditor editor = (WordEditor) screen;
			// This waits ten seconds at most: 100 waits of 100 ms.
			for (int i = 0; i < 100 && !loaded(editor); i++) {
				Thread.sleep(100);
				AppRunner.idle();
			}
			// Its pictures are decoded on the loader's thread once they are first drawn: draw, and let them come.
			View view = editor.getEditorView();
			// A view of zero size still gets a 1x1 bitmap; createBitmap rejects zero width or
			// height.
			view.draw(new Canvas(Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888)));
			// This gives the loader's thread about a second for the pictures the draw asked for.
			for (int i = 0; i < 10; i++) {
				Thread.sleep(100);
				AppRunner.idle();
			}
		}
		System.out.println("Activity: " + screen.getClass().getName());
		View decor = screen.getWindow().getDecorView();
		printTexts(decor);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View dialogView = null;
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			dialogView = dialog.getWindow().getDecorView();
			printTexts(dialogView);
		}
		writeScreen(decor, dialogView);
	}

	/** Whether the Word editor's load has ended (its temp folder's record is marked loaded). */
	public static boolean loaded(WordEditor editor) {
		// A null tempStorage, before any load has begun, counts as not loaded.
		TempDirRecord record = editor.tempStorage == null ? null
				: TempDirStore.getRecord(editor, editor.tempStorage.getDirectory().getPath());
		return record != null && record.isLoaded();
	}

	private static void printTexts(View view) {
		// A WebView is printed before the visible-rect check, because its size of zero would fail
		// that check.
		if (view.getVisibility() == View.VISIBLE && view instanceof WebView) {
			// Robolectric's WebView draws nothing and measures no size: print what it was given
			ShadowWebView web = Shadow.extract(view);
			ShadowWebView.LoadDataWithBaseURL data = web.getLastLoadDataWithBaseURL();
			System.out.println("  [web page] " + (data != null ? data.data : web.getLastLoadedUrl()));
		}
		// Hidden views and views entirely off screen are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	private static void writeScreen(View decor, View dialog) throws Exception {
		int width = Math.max(decor.getWidth(), 1);
		int height = Math.max(decor.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		// A dialog that has not been laid out has width 0 and is left out of the picture.
		if (dialog != null && dialog.getWidth() > 0) {
			canvas.save();
			// This centres the dialog, e.g. 800x600 in a 1080x1920 window is drawn at (140, 660).
			canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
			dialog.draw(canvas);
			canvas.restore();
		}
		// The start.screen property can change the output path; screen.png is relative to the
		// working directory.
		File out = new File(System.getProperty("start.screen", "screen.png"));
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Wrote " + out.getAbsolutePath() + " (" + width + "x" + height + ")");
	}
}
