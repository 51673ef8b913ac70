package com.lanrobex.resources;

import com.dydstud.docs.R;

/**
 * Layouts of the HTML/text and MHT viewers.
 */
public final class Layout2 {
    /**
     * Both names give the same layout, so both viewers inflate one page.
     */
    public static final int html_viewer = R.layout.viewer_web_page;
    public static final int mht_view = R.layout.viewer_web_page;
}
