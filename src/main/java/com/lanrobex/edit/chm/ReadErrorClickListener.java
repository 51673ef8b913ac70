/*
 * OK button for the read-error dialog: it dismisses the dialog and finishes the ChmViewer held by
 * its ViewerHandler.
 */
package com.lanrobex.edit.chm;

import android.content.DialogInterface;

class ReadErrorClickListener implements DialogInterface.OnClickListener
{
    final ViewerHandler handler;

    ReadErrorClickListener(ViewerHandler viewerhandler)
    {
        this.handler = viewerhandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.handler.viewer.finish();
    }
}
