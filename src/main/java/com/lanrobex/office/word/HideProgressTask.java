/*
 * ActivityTask whose execute() hides the editor's progress bar through
 * setProgressBarVisibility(false); ActivityTask decides when execute runs.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;

class HideProgressTask extends ActivityTask
{
    final WordEditor editor;

    HideProgressTask(WordEditor editor, FileOpenActivity fileOpenActivity)
    {
        super(fileOpenActivity);
        this.editor = editor;
    }

    @Override
    protected void execute()
    {
        editor.setProgressBarVisibility(false);
    }
}
