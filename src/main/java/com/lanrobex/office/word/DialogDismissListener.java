/*
 * On any dialog dismissal, removes the activity's managed dialog with id 4, so the next
 * showDialog(4) builds it again through onCreateDialog.
 */
package com.lanrobex.office.word;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final WordEditor editor;

    DialogDismissListener(WordEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        editor.removeDialog(4);
    }

}
