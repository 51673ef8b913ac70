/*
 * Sets the activity's window progress to the progress field; ProgressListener reuses one instance,
 * updating the field before each post.
 */
package com.lanrobex.office.ui;

public class ProgressUpdater implements Runnable {
    final ProgressListener owner;
    public int progress;

    protected ProgressUpdater(ProgressListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.activity.setProgress(progress);
    }
}
