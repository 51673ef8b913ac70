/*
 * ActivityTask that reports a stored Throwable through ErrorReporter.reportThrowable, with the
 * editor as context. Unlike ReportErrorTask, it sets no result and touches no dialog.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.errors.ErrorReporter;
import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;

class ShowErrorTask extends ActivityTask
{
    final WordEditor editor;
    private final Throwable                error;

    ShowErrorTask(WordEditor editor, FileOpenActivity fileOpenActivity, Throwable error)
    {
        super(fileOpenActivity);
        this.editor = editor;
        this.error = error;
    }

    @Override
    protected void execute()
    {
        ErrorReporter.reportThrowable(editor, error);
    }
}
