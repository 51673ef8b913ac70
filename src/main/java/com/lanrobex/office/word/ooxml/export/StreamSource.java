package com.lanrobex.office.word.ooxml.export;

import com.lanrobex.office.word.ooxml.export.packaging.PackageContext;
import com.lanrobex.office.word.task.AbstractDocumentWorker;
import com.lanrobex.office.xml.writer.XmlNamespace;

import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.zip.ZipFile;

/**
 * A worker that read the document from a .docx package. Saving as .docx again reuses the source
 * package: its part names, namespaces and ids, the raw XML records kept in sourceFile, and every
 * entry that the exporter does not rewrite.
 */
public abstract class StreamSource extends AbstractDocumentWorker {
	/** Raw XML records of the source parts, addressed by offsets the reader stored; not saved with the worker. */
	public transient RandomAccessFile sourceFile;

	public RandomAccessFile getFile() {
		return sourceFile;
	}

	public abstract ZipFile getZipFile();

	public abstract PackageContext getPackageContext();

	/** A fresh id, above every id the source package uses. */
	public abstract int getNextId();

	public abstract XmlNamespace getMainNamespace();

	public abstract LinkedList getNamespaces();
}
