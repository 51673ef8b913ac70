/*
 * Handler for editor commands: 1 hides toolbarScroll, 2 invalidates the editor view, 3 starts a
 * picker for openable image content, and 4 shows a TableSizeDialog. Other codes are ignored.
 */
package com.lanrobex.office.word;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class EditorCommandHandler extends Handler
{
    final WordEditor editor;

    /**
     * The no-argument Handler constructor binds to the creating thread's looper, so this handler
     * must be built on the UI thread for its view calls to be valid.
     */
    EditorCommandHandler(WordEditor editor)
    {
        super();
        this.editor = editor;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case (1):
            {
                editor.toolbarScroll.setVisibility(View.GONE);
                break;
            }

            case (2):
            {
                editor.getEditorView().editorCore.invalidateView();
                break;
            }

            case (3):
            {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // Request code 0 is what onActivityResult receives for the chosen image.
                editor.startActivityForResult(intent, 0);
                break;
            }

            case (4):
            {
                // The editor serves as both the dialog's context and its result listener.
                TableSizeDialog dialog = TableSizeDialog.create(editor, editor);
                dialog.show();
                break;
            }
        }
    }
}
