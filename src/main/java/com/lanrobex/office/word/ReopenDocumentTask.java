/*
 * ActivityTask posted by DocumentChangeListener. Its execute() reaches the editor through that
 * listener to refresh the modified state first and the title second.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;

class ReopenDocumentTask extends ActivityTask
{
    final DocumentChangeListener owner;

    ReopenDocumentTask(DocumentChangeListener documentChangeListener, FileOpenActivity fileOpenActivity)
    {
        super(fileOpenActivity);
        owner = documentChangeListener;
    }

    @Override
    protected void execute()
    {
        owner.editor.refreshModifiedState();
        owner.editor.updateTitle();
    }
}
