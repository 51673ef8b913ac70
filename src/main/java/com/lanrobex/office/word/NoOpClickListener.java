/*
 * Dialog click listener that ignores every click; the stored editor is never read.
 */
package com.lanrobex.office.word;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
    final WordEditor editor;

    NoOpClickListener(WordEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {

    }
}
