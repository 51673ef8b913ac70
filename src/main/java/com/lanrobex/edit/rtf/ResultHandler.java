/*
 * Receives LoadTask's message on the thread that built the handler, which RtfView.onCreate does on
 * the UI thread, and picks the outcome from loadStatus. On 1 it sets a new content view: a
 * PinchScrollView holding a PageView, inside a vertical LinearLayout inside a RelativeLayout, with
 * ZoomControls pinned at the bottom centre. On 2 or any other value it shows a non-cancelable
 * error dialog whose listeners finish the activity. The progress dialog is dismissed after either
 * branch.
 */
package com.lanrobex.edit.rtf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.lanrobex.resources.StringIds;

class ResultHandler extends Handler {
	final RtfView view;
	private final ProgressDialog progressDialog;

	ResultHandler(RtfView rtfView, ProgressDialog progressDialog) {
		this.view = rtfView;
		this.progressDialog = progressDialog;
	}

	@SuppressWarnings("deprecation")
	public void handleMessage(Message msg) {
		if (view.loadStatus == 1) {
			// scrollView is static and may still hold views from an earlier load, so they are
			// detached first.
			if (RtfView.scrollView != null) {
				RtfView.scrollView.removeAllViews();
			}
			RtfView.scrollView = new PinchScrollView(view);
			RtfView.pageView = new PageView(view, RtfView.document.rootContainer);
			RtfView.scrollView.addView(RtfView.pageView);
			RtfView.pageView.setMinimumHeight(800);
			RtfView.pageView.setMinimumWidth(600);

			RtfView.pageView.relayout(true);

			LinearLayout Rtflayout = new LinearLayout(view);
			ViewGroup.LayoutParams layoutlayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			Rtflayout.setLayoutParams(layoutlayoutParams);
			Rtflayout.setOrientation(LinearLayout.VERTICAL);
			// A View can have only one parent, and addView throws if the child already has one;
			// the scroll view is therefore removed from any parent before it joins the new
			// LinearLayout.
			ViewParent vp = view.scrollView.getParent();
			if (vp != null && vp instanceof ViewGroup) {
				((ViewGroup)vp).removeView(view.scrollView);
			}
			Rtflayout.addView(view.scrollView);

			RelativeLayout.LayoutParams rtfrl = null;
			view.contentLayout = new RelativeLayout(view);
			com.lanrobex.edit.util.LayoutStyler.applyStyle(view.contentLayout);
			view.zoomControls = new ZoomControls(view);
			// These buttons step the static RtfView.pageView through ZoomInClickListener and
			// ZoomOutClickListener.
			view.zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
			view.zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));

			view.contentLayout.addView(Rtflayout);

			rtfrl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rtfrl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rtfrl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);

			view.contentLayout.addView(view.zoomControls,rtfrl);
			view.setContentView(view.contentLayout);
		} else if (view.loadStatus == 2) {
			// loadStatus 2 comes from a parse exception in LoadTask; the message is errorMessage
			// followed by 1001 and a closing parenthesis.
			AlertDialog.Builder b = new AlertDialog.Builder(view)
					.setMessage(view.getString(StringIds.errorMessage) + "1001" + ")").setPositiveButton(StringIds.okLabel, new LoadErrorClickListener(this))
					.setOnKeyListener(new LoadErrorKeyListener(this));

			// Not cancelable, so only the OK button or Back in the key listener closes the dialog,
			// and both finish the activity.
			b.setCancelable(false);
			b.show();
		} else {
			// Reached with loadStatus 0, which LoadTask leaves when the activity has no intent.
			AlertDialog.Builder b = new AlertDialog.Builder(view)
					.setMessage(view.getString(StringIds.errorMessage) + "1000" + ")").setPositiveButton(StringIds.okLabel, new ErrorClickListener1000(this))
					.setOnKeyListener(new ErrorKeyListener1000(this));

			b.setCancelable(false);
			b.show();
		}
		// Any exception from dismiss is caught here so it cannot escape handleMessage.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}
}
