/*
 * Dialog click handler that only dismisses the dialog, leaving the activity open, as for Cancel in
 * the exit prompt.
 */
package com.lanrobex.edit.chm;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener
{
    final ChmContent activity;

    DismissDialogClickListener(ChmContent paramActivity)
    {
        this.activity = paramActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
