/*
 * Button listener that forwards a click to the dialog's positiveListener with which set to -1, the
 * value of DialogInterface.BUTTON_POSITIVE, and then calls onPrepare on the dialog.
 */
package com.lanrobex.office.word;

import android.view.View;

class PositiveButtonClickListener implements android.view.View.OnClickListener
{
    final MessageDialog dialog;

    PositiveButtonClickListener(MessageDialog messageDialog)
    {
        dialog = messageDialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.positiveListener.onClick(dialog, -1);
        dialog.onPrepare();
    }
}
