/*
 * Reacts to storage eject broadcasts by opening the error screen when either the activity's
 * TEMP_PATH extra or the open document's full path lies under the ejected mount root.
 */
package com.lanrobex.office.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrobex.office.errors.ErrorReporter;

class MediaEjectReceiver extends BroadcastReceiver {
    final FileOpenActivity activity;

    MediaEjectReceiver(FileOpenActivity instance) {
        activity = instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
            String path = activity.getIntent().getStringExtra("com.lanrobex.office.TEMP_PATH");
            String root = intent.getData().getPath();
            // The trailing slash makes the match stop at a directory boundary: root /mnt/sd
            // matches /mnt/sd/a.ppt but not /mnt/sd2/a.ppt.
            String prefix = root;
            if (root.endsWith("/") == false)
                prefix = root + "/";
            if (((path != null) && (path.startsWith(prefix))) ||
                    ((activity.info.fullPath != null) && (activity.info.fullPath.startsWith(prefix)))) {
                ErrorReporter.openErrorScreen(activity, String.format(activity.getString(2130969017), root));
            }
        }
    }
}
