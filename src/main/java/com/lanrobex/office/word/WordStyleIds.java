/*
 * Holds int resource id constants: four fixed numeric values and two menu ids from the generated R
 * class, for the bookmark and context menus.
 */
package com.lanrobex.office.word;

import com.dydstud.docs.R;

/**
 * Resource ids used by this package.
 */
public final class WordStyleIds {
    public static final int styleA = 2131558401;
    public static final int styleB = 2131558404;
    public static final int styleC = 2131558402;
    public static final int styleD = 2131558403;
    public static final int bookmarkMenu = R.menu.word_bookmark_menu;
    public static final int styleId_d = R.menu.word_context_menu;
}
