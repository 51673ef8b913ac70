/*
 * Document state listener that ignores content changes. When the document's modified flag
 * disagrees with editor.modified, it posts a ReopenDocumentTask to resync that flag and the title.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.documentModel.DocumentStateListener;

class DocumentChangeListener implements DocumentStateListener
{
    final WordEditor editor;

    DocumentChangeListener(WordEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public void onDocumentChanged()
    {
    }

    @Override
    public void onModifiedChanged()
    {
        // Because the flags are compared first, repeated notifications with no real change post
        // nothing.
        if (editor.document.isModified() != editor.modified)
            new ReopenDocumentTask(this, editor).post();
    }
}
