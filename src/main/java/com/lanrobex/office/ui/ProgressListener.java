/*
 * Maps ProgressBase events onto the activity's window progress bar by posting runnables to the UI
 * thread. When enabled is false, because the window feature was refused, every hook does nothing.
 */
package com.lanrobex.office.ui;

class ProgressListener extends ProgressBase {
    final FileOpenActivity activity;
    boolean enabled;
    ProgressUpdater progressUpdater = new ProgressUpdater(this);

    ProgressListener(FileOpenActivity instance) {
        activity = instance;
    }

    @Override
    public void onStart() {
        if (enabled) {
            activity.runOnUiThread(new HideProgressRunnable(this));
        }
    }

    @Override
    public void onStop() {
        if (enabled)
            activity.runOnUiThread(new HideProgressBarRunnable(this));
    }

    @Override
    protected void onProgressChanged(final int progress) {
        if (enabled) {
            int range = activity.progress.getMax() - activity.progress.getMin();
            // scale to the window progress range of 0..10000, rounded
            final int normalProgress = (int) (((long) (progress - activity.progress
                    .getMin()) * 10000 + range / 2) / range);
            // One shared updater is reused, so a post still pending shows the latest value.
            // Example: range 0 to 100 and progress 37 give (370000 + 50) / 100 = 3700; the long
            // product avoids overflow, and min must differ from max.
            progressUpdater.progress = normalProgress;
            activity.runOnUiThread(progressUpdater);
        }
    }

    @Override
    public void onCancel() {
        if (enabled) {
            activity.runOnUiThread(new ShowIndeterminateProgressRunnable(this));
        }
    }

    @Override
    public void onFinish() {
        if (enabled)
            activity.runOnUiThread(new ShowDeterminateProgressRunnable(this));
    }
}
