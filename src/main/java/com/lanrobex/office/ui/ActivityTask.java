/*
 * Wraps work that must run on the activity's UI thread: post hands the task to runOnUiThread, and
 * run calls execute only while the activity's active flag is true, so tasks arriving after
 * onDestroy are dropped.
 */
package com.lanrobex.office.ui;

public abstract class ActivityTask implements Runnable {
    private final FileOpenActivity activity;

    public ActivityTask(FileOpenActivity instance) {
        if (instance == null)
            throw new AssertionError();
        activity = instance;
    }

    @Override
    public final void run() {
        if (activity.active) {
            execute();
        }
    }

    public void post() {
        activity.runOnUiThread(this);
    }

    protected abstract void execute();
}
