/*
 * Names the CHM viewer's strings by the app's shared resource ids.
 */
package com.lanrobex.res;

import com.dydstud.docs.R;

/**
 * Strings of the CHM viewer.
 */
public final class StringIds {
    public static final int analyticsTrackingId = R.string.viewer_ga_tracking_id;
    public static final int loadingTitle = R.string.viewer_loading_title;
    public static final int loadingMessage = R.string.viewer_loading_message;
    public static final int errorPrefix = R.string.viewer_error_prefix;
    /**
     * exitConfirm reads the exit title string, the one the other viewers call exitTitle.
     */
    public static final int exitConfirm = R.string.viewer_exit_title;
    public static final int ok = R.string.ok;
    public static final int cancel = R.string.cancel;
}
