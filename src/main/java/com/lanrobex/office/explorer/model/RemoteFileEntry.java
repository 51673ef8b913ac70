/*
 * Builds a starred, unselected, visible FileEntry from a FeedEntry. The feed gives the name, path,
 * parent, size, image URL and directory flag; the MIME type is derived from the name.
 */
package com.lanrobex.office.explorer.model;

import com.a.a.FeedEntry;
import com.lanrobex.office.explorer.cloudsync.FileUtils;

public class RemoteFileEntry extends FileEntry
{
	// for remote files
	public static RemoteFileEntry fromFeedEntry(FeedEntry feedEntry)
	{
		RemoteFileEntry rsf = null;
		if (feedEntry != null)
		{
			rsf = new RemoteFileEntry();
			rsf.setDirectory(feedEntry.directory);
			rsf.setName(feedEntry.getName());
			rsf.setPath(feedEntry.path);
			rsf.setImageUrl(feedEntry.imageUrl);
			rsf.setSize(feedEntry.size);
			rsf.setParent(feedEntry.getParent());
			// Computed after setName, because the MIME type is derived from this entry's name.
			// lastModified is never set, so it stays 0.
			rsf.setMimeType(FileUtils.getMimeTypeFromName(rsf));
			rsf.setStarred(true);
			rsf.setSelected(false);
			rsf.setHidden(false);
		}

		return rsf;
	}
}
