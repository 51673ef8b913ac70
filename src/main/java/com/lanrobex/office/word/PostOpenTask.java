/*
 * ActivityTask that clears pendingFile, updates the title and shows the save-complete toast. It
 * re-enables the view with id 6 when the layout has one, and exits through saveAndExit when
 * finishAfterSave is set.
 */
package com.lanrobex.office.word;

import android.widget.Toast;

import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;

class PostOpenTask extends ActivityTask
{
    final WordEditor editor;

    PostOpenTask(WordEditor editor, FileOpenActivity fileOpenActivity)
    {
        super(fileOpenActivity);
        this.editor = editor;
    }

    @Override
    protected void execute()
    {
        editor.pendingFile = null;
        editor.updateTitle();

        Toast.makeText(editor, StringIds.saveCompleteMessage, Toast.LENGTH_SHORT).show();

        // The null test keeps layouts without a view of id 6 from throwing.
        if (editor.findViewById(6) != null)
            editor.findViewById(6).setEnabled(true);

        if (editor.finishAfterSave)
            editor.saveAndExit();
    }
}
