/*
 * OK button for ChmContent's no-content alert: it dismisses the dialog and finishes the activity,
 * since there is nothing to list.
 */
package com.lanrobex.edit.chm;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener
{
    final ChmContent activity;

    FinishDialogClickListener(ChmContent chmContent)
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
