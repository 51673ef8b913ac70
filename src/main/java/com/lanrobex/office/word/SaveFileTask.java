/*
 * ActivityTask that records the editor's temporary directory path with TempDirStore.markLoaded and
 * then tells the current editor mode that the document was saved.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.tempdir.TempDirStore;
import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;

class SaveFileTask extends ActivityTask
{
    final WordEditor editor;

    SaveFileTask(WordEditor editor, FileOpenActivity fileOpenActivity)
    {
        super(fileOpenActivity);
        this.editor = editor;
    }

    @Override
    protected void execute()
    {
        TempDirStore.markLoaded(editor, editor.tempStorage.getDirectory()
                .getPath());
        editor.currentMode.onDocumentSaved();
    }
}
