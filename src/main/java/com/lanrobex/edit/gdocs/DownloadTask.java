/*
 * Downloads one remote document into a local file as an AsyncTask and reports each stage to a
 * handler with integer codes that depend on the mode. MODE_REPLACE uses 20 at the start, 21 on
 * success and 22 on failure. Other modes use 30, 32 and 33, and message 31 carries a progress
 * value. doInBackground runs downloadToFile and picks the result code from its boolean.
 */
package com.lanrobex.edit.gdocs;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import api.wireless.gdata.common.MediaType;
import api.wireless.gdata.common.NetworkException;

import com.lanrobex.office.explorer.model.GDocsFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void,Integer,Void>{
	int mode;
	File target;
	GDocsManager manager;
	Handler handler;
	GDocsFile document;

	public DownloadTask(GDocsManager man, int newMode, GDocsFile doc, File f, Handler h){
		this.mode = newMode;
		this.manager = man;
		this.document = doc;
		this.target = f;
		this.handler = h;
	}

	@Override
	protected void onPreExecute(){
		if (mode == GDocsManager.MODE_REPLACE) {
			handler.sendEmptyMessage(20);
		} else {
			handler.sendEmptyMessage(30);
		}
	}

	/**
	 * Sends the first progress value as the obj of message 31.
	 */
	@Override
	protected void onProgressUpdate(Integer... progress) {
		Message msg = new Message();
		msg.what = 31;
		msg.obj = progress[0];
		handler.sendMessage(msg);
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		boolean succeed = downloadToFile();
		if (succeed) {
			if (mode == GDocsManager.MODE_REPLACE) {
				handler.sendEmptyMessage(21);
			} else {
				handler.sendEmptyMessage(32);
			}
		} else {
			if (mode == GDocsManager.MODE_REPLACE) {
				handler.sendEmptyMessage(22);
			} else {
				handler.sendEmptyMessage(33);
			}
		}
		return null;
	}

	/**Download document to file.
	 * 
	 * @return false if the service returned no content stream or the download failed, true otherwise
	 */
	private boolean downloadToFile(){
		int read;
		int total = 0;
		InputStream inStream = null;
		BufferedInputStream bInStream = null;
		BufferedOutputStream bOutStream = null;
		try {
			// The target is created before any network call, so a failed download can leave an
			// empty file in place.
			if (!target.exists()) {
				target.createNewFile();
			}
			// The document key is parsed as a URL; a malformed key throws an IOException subclass,
			// so the method returns false.
			inStream = manager.gdataClient.getStream(new URL (document.getDocumentKey()), document.getDocumentUrl(),
					new MediaType(document.getContentType()));
			if (inStream == null) {
				// A null stream returns false, as does any caught exception, so only the failure
				// code is sent.
				return false;
			}
			bInStream = new BufferedInputStream(inStream);
			bOutStream = new BufferedOutputStream(new FileOutputStream(target));
			byte[] buf = new byte[512];
			// Copies in 512-byte chunks until read returns 0 or -1 at the end of the stream.
			while((read = bInStream.read(buf)) > 0) {
				total += read;
				bOutStream.write(buf, 0, read);
			}

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		} catch (NetworkException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e1){
			e1.printStackTrace();
			return false;
		} finally {
			// The buffered output is closed first so its remaining bytes reach the target. Close
			// errors are only printed and do not change the returned value.
			try {
				if (bOutStream !=null) {
					bOutStream.close();					
				}
				if (bInStream !=null) {
					bInStream.close();
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
