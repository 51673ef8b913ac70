/*
 * Key handler for the too-large dialog. Back dismisses the dialog and finishes the viewer, and
 * returning true for every key keeps other keys from acting on it.
 */
package com.lanrobex.edit.chm;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FileTooLargeKeyListener implements DialogInterface.OnKeyListener
{
    final ViewerHandler handler;

    FileTooLargeKeyListener(ViewerHandler viewerhandler)
    {
        this.handler = viewerhandler;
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
