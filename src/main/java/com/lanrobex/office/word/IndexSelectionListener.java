/*
 * Choice listener that passes the selected index straight to setParagraphStyle, without any
 * mapping.
 */
package com.lanrobex.office.word;

class IndexSelectionListener implements OnChoiceSelectedListener
{
    final WordEditor editor;

    IndexSelectionListener(WordEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public void onChoiceSelected(int choice)
    {
        editor.getEditorView().setParagraphStyle(choice);
    }
}
