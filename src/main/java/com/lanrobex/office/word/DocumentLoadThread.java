/*
 * Background thread that opens a DocumentOpener and applies an edit between startOffset and
 * endOffset. The edit is rejected when the selection holds more than one entry or when tableTree's
 * next element from startOffset lies at or before endOffset. A rejected edit closes the opener,
 * releases the load lock and sends message 5 to uiHandler; an accepted one calls applyEditAt and
 * then backspace. IOExceptions go to ErrorReporter, and the finally block closes the opener and
 * releases the save lock on every path.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.errors.ErrorReporter;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeListIterator;
import com.lanrobex.office.word.documentModel.implementation.TextDocument;
import com.lanrobex.office.word.io.DocumentOpener;

import java.io.IOException;

class DocumentLoadThread extends Thread
{
    private final int         startOffset;
    private final int         endOffset;
    final WordEditor editor;

    DocumentLoadThread(WordEditor editor, int startOffset, int endOffset)
    {
        super();
        this.editor = editor;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public void run()
    {
        DocumentOpener opener = new DocumentOpener(editor);
        try
        {
            opener.open();
            ElementTreeListIterator listIterator = ((TextDocument) editor.getEditorView().editorCore.getDocument()).tableTree.iteratorAt(this.startOffset);
            // flag is true only when a next element exists at a position below endOffset + 1. For
            // example, a range of 10 to 20 is rejected by an element at 20 (20 < 21) but not by
            // one at 21.
            boolean flag = !listIterator.hasNext() ? false : listIterator
                    .position() < this.endOffset + 1;
            if (editor.getEditorView().editorCore.getSelection().size() > 1 ? true : flag)
            {
                opener.close();
                editor.releaseLoadLock();
                this.editor.uiHandler.sendEmptyMessage(5);
            }
            else
            {
                editor.getEditorView().applyEditAt(opener, this.startOffset,
                        this.endOffset,
                        editor.getEditorView().editorCore.hasParagraphBetween(this.startOffset, this.endOffset));
                editor.getEditorView().editorCore.backspace();
            }
        }
        catch (IOException ioException)
        {
            ErrorReporter.reportThrowable(editor, ioException);

        }
        finally
        {
            opener.close();
            editor.releaseSaveLock();
        }
    }
}
