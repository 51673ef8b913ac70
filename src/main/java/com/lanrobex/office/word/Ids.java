package com.lanrobex.office.word;

import com.dydstud.docs.R;

/**
 * String resource ids shared by the Word dialogs.
 */
public final class Ids {
    public static final int bookmarksTitle = R.string.bookmarksTitle;
    public static final int cancel = R.string.cancel;
    public static final int charsetTitle = R.string.charsetTitle;
    public static final int close = R.string.close;
    public static final int defaultCharset = R.string.defaultCharset;
    public static final int ok = R.string.ok;
    public static final int wordCountTitle = R.string.wordCountTitle;
}
