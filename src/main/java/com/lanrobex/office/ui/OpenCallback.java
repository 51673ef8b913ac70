/*
 * Receives the outcome of a StreamCopyTask started by FileOpenActivity. Every outcome clears the
 * activity's loader; errors open the error screen, and completion records the copy in info and
 * hands it to onStreamReady.
 */
package com.lanrobex.office.ui;

import android.net.Uri;

import java.io.File;

import com.lanrobex.office.errors.ErrorReporter;
import com.lanrobex.office.res.main.DimenRes;
import com.lanrobex.office.worker.TaskListener;

public class OpenCallback implements TaskListener {
    final FileOpenActivity activity;
    File file;
    String type;
    String extra;
    Uri uri;

    public OpenCallback(FileOpenActivity instance, File temp, String mime, String data, Uri source) {
        activity = instance;
        file = temp;
        type = mime;
        extra = data;
        uri = source;
    }

    @Override
    public void onCancel() {
        activity.loader = null;
    }

    @Override
    public void onError(Throwable exception) {
        activity.loader = null;
        ErrorReporter.openErrorScreen(activity, activity.getString(DimenRes.dimen35) + exception.getMessage());
    }

    @Override
    public void onComplete() {
        activity.loader = null;
        Uri fileUri = Uri.fromFile(file);
        // fullPath, directory and extension come from the source Uri, while path points at the
        // temp copy and extra, when set, replaces the file name.
        activity.info.setInfo(uri, extra, true, fileUri.getPath());
        activity.onStreamReady(fileUri, type, extra, uri);
    }

    @Override
    public void onProgress(int progress) {
    }
}
