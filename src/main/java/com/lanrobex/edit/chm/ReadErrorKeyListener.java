/*
 * Key handler for the read-error dialog. Back dismisses it and ends the viewer; returning true for
 * every key keeps other keys from reaching the dialog.
 */
package com.lanrobex.edit.chm;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ReadErrorKeyListener implements DialogInterface.OnKeyListener
{
    final ViewerHandler handler;

    ReadErrorKeyListener(ViewerHandler viewer)
    {
        this.handler = viewer;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            dialog.dismiss();
            this.handler.viewer.finish();
        }
        return true;
    }
}
