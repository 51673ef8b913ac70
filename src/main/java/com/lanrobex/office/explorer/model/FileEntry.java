/*
 * Holds one file's metadata: name, path, parent, size, MIME type, dates, image URL and starred,
 * selected, hidden and directory flags. Subclasses fill it from local files, remote feed entries
 * or document entries. delete, exists and moveTo act on the real file at path through
 * java.io.File. Identity is the path alone, so entries built from different sources still compare
 * equal when their paths match.
 */
package com.lanrobex.office.explorer.model;

import com.lanrobex.office.explorer.cloudsync.FileUtils;

import java.io.File;

public class FileEntry
{
	protected String	name;
	protected String	path;
	protected String	parent;
	protected long		size;
	protected String	mimeType;
	protected long		lastModified;
	protected String	imageUrl;
	protected boolean	starred;
	protected boolean	selected;
	protected boolean	hidden;
	protected boolean	directory;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getParent()
	{
		return parent;
	}

	public void setParent(String parent)
	{
		this.parent = parent;
	}

	public long getSize()
	{
		return size;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	public long getLastModified()
	{
		return lastModified;
	}

	public void setLastModified(long lastModified)
	{
		this.lastModified = lastModified;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public boolean isStarred()
	{
		return starred;
	}

	public void setStarred(boolean starred)
	{
		this.starred = starred;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public boolean isDirectory()
	{
		return directory;
	}

	public void setDirectory(boolean directory)
	{
		this.directory = directory;
	}

	/**
	 * Returns File.delete's result: false if nothing was deleted, for example when the path is
	 * missing or is a non-empty directory.
	 */
	public boolean delete()
	{
		File file = new File(path);
		return file.delete();
	}

	/**
	 * Only paths are compared. A DatedFile and a FileEntry with the same path are equal even if
	 * their names, sizes or flags differ.
	 */
	@Override
	public boolean equals(Object o)
	{
		boolean equal = false;
		if (o instanceof FileEntry && o != null)
		{
			if (((FileEntry) o).path.equals(this.path))
			{
				equal = true;
			}
		}
		return equal;
	}

	public boolean exists()
	{
		boolean exists = false;
		File file = new File(path);
		exists = file.exists();
		return exists;
	}

	/**
	 * On a successful rename the name, path, parent and MIME type follow the destination; on
	 * failure nothing changes.
	 */
	public boolean moveTo(FileEntry destFile)
	{
		boolean moved = false;
		File file = new File(path);
		File destination = new File(destFile.getPath());
		if (file.renameTo(destination))
		{
			name = destination.getName();
			path = destination.getAbsolutePath();
			parent = destination.getParent();
			// The MIME type is recomputed after name is updated, since it is derived from this
			// entry's new name. Size and lastModified are left as they were.
			mimeType = FileUtils.getMimeTypeFromName(this);
			moved = true;
		}
		return moved;
	}


	/**
	 * Copies every field except imageUrl, which keeps its current value.
	 */
	public void copyFrom(FileEntry file)
	{
		this.setName(file.getName());
		this.setDirectory(file.isDirectory());
		this.setPath(file.getPath());
		this.setLastModified(file.getLastModified());
		this.setSize(file.getSize());
		this.setMimeType(file.getMimeType());
		this.setParent(file.getParent());
		this.setStarred(file.isStarred());
		this.setSelected(file.isSelected());
		this.setHidden(file.isHidden());
	}

	// for local files
	public static FileEntry fromFile(File original)
	{
		FileEntry fe = new FileEntry();
		fe.setDirectory(original.isDirectory());
		fe.setName(original.getName());
		fe.setPath(original.getAbsolutePath());
		fe.setLastModified(original.lastModified());
		fe.setSize(original.length());
		// The name is already set here, so the MIME type can be computed from it. For a missing
		// path, lastModified and length both give 0 and isDirectory gives false.
		fe.setMimeType(FileUtils.getMimeTypeFromName(fe));
		fe.setParent(original.getParent());
		fe.setStarred(false);
		fe.setSelected(false);
		fe.setHidden(false);
		return fe;
	}
}
