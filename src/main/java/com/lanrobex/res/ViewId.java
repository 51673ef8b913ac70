package com.lanrobex.res;

import com.dydstud.docs.R;

/**
 * View ids of the CHM viewer.
 */
public final class ViewId {
    /**
     * This web view id is the same one the HTML and MHT viewers use.
     */
    public static final int chmWebView = R.id.viewer_web_view;
    public static final int itemIcon = R.id.viewer_item_icon;
    public static final int itemTitle = R.id.viewer_item_title;
}
