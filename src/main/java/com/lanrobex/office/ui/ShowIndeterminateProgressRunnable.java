/*
 * Switches the owner activity's window progress bar to indeterminate mode and makes it visible;
 * posted by ProgressListener.onCancel.
 */
package com.lanrobex.office.ui;

class ShowIndeterminateProgressRunnable implements Runnable {
    final ProgressListener owner;

    ShowIndeterminateProgressRunnable(ProgressListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.activity.setProgressBarIndeterminate(true);
        owner.activity.setProgressBarVisibility(true);
    }
}
