/*
 * Copies a remote file to a local target in the background and reports the outcome as Handler
 * message codes chosen by mode. Open mode uses 20 at start, 21 on success and 22 on failure. Save
 * mode uses 30, 32 and 33, plus 31 carrying the byte count so far. download sends the final
 * message itself from the worker thread, so onPostExecute adds nothing. downloadFile streams the
 * data in 1024-byte chunks.
 */
package com.lanrobex.edit.dropbox;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.a.a.FileDownload;
import com.lanrobex.office.explorer.model.RemoteFileEntry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadTask extends AsyncTask<Void, Object, Void>
{
	int mode;
	Handler handler;
	DropboxManager manager;
	RemoteFileEntry entry;
	File target;

	public DownloadTask(
			DropboxManager manager,
			int mode,
			RemoteFileEntry entry,
			File target,
			Handler handler)
	{
		this.mode = mode;
		this.manager = manager;
		this.entry = entry;
		this.target = target;
		this.handler = handler;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return download(params);
	}
	@Override
	protected void onPreExecute() {
		// progress start: 20 when opening, 30 when saving
		if (mode == DropboxManager.MODE_OPEN) {
			handler.sendEmptyMessage(20);
		} else {
			handler.sendEmptyMessage(30);
		}

	}
	@Override
	protected void onPostExecute(Void result) {
		postResult(result);
	}
	@Override
	protected void onProgressUpdate(Object... values) {
		// publishProgress is passed an Integer[] as the varargs array itself, so the runtime array
		// is an Integer[] and this cast succeeds.
		sendProgress((Integer[]) values);
	}
	protected Void download(Void... params) {
		try {

			// False covers a null download and any exception inside downloadFile. An IOException
			// can only escape from closing the streams.
			final boolean result = downloadFile();

			if (result) {
				if (mode == DropboxManager.MODE_OPEN) {
					handler.sendEmptyMessage(21);
				} else {
					handler.sendEmptyMessage(32);
				}
			} else {
				if (mode == DropboxManager.MODE_OPEN) {
					handler.sendEmptyMessage(22);
				} else {
					handler.sendEmptyMessage(33);
				}
			}
		} catch (IOException e) {
			// A failure while closing is reported the same way as a failed download.
			Log.e("","",e);
			if (mode == DropboxManager.MODE_OPEN) {
				handler.sendEmptyMessage(22);
			} else {
				handler.sendEmptyMessage(33);
			}
		}

		return null;
	}
	protected void postResult(Void result) {

		super.onPostExecute(result);
	}
	protected void sendProgress(Integer... values) {
		final Message message = new Message();
		// progress update while saving
		message.what = 31;
		// The payload is a cumulative byte count, not a percentage: after three full reads it is
		// 3072.
		message.obj = values[0];
		handler.sendMessage(message);
	}


	private boolean downloadFile() throws IOException {
		BufferedInputStream is = null;
		BufferedOutputStream os = null;
		try {

			final FileDownload entity = manager.getApi().getFile("dropbox",
					entry.getPath(), (String) null);

			// The target is created before the download is checked, so a null download leaves an
			// empty file behind.
			if(!target.exists())
				target.createNewFile();

			int len = 0;
			int count = 0;
			if(entity!=null){
				is = new BufferedInputStream(entity.stream);
				os = new BufferedOutputStream(new FileOutputStream(target));
				byte[] buffer = new byte[1024];
				// The loop ends when read returns -1 at end of stream.
				while((len = is.read(buffer)) > 0){
					count += len;
					if (mode == DropboxManager.MODE_SAVE) {
						// Progress is published only in save mode, and before each chunk is
						// written.
						publishProgress(new Integer[]{count});
					}
					os.write(buffer,0,len);
				}
				// Returning here still runs the finally block. Closing the buffered output there
				// is what flushes the last buffered bytes to disk.
				return true;
			}

		} catch (Exception e) {
			Log.e("","",e);
			return false;
		}finally{

			// The output is closed first so its buffer is flushed. If close throws, the
			// IOException reaches download(), which reports failure.
			if(os!=null)
				os.close();
			if(is!=null)
				is.close();
		}
		return false;
	}


};
