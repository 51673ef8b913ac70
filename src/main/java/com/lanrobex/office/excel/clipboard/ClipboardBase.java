/*
 * Wraps the platform text clipboard so the app can tell its own copies from text put there by
 * others, and pairs it with a private temp directory for the copied data. open must run before any
 * other call, because it creates both the storage and the clipboard manager. copy tags the first
 * character of the text with an Annotation span that holds a key for this clipboard, and
 * isForeignClip looks for that tag. close asks the storage to delete all its files, while release
 * only drops the storage reference.
 */
package com.lanrobex.office.excel.clipboard;

import android.content.Context;
import android.text.Annotation;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;

import com.lanrobex.office.excel.storage.TempDirectories;
import com.lanrobex.office.excel.storage.TempFileManager;

@SuppressWarnings("deprecation")
public abstract class ClipboardBase {

	private static final String KEY_PREFIX = "com.lanrobex.excel2007.clipboard";
	private static final String MARKER_VALUE = "ewnh2839weiiu!@342@^&4";
	private static final String FILE_PREFIX = ".clipboard";

	/**
	 * fileName names the temp directory under the app's files dir, and markerName is the
	 * annotation key for this clipboard; for example, clipName "excel" gives ".clipboardexcel" and
	 * KEY_PREFIX followed by "excel".
	 */
	protected String fileName, markerName;

	protected TempFileManager storage;
	private ClipboardManager clipboardManager;
	private Context context;

	public ClipboardBase(Context context, String clipName) {
		this.context = context;
		this.fileName = FILE_PREFIX + clipName;
		this.markerName = KEY_PREFIX + clipName;
	}

	public void close() {
		storage.deleteAll();
	}

	public void release() {
		storage = null;
	}

	public CharSequence getText() {
		return clipboardManager.getText();
	}

	public boolean hasText() {
		return clipboardManager.hasText();
	}

	/**
	 * Returns false only if the clipboard holds text marked by this clipboard.
	 */
	public boolean isForeignClip() {
		CharSequence clip = getText();
		boolean foundMark = false;

		// An empty clipboard carries no mark, so it counts as foreign.
		if (!hasText())
			return true;

		if (clip instanceof Spanned) {
			// Only spans on the first character are checked, since that is where copy puts the
			// mark, and only the first such annotation is compared.
			Annotation[] myMarks = ((Spanned) clip).getSpans(0, 1, Annotation.class);
			if (myMarks.length > 0) {
				String myKey = myMarks[0].getKey();
				String myValue = myMarks[0].getValue();
				if (myKey.equals(this.markerName) && myValue.equals(MARKER_VALUE))
					foundMark = true;
			}
		}

		return !foundMark;
	}

	public void open() {
		String fullName = this.context.getFilesDir().getAbsolutePath() + "/" + fileName;

		storage = TempDirectories.openDirectory(fullName);
		clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public void copy(CharSequence text) {
		// Empty text becomes a single space so there is a first character to carry the marker span
		// over range 0 to 1.
		if (text.length() == 0)
			text = " ";
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new Annotation(markerName, MARKER_VALUE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		clipboardManager.setText(ss);
	}
}
