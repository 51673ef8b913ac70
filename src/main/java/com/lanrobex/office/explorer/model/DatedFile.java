/*
 * A FileEntry that also carries a label and a modification Date. It is built either from an
 * existing entry or from a java.io.File in the same way as FileEntry.fromFile.
 */
package com.lanrobex.office.explorer.model;

import com.lanrobex.office.explorer.cloudsync.FileUtils;

import java.io.File;
import java.util.Date;

public class DatedFile extends FileEntry
{

	String	label;
	Date	modified;

	/**
	 * Only the path is taken from file. Name, size, flags and the rest keep their defaults, but
	 * equals still matches the source because it compares paths.
	 */
	public DatedFile(FileEntry file, String label, Date modified)
	{
		this.path = file.path;
		this.label = label;
		this.modified = modified;
	}

	public DatedFile()
	{

	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public Date getModified()
	{
		return modified;
	}

	public void setModified(Date modified)
	{
		this.modified = modified;
	}

	/**
	 * Same field order as FileEntry.fromFile: the name is set before the MIME type so that it can
	 * be computed from it.
	 */
	public static DatedFile createFromFile(File original)
	{
		DatedFile fe = new DatedFile();
		fe.setDirectory(original.isDirectory());
		fe.setName(original.getName());
		fe.setPath(original.getAbsolutePath());
		fe.setLastModified(original.lastModified());
		fe.setSize(original.length());
		fe.setMimeType(FileUtils.getMimeTypeFromName(fe));
		fe.setParent(original.getParent());
		fe.setStarred(false);
		fe.setSelected(false);
		fe.setHidden(false);
		return fe;
	}
	
}
