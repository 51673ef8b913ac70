/*
 * Shows a cancellable dialog holding a horizontal progress bar and tracks an optional
 * RandomAccessFile; cancelling the dialog closes that file and finishes the activity. Progress
 * arrives through onProgress, which writes straight into the bar.
 */
package com.lanrobex.office.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.RandomAccessFile;

import com.lanrobex.office.word.ProgressListener;

public abstract class ProgressDialogTask implements DialogInterface.OnCancelListener, ProgressListener, Runnable {
    final FileOpenActivity host;
    /**
     * host and activity hold the same instance.
     */
    final FileOpenActivity activity;

    private AlertDialog dialog;
    private ProgressBar progressBar;
    private RandomAccessFile file;
    private String message;

    public ProgressDialogTask(FileOpenActivity instance, RandomAccessFile stream) {
        this.activity = host = instance;
        this.file = stream;
    }

    protected abstract void work();

    protected abstract void onFailed(Exception e);

    @Override
    public final void onCancel(DialogInterface dialog) {
        cancelAndFinish();
    }

    /**
     * Close errors are ignored so the activity still finishes.
     */
    public final void cancelAndFinish() {
        try {
            if (file != null)
                file.close();
        } catch (IOException ignored) {
        }
        activity.finish();
    }

    public final void showProgressDialog(String msg) {
        message = msg;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(2130968705);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setOnCancelListener(this);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(false);
        // With a max of 100, onProgress expects values from 0 to 100.
        progressBar.setMax(100);
        progressBar.setPadding(5, 0, 5, 0);
        alertDialogBuilder.setView(progressBar);
        dialog = alertDialogBuilder.create();
        dialog.show();
        new Thread(this).start();
    }

    @Override
    public final void run() {
    }

    /**
     * showProgressDialog must have run first, since it creates progressBar.
     */
    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
