/*
 * Adds an auto-hiding popup toolbar to the file-opening activity. initToolbar must run first: it
 * finds the toolbar, inflates extra controls into it, wires a touch listener that calls
 * showToolbar, and creates the hide task. Each showToolbar call restarts one delayed hide on the
 * shared handler, and disabling the toolbar hides it at once.
 */
package com.lanrobex.office.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class ActivityWithToolbar extends FileOpenActivity {
    protected Handler handler = new ToolbarHandler(this);
    protected boolean touchToShow = true;
    protected Runnable hideTask;
    protected boolean toolbarEnabled;
    protected PopupToolbar toolbar;

    public ActivityWithToolbar() {
        this.toolbarEnabled = true;
    }

    /**
     * Removing first keeps at most one hide pending, so every touch pushes the hide back by the
     * full zoom-controls timeout.
     */
    private void scheduleHide() {
        this.handler.removeCallbacks(this.hideTask);
        this.handler.postDelayed(this.hideTask, ViewConfiguration.getZoomControlsTimeout());
    }

    public void setToolbarEnabled(boolean flag) {
        this.toolbarEnabled = flag;
        // Only a toolbar that is currently shown is hidden, and its pending hide is cancelled so
        // it does not fire later.
        if (!this.toolbarEnabled && this.toolbar != null && this.toolbar.isShown()) {
            this.handler.removeCallbacks(this.hideTask);
            this.toolbar.hide();
        }
    }

    public void initToolbar(int i, int j, int k) {
        this.toolbar = (PopupToolbar) findViewById(i);
        this.toolbar.addLayout(j);
        View view = findViewById(k);
        if (view != null) {
            view.setOnTouchListener(new ToolbarTouchListener(this));
        }
        this.hideTask = new HideToolbarTask(this);
    }

    protected boolean isToolbarShowing() {
        return this.toolbar != null && this.toolbar.getVisibility() == View.VISIBLE;
    }

    protected void showToolbar() {
        if (this.toolbarEnabled && this.toolbar != null) {
            // Show and focus only when hidden, but the hide timer is restarted in both cases.
            if (this.toolbar.getVisibility() == View.GONE) {
                this.toolbar.show();
                this.toolbar.requestFocus();
            }
            scheduleHide();
        }
    }
}
