/*
 * ActivityTask whose execute() detaches the document's worker by passing null to setWorker.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.word.task.DocumentWorker;

class ClearSelectionTask extends ActivityTask
{
    final WordEditor editor;

    ClearSelectionTask(WordEditor editor, FileOpenActivity fileOpenActivity)
    {
        super(fileOpenActivity);
        this.editor = editor;
    }

    @Override
    protected void execute()
    {
        // The cast gives the null a DocumentWorker type for the setWorker call.
        editor.document.setWorker((DocumentWorker) null);
    }
}
