/*
 * Handles OK in ChmContent's exit prompt: it dismisses the dialog and then finishes the activity
 * it was built with.
 */
package com.lanrobex.edit.chm;

import android.content.DialogInterface;

class ExitConfirmClickListener implements DialogInterface.OnClickListener
{
    final ChmContent activity;

    ExitConfirmClickListener(ChmContent chmContent)
    {
        this.activity = chmContent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.activity.finish();
    }
}
