/*
 * Key handler for ChmContent's no-content alert. Back dismisses it and finishes the activity, and
 * every key is reported as consumed, so no other key reaches the dialog.
 */
package com.lanrobex.edit.chm;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FinishDialogKeyListener implements DialogInterface.OnKeyListener
{
    final ChmContent activity;

    FinishDialogKeyListener(ChmContent paramActivity)
    {
        this.activity = paramActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            dialog.dismiss();
            this.activity.finish();
        }
        return true;
    }
}
