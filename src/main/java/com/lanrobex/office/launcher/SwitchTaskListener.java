/*
 * Handles the switch-task dialog: yes brings the task in launcher.otherTaskId to the front, and
 * every button or cancel finishes the launcher.
 */
package com.lanrobex.office.launcher;

import android.content.DialogInterface;

import com.lanrobex.common.TaskUtils;

class SwitchTaskListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

final EditorLauncher launcher;

    SwitchTaskListener(EditorLauncher launcher) {
        this.launcher = launcher;
    }

    public void onCancel(DialogInterface dialog) {
        launcher.finish();
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            TaskUtils.moveTaskToFront(launcher.otherTaskId);
        }
        launcher.finish();
    }
}
