package com.lanrobex.office.excel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanrobex.office.TextInputDialog;

/** Callback handler upon reading progress */
class ProgressHandler extends Handler
{
	final ExcelViewer viewer;

	ProgressHandler(ExcelViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 1: // progress update
			int progress = msg.arg1;
			viewer.loadingDialog.setProgress(progress);
			break;
		case 2: // loading complete
			// Sheet state must be refreshed before activating sheet 0, and content is shown only
			// after the dialog closes.
			viewer.rebuildSheetTabs();
			viewer.selectSheet(0);
			viewer.loadingDialog.cancel();
			viewer.keyboardLayout.setVisibility(View.VISIBLE);
			break;
		case 3: // loading failed
			// The error flag is set before the dialog, which finishes the viewer when dismissed.
			viewer.finishAllowed = true;
			// Dismiss only if still showing, since failure may arrive after the dialog is gone.
			if (viewer.loadingDialog.isShowing())
				viewer.loadingDialog.dismiss();
			viewer.showErrorDialog(viewer.getString(StringIds.openFailedMessage), true);
			break;
		case 4: // encrypted file: ask for its password, then load it again with that password
			viewer.loadingDialog.dismiss();
			TextInputDialog dialog = new TextInputDialog(viewer, this);
			dialog.setOnDismissListener(new PasswordDismissListener(viewer));
			dialog.show();
			break;
		default:
		}
	}
}
