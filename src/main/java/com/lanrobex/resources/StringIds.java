/*
 * Pairs of names, one snake_case and one camelCase, point at the same resource, so callers using
 * either spelling get the same text.
 */
package com.lanrobex.resources;

import com.dydstud.docs.R;

/**
 * Strings of the HTML/text, MHT and RTF viewers.
 */
public final class StringIds {
    /**
     * Both tracking names read one resource.
     */
    public static final int ga_tracking_id = R.string.viewer_ga_tracking_id;
    public static final int trackingId = R.string.viewer_ga_tracking_id;
    public static final int progress_title = R.string.viewer_loading_title;
    public static final int progressTitle = R.string.viewer_loading_title;
    public static final int progress_message = R.string.viewer_loading_message;
    public static final int progressMessage = R.string.viewer_loading_message;
    public static final int exit_title = R.string.viewer_exit_title;
    public static final int exitTitle = R.string.viewer_exit_title;
    /**
     * errorMessage has no snake_case twin and reads the error prefix string.
     */
    public static final int errorMessage = R.string.viewer_error_prefix;
    public static final int ok = R.string.ok;
    public static final int okLabel = R.string.ok;
    public static final int cancel = R.string.cancel;
    public static final int cancelLabel = R.string.cancel;
}
