/*
 * Runnable that updates the editor's title when it runs.
 */
package com.lanrobex.office.word;

class RefreshEditorRunnable implements Runnable
{
    final WordEditor editor;

    RefreshEditorRunnable(WordEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public void run()
    {
        editor.updateTitle();
    }
}
