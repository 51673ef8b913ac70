/*
 * Hides the owner activity's window progress bar; ProgressListener.onStop posts it to the UI
 * thread.
 */
package com.lanrobex.office.ui;

class HideProgressBarRunnable implements Runnable {
    final ProgressListener owner;

    HideProgressBarRunnable(ProgressListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.activity.setProgressBarVisibility(false);
    }
}
