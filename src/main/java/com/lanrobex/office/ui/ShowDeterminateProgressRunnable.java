/*
 * Switches the owner activity's window progress bar to determinate mode and makes it visible;
 * posted by ProgressListener.onFinish.
 */
package com.lanrobex.office.ui;

class ShowDeterminateProgressRunnable implements Runnable {
    final ProgressListener owner;

    ShowDeterminateProgressRunnable(ProgressListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.activity.setProgressBarIndeterminate(false);
        owner.activity.setProgressBarVisibility(true);
    }
}
