/*
 * Reads one archive entry fully into memory. shouldParse opens the entry by name, and parse copies
 * it byte by byte into a buffer until read returns -1. parse returns true on every path, so
 * callers must check getImageBytes for null, which means the entry did not open or reading failed.
 */
package com.lanrobex.office.excel.drawing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageDataReader extends BasePart {
	private byte[] imageBytes;
	private String sourceName = null;
	
	public ImageDataReader(String sourcePath) {
		if (sourcePath != null) {
			sourceName = new String(sourcePath);
		}
	}
	
	@Override
	protected boolean shouldParse() {
		if (packageStream != null && sourceName != null) {
			return packageStream.openEntry(sourceName);
		}
		return false;
	}

	@Override
	public boolean parse(PackageReader archive) {
		packageStream = archive;

		boolean proceed = shouldParse();
		
		try {
			if (proceed) {
			    ByteArrayOutputStream out = new ByteArrayOutputStream();
				int ch;
				
				for (;;) {
					ch = packageStream.read();
					
					if (-1 == ch) {
						break;
					}
					out.write(ch);
				}
				
				imageBytes = out.toByteArray();
				// On an IOException the partial buffer is dropped and imageBytes stays null.
				out.close();
				
				return true;
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		return true;
	}
	
	public byte[] getImageBytes() {
		return imageBytes;
	}
}
