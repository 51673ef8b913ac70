package com.lanrobex.res;

import com.dydstud.docs.R;

/**
 * Layouts of the CHM viewer.
 */
public final class Layout2 {
    /**
     * The CHM page inflates the same web page layout as the HTML and MHT viewers.
     */
    public static final int chmDisplay = R.layout.viewer_web_page;
    public static final int chmListItem = R.layout.viewer_list_item;
}
