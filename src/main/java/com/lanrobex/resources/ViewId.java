package com.lanrobex.resources;

import com.dydstud.docs.R;

/**
 * View ids of the HTML/text and MHT viewers.
 */
public final class ViewId {
    /**
     * One web view id serves both viewers, as they share one layout.
     */
    public static final int html_webview = R.id.viewer_web_view;
    public static final int mht_webview = R.id.viewer_web_view;
}
