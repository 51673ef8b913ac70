/*
 * Bridges java.util.Timer to the UI thread: each run posts the wrapped ActivityTask, which then
 * executes only while its activity is active.
 */
package com.lanrobex.office.ui;

import java.util.TimerTask;

public class TaskTimerTask extends TimerTask {
    private final ActivityTask task;

    public TaskTimerTask(ActivityTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.post();
    }
}
