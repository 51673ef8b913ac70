/*
 * Runs as a BackgroundTask that copies an input stream to an output stream in 8192-byte chunks,
 * then closes the output, the input and, if given, the ZipFile, in that order, on success and on
 * failure alike. listener2, when set, receives cancel() before copying and start() after copying
 * ends or fails, ahead of the closes.
 */
package com.lanrobex.office.stream;

import com.lanrobex.office.ui.ProgressBase;
import com.lanrobex.office.worker.BackgroundTask;
import com.lanrobex.office.worker.TaskListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

public class StreamCopyTask extends BackgroundTask
{
	ZipFile zipFile;
	InputStream input;
	OutputStream output;
	ProgressBase listener2;

	public StreamCopyTask(InputStream input, ZipFile zipFile,
			OutputStream output, TaskListener listener, ProgressBase listener2)
	{
		super(listener);
		this.input = input;
		this.zipFile = zipFile;
		this.output = output;
		this.listener2 = listener2;
	}

	@Override
	public void doWork() throws IOException
	{
		if (listener2 != null)
			listener2.cancel();
		byte[] buffer = new byte[8192];
		int len;

		try
		{
			while ((len = input.read(buffer)) != -1)
			{
				output.write(buffer, 0, len);
			}

			if (listener2 != null)
				listener2.start();
			output.close();
			input.close();
			if (zipFile != null)
				zipFile.close();
		} catch (Exception e)
		{
			if (listener2 != null)
				listener2.start();
			output.close();
			input.close();
			if (zipFile != null)
				zipFile.close();
			// Rethrowing e compiles against throws IOException because Java's precise rethrow
			// limits it to what the try block can throw: IOException or unchecked exceptions.
			throw e;
		}
	}
}
