/*
 * Downloads an update file on a background thread and reports the outcome to the activity's
 * handler. run stores the server's content length in the activity's progress field as the total
 * size, streams the body into apkFile under the base path in 1024-byte chunks, then posts message
 * 2 on success or message 3 on an I/O error.
 */
package com.lanrobex.office.explorer;

import android.os.Message;

import com.lanrobex.office.explorer.shared.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread {
	final UpdateActivity activity;
	private final String url;

	DownloadThread(UpdateActivity paramUpdateActivity, String paramString) {
		this.activity = paramUpdateActivity;
		this.url = paramString;
	}

	@Override
	public void run() {
		int j = 0;
		HttpClient localHttpClient = new DefaultHttpClient();
		// Spaces are percent-encoded because HttpGet rejects a URI containing raw spaces; other
		// characters pass through unchanged.
		String localString = this.url.replace(" ", "%20");
		HttpGet localHttpGet = new HttpGet(localString);
		try {
			HttpEntity localHttpEntity = localHttpClient.execute(localHttpGet)
					.getEntity();
			InputStream localInputStream = localHttpEntity.getContent();
			// Set before reading so the handler has a total for percentages; a length the server
			// does not send comes back negative.
			this.activity.progress = ((int) localHttpEntity.getContentLength());
			// A null body ends the thread without posting any message.
			if (localInputStream == null)
				return;
			this.activity.apkFile = new File(AppConstants.BASE_PATH,
					this.activity.getString(StringIds.updateFileNameRes));
			if (this.activity.apkFile.exists())
				this.activity.apkFile.delete();
			FileOutputStream localFileOutputStream = new FileOutputStream(
					this.activity.apkFile);
			byte[] arrayOfByte = new byte[1024];
			Message localMessage = new Message();
			while (true) {
				int i = localInputStream.read(arrayOfByte);
				if (i == -1)
					break;
				localFileOutputStream.write(arrayOfByte, 0, i);
				j += i;
			}
			localFileOutputStream.flush();
			localInputStream.close();
			localFileOutputStream.close();
			localMessage.what = 2;
			this.activity.handler.sendMessage(localMessage);
		} catch (ClientProtocolException localClientProtocolException) {
			// A protocol error is not sent to the handler; it leaves run and ends this thread
			// uncaught.
			throw new RuntimeException(localClientProtocolException);
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			Message failure = new Message();
			failure.what = 3;
			this.activity.handler.sendMessage(failure);
		}
	}
}
