/*
 * Unpacks the entries of a CHM container into files given by a TempFilesManager and returns the
 * path of the last .hhc name met. It loads a CHMViewer and walks each chunk's FileEntry records in
 * order, skipping internal and parent-escaping names. Names ending in a slash become directories;
 * every other name is written with the bytes from readFile.
 */
package com.lanrobex.office.chm.parser;

import android.util.Log;

import com.lanrobex.tempfiles.TempFilesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class ChmExtractor {

	public static String extract(String filePath, TempFilesManager tempx) {
		
		CHMViewer chmViewer = new CHMViewer(filePath);
		String htmlPath = null;
	
		try {
			chmViewer.load();
			// now get the entries of our chmViewer file
			Vector entries = chmViewer.getEntries(); //返回ListingChunks
				
			Log.v("OliveCHM","Entry"+((FileEntry)((ListingChunk)entries.get(0)).getEntries().get(0)).getOffset());
		
			Iterator iter = entries.iterator();
			ListingChunk chunk;
			// create files
			while (iter.hasNext()) {
				chunk = (ListingChunk) iter.next();
				Iterator itera = chunk.getEntries().iterator();
				FileEntry entry;
				while (itera.hasNext()) {
					entry = (FileEntry) itera.next();
					String code = entry.getName();
					Log.v("OliveCHM", "Name: "+code);
					Log.v("OliveCHM", "Offset: "+entry.getOffset());
					// skip single-character names and internal entries
					if (code.length() == 1 || (code.startsWith("::") || code.startsWith("#"))) {
						continue;
					} 
					// skip names that would leave the extraction folder
					if (hasParentSegment(code)) {
						continue;
					}
					
					if (code.endsWith("/")) {
						// create directory
						File f = tempx.getFile(code.substring(0, code.length() - 1));
						if (!f.exists()) {
							f.mkdirs();
						}
						continue;
					}
					// The .hhc path is recorded before its data is read, so it is returned even if
					// readFile gives null.
					String temppath = tempx.getFile(code).getPath();
					 
					if (code.endsWith(".hhc")) {
						htmlPath = temppath;
					}

					byte[] fileData = chmViewer.readFile(code);

					if (fileData == null) {
						continue;
					}
					
					try {
						FileOutputStream fos = new FileOutputStream(temppath);
						fos.write(fileData);
						fos.close();
					} catch (Exception ex) {
						// A failed write abandons everything with null. An IOException from
						// loading or reading only ends the walk and returns the .hhc path found so
						// far.
						return null;
					}
					
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return(htmlPath);
	}

	private static boolean hasParentSegment(String name) {
		// Splits on both slash kinds and trims each part, so a/../b and a\..\b match but a..b does
		// not.
		for (String segment : name.split("[/\\\\]")) {
			if ("..".equals(segment.trim())) {
				return true;
			}
		}
		return false;
	}

}
