/*
 * OK button for the too-large error dialog: it dismisses the dialog and finishes the ChmViewer
 * reached through the ViewerHandler.
 */
package com.lanrobex.edit.chm;

import android.content.DialogInterface;

class FileTooLargeClickListener implements DialogInterface.OnClickListener
{
    final ViewerHandler handler;

    FileTooLargeClickListener(ViewerHandler viewerhandler)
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
