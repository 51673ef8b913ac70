/*
 * Fades out the activity's popup toolbar; scheduleHide posts it after the zoom-controls timeout.
 */
package com.lanrobex.office.ui;

class HideToolbarTask implements Runnable {
    final ActivityWithToolbar toolbar;

    HideToolbarTask(ActivityWithToolbar instance) {
        toolbar = instance;
    }

    @Override
    public void run() {
        toolbar.toolbar.hide();
    }
}
