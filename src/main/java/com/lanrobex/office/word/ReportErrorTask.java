/*
 * ActivityTask that hands an error to ErrorReporter.handleThrowable after it dismisses any
 * progress shown by the input dialog and sets RESULT_OK on the editor.
 */
package com.lanrobex.office.word;

import android.app.Activity;

import com.lanrobex.office.errors.ErrorReporter;
import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;

class ReportErrorTask extends ActivityTask
{
    final WordEditor editor;
    private final Throwable                error;

    ReportErrorTask(WordEditor editor, FileOpenActivity fileOpenActivity, Throwable error)
    {
        super(fileOpenActivity);
        this.editor = editor;
        this.error = error;
    }

    @Override
    protected void execute()
    {
        // A wrong password: the input dialog's "please wait" spinner goes before the editor finishes.
        if (editor.inputDialog != null)
            editor.inputDialog.dismissProgress();
        // The result is set before handleThrowable runs, so it is already in place whatever that
        // call does with the activity.
        editor.setResult(Activity.RESULT_OK);
        ErrorReporter.handleThrowable(editor, error);
    }
}
