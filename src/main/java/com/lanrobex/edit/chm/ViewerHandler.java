/*
 * Handles the message ChmLoadTask posts, on the thread that created this handler, and turns the
 * viewer's loadState into the next step. State 1 starts ChmContent with the temp directory path
 * and the parsed node. States 2 and 3 show error dialogs whose listeners finish the viewer. The
 * progress dialog is dismissed in every case.
 */
package com.lanrobex.edit.chm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanrobex.res.Layout2;
import com.lanrobex.res.StringIds;

class ViewerHandler extends Handler
{
    final ChmViewer        viewer;
    private final ProgressDialog progressDialog;

     ViewerHandler(ChmViewer paramViewer, ProgressDialog dialog)
    {
        this.viewer = paramViewer;
        progressDialog = dialog;
    }

     @Override
     public void handleMessage(Message message)
    {
        // State 0, left when the task had no Intent, matches no branch and only reaches the finish
        // call at the end.
        if (this.viewer.loadState == 1)
        {
            this.viewer.setContentView(Layout2.chmDisplay);

            Intent intent = new Intent(viewer, ChmContent.class);
            // ChmContent resolves every page against this path and rejects any page that resolves
            // outside it.
            intent.putExtra("com.lanrobex.office.TEMP_PATH", viewer.chmFile.getDirectory().getPath());
            intent.putExtra("currentDirNode",viewer.dirNode);
            viewer.startActivity(intent);
            // Finishing right after the hand-off removes the loading screen from the back stack,
            // so Back from ChmContent does not return to it.
            viewer.finish();
            
        }
        else if (this.viewer.loadState == 2)
        {
            new AlertDialog.Builder(this.viewer).setMessage(
                    this.viewer.getString(StringIds.errorPrefix)
                            + ErrorCodes.readFailedCode + ")").setPositiveButton(
                    StringIds.ok,
                    new ReadErrorClickListener(this)).setOnKeyListener(
                    new ReadErrorKeyListener(this)).show();
        }
        else if (this.viewer.loadState == 3)
        {
            new AlertDialog.Builder(this.viewer).setMessage(
                    this.viewer.getString(StringIds.errorPrefix)
                            + ErrorCodes.tooLargeCode + ")").setPositiveButton(
                    StringIds.ok,
                    new FileTooLargeClickListener(this)).setOnKeyListener(
                    new FileTooLargeKeyListener(this)).show();
        }
        // Any exception from dismissing is swallowed, so the finish check below still runs.
        try
        {
            progressDialog.dismiss();
        }
        catch (Exception ex)
        {
        }
        // The error dialogs are left on screen, so the viewer ends here only when none is shown.
        if (this.viewer.loadState != 2 && this.viewer.loadState != 3)
        {
            this.viewer.finish();
        }
    }
}
