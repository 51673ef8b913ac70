/*
 * Handler that ActivityWithToolbar uses to post and cancel the delayed hide task; it ignores plain
 * messages.
 */
package com.lanrobex.office.ui;

import android.os.Handler;
import android.os.Message;

class ToolbarHandler extends Handler {
    final ActivityWithToolbar activity;

    ToolbarHandler(ActivityWithToolbar instance) {
        activity = instance;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
