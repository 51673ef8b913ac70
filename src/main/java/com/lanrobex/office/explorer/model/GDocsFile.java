/*
 * Adapts an online document entry to and from the FileEntry model. It adds the document's key and
 * URL. fromGDocs and toGDocs carry the name, path, image URL, content type, key and URL across.
 * Size, parent and dates are not written back to the DocumentEntry.
 */
package com.lanrobex.office.explorer.model;

import api.wireless.gdata.docs.data.DocumentEntry;

public class GDocsFile extends FileEntry
{
	private String	documentKey;
	private String	documentUrl;

	public String getDocumentKey()
	{
		return this.documentKey;
	}

	public void setDocumentKey(String docKey)
	{
		this.documentKey = docKey;
	}

	public String getDocumentUrl()
	{
		return this.documentUrl;
	}

	public void setDocumentUrl(String docUrl)
	{
		this.documentUrl = docUrl;
	}

	public String getFileName()
	{
		return getName();
	}

	/**
	 * The document's content type, as the feed gave it.
	 */
	public String getContentType()
	{
		return getMimeType();
	}

	// for gdocs file
	public static GDocsFile fromGDocs(DocumentEntry docEntry)
	{
		GDocsFile gdf = null;
		if (docEntry != null)
		{
			gdf = new GDocsFile();
			gdf.setDirectory(false);
			gdf.setName(docEntry.getTitle());
			gdf.setPath(docEntry.getFilePath());
			gdf.setImageUrl(docEntry.getImageUrl());
			gdf.setMimeType(docEntry.getContentType());
			// The size string is parsed as an int, so a non-numeric size, or one above
			// Integer.MAX_VALUE, throws NumberFormatException. A missing size leaves size at 0.
			if (docEntry.getSize() != null)
				gdf.setSize(Integer.parseInt(docEntry.getSize()));

			gdf.setStarred(true);
			gdf.setSelected(false);
			gdf.setHidden(false);

			gdf.setDocumentKey(docEntry.getDocumentKey());
			gdf.setDocumentUrl(docEntry.getDocumentUrl());
		}
		return gdf;
	}

	/**
	 * A null file gives null. Any FileEntry that isn't a GDocsFile throws ClassCastException
	 * rather than being converted.
	 */
	public static DocumentEntry toGDocs(FileEntry file)
	{
		DocumentEntry docEntry = null;
		if (file != null)
		{
			if (!(file instanceof GDocsFile))
			{
				throw new ClassCastException("The file is not GDocsFile!");
			}
			GDocsFile gdf = (GDocsFile) file;
			docEntry = new DocumentEntry();
			docEntry.setTitle(gdf.getName());
			docEntry.setDocumentUrl(gdf.getDocumentUrl());
			docEntry.setDocumentKey(gdf.getDocumentKey());

			docEntry.setFilePath(gdf.getPath());
			docEntry.setImageUrl(gdf.getImageUrl());
			docEntry.setContentType(file.getMimeType());
		}
		return docEntry;
	}
}
