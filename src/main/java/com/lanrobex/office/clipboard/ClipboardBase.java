/*
 * Puts text on the system clipboard with an Annotation span over its first character, keyed by a
 * per-name key, and later checks whether the clipboard text still carries that exact mark. open()
 * must run before any other call, because it creates the temp-file store under the app's files
 * directory and fetches the ClipboardManager that the text methods use. save() clears that store
 * and release() drops the reference to it.
 */
package com.lanrobex.office.clipboard;

import android.content.Context;
import android.text.Annotation;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;

import com.lanrobex.tempfiles.TempDirs;
import com.lanrobex.tempfiles.TempFilesManager;

public abstract class ClipboardBase {
    private static final String FILE_PREFIX = ".clipboard";
    private static final String CLIPBOARD_KEY_PREFIX = "com.lanrobex.clipboard";
    private static final String MARKER_VALUE = "hello human";

    private Context context;
    private ClipboardManager clipboard;
    protected String key;
    protected String fileName;
    protected TempFilesManager store;

    public ClipboardBase(Context context, String name) {
        this.context = context;
        // Appending name to both prefixes gives each instance its own store directory and its own
        // marker key.
        fileName = FILE_PREFIX + name;
        key = CLIPBOARD_KEY_PREFIX + name;
    }

    public void save() {
        store.clear();
    }

    public void release() {
        store = null;

    }

    public CharSequence getText() {
        return clipboard.getText();
    }

    public boolean hasText() {
        return clipboard.hasText();
    }

    /**
     * Returns false for an empty clipboard. Returns true for text that is not Spanned, or whose
     * first-character Annotation is missing or differs in key or value. Only a matching mark gives
     * false for non-empty text.
     */
    public boolean isTampered() {
        boolean tampered = true;

        if (hasText()) {
            CharSequence text = clipboard.getText();
            if (text != null && text instanceof Spanned) {
                Spanned spanned = (Spanned)text;
                Annotation[] annotations = spanned.getSpans(0, 1, Annotation.class);
                if (annotations.length > 0) {
                    tampered = (! annotations[0].getKey().equals(key)) ||
                            (! annotations[0].getValue().equals(MARKER_VALUE));
                }
            }
        } else {
            tampered = false;
        }

        return tampered;
    }

    public void open() {
        String tempDirName = context.getFilesDir().getAbsolutePath() +  "/" + fileName;
        store = TempDirs.createDirectory(tempDirName);
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void setText(CharSequence text) {
        // The mark spans index 0 to 1, so empty text becomes one space to give the span a
        // character to cover.
        if (text.length() == 0) {
            text = " ";
        }

        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new Annotation(key, MARKER_VALUE), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clipboard.setText(spannable);
    }
}
