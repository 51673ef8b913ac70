/*
 * ActivityTask whose execute() calls refreshUiState and then editorCore.onLoadFinished, in that
 * order; ActivityTask decides when it runs.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.ActivityTask;
import com.lanrobex.office.ui.FileOpenActivity;

class RefreshLayoutTask extends ActivityTask
{
    final WordEditor editor;

    RefreshLayoutTask(WordEditor editor, FileOpenActivity fileOpenActivity)
    {
        super(fileOpenActivity);
        this.editor = editor;
    }

    @Override
    protected void execute()
    {
        // Refreshes the UI state and lays out the loaded paragraphs.
        editor.refreshUiState();
        editor.getEditorView().editorCore.onLoadFinished();
    }
}
