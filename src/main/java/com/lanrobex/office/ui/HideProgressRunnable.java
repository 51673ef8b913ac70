/*
 * Hides the owner activity's window progress bar; ProgressListener.onStart posts it to the UI
 * thread.
 */
package com.lanrobex.office.ui;

class HideProgressRunnable implements Runnable {
    final ProgressListener owner;

    HideProgressRunnable(ProgressListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.activity.setProgressBarVisibility(false);
    }
}
