/*
 * Reflects a Box file upload in the activity: progress callbacks update the byte count text,
 * percent text and progress bar, while completion and each of the three exception callbacks show a
 * toast and remove dialog 140. Total size and file name are fixed at construction and serve the
 * percentage and the success message.
 */
package com.lanrobex.office.explorer;

import android.widget.Toast;

import com.box.androidlib.DAO.BoxFile;
import com.box.androidlib.ResponseListeners.FileUploadListener;
import com.lanrobex.office.explorer.shared.CommonUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class UploadListener implements FileUploadListener {
	final OfficeBaseActivity activity;
	/**
	 * Total upload size in bytes; it is the divisor of the percentage and the total shown after
	 * the slash in the detail text.
	 */
	private final int totalSize;
	private final String fileName;

	UploadListener(OfficeBaseActivity activity, int totalSize, String fileName) {
		this.activity = activity;
		this.totalSize = totalSize;
		this.fileName = fileName;
	}

	@Override
	public void onIOException(IOException e) {
		// Each exception callback prints the stack trace, shows a long toast with the exception
		// message in the failure text, and removes the same dialog as completion.
		e.printStackTrace();
		Toast.makeText(
				activity.getApplicationContext(),
				activity.getString(StringIds.upload_failed,
						new Object[] { e.getMessage() }),
				Toast.LENGTH_LONG).show();
		activity.removeDialog(140);
	}

	@Override
	public void onProgress(long numBytes) {
		// Float division keeps the fraction before scaling: 512000 of 2048000 bytes gives 0.25,
		// times 100 is 25.0, cast to 25.
		int progress = (int) ((float) numBytes / totalSize * 100.0F);
		// The detail text reads sent/total, both formatted by CommonUtils.formatFileSize.
		this.activity.uploadDetailText.setText(new StringBuilder(String.valueOf(CommonUtils
				.formatFileSize(numBytes))).append("/")
				.append(CommonUtils.formatFileSize(totalSize)).toString());
		this.activity.uploadProgressText.setText(new StringBuilder(String.valueOf(progress))
				.append("%").toString());
		this.activity.uploadProgressBar.setProgress(progress);
	}

	@Override
	public void onComplete(BoxFile file, String status) {
		// The status string picks the toast: upload_ok names the file, upload_cancelled uses a
		// fixed message, and any other status is put into the failure message.
		if (status.equals("upload_ok")) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(StringIds.upload_success,
							new Object[] { fileName }), Toast.LENGTH_SHORT)
					.show();
		} else if (status.equals("upload_cancelled")) {
			Toast.makeText(activity.getApplicationContext(), StringIds.upload_cancelled,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					activity.getApplicationContext(),
					activity.getString(StringIds.upload_failed,
							new Object[] { status }), Toast.LENGTH_SHORT)
					.show();
		}
		// The dialog is removed whatever the status, so it never stays open after completion.
		activity.removeDialog(140);
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		e.printStackTrace();
		Toast.makeText(
				activity.getApplicationContext(),
				activity.getString(StringIds.upload_failed,
						new Object[] { e.getMessage() }),
				Toast.LENGTH_LONG).show();
		activity.removeDialog(140);
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		e.printStackTrace();
		Toast.makeText(
				activity.getApplicationContext(),
				activity.getString(StringIds.upload_failed,
						new Object[] { e.getMessage() }),
				Toast.LENGTH_LONG).show();
		activity.removeDialog(140);
	}
}
