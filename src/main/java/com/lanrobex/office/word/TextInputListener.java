/*
 * String listener that inserts the chosen string into the document through
 * editorCore.insertString.
 */
package com.lanrobex.office.word;

class TextInputListener implements OnStringSelectedListener
{
    final WordEditor editor;

    TextInputListener(WordEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public void onStringSelected(String newString)
    {
        editor.getEditorView().editorCore.insertString(newString);
    }
}
