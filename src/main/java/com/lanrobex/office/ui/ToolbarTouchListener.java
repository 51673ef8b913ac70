/*
 * Shows the toolbar on each touch-down while touchToShow is set; returning false lets the touched
 * view handle the event as usual.
 */
package com.lanrobex.office.ui;

import android.view.MotionEvent;
import android.view.View;

class ToolbarTouchListener implements View.OnTouchListener {
    final ActivityWithToolbar toolbar;

    ToolbarTouchListener(ActivityWithToolbar instance) {
        toolbar = instance;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        if ((toolbar.touchToShow) && (e.getAction() == MotionEvent.ACTION_DOWN))
            toolbar.showToolbar();
        return false;
    }
}
