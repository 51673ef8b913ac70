/*
 * Guesses a file's format from its bytes, falling back on its MIME type or name. An OLE2 compound
 * file is DOC, or DOCX when it holds an EncryptedPackage entry. Failing that, a leading ZIP
 * signature means DOCX. Failing both, a plain-text MIME type or a .txt name means PLAIN_TEXT.
 */
package com.lanrobex.office.word.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class FileTypeDetector {

	/**
	 * Peeks into the beginning of the given file and checks for a ZIP header.
	 * Returns DOCX if found, UNKNOWN otherwise.
	 */
	private static FileType detectZipType(File input) throws IOException {

		int a, b, c, d;

		final InputStream it = new FileInputStream(input);
		a = it.read();
		b = it.read();
		c = it.read();
		d = it.read();
		it.close();

		// The first byte read is the lowest: bytes 0x50, 0x4B, 0x03, 0x04 give 0x04034B50. A file
		// shorter than four bytes yields a -1 read, whose shift sets the high bits, so the
		// comparison fails and UNKNOWN is returned.
		final int magic = (a << 0) | (b << 8) | (c << 16) | (d << 24);

		if (magic == 0x4034b50) {
			return FileType.DOCX;
		}

		return FileType.UNKNOWN;
	}

	public static FileType detectFromMimeOrName(String mime, String path) throws IOException {
		final File bytes = new File(path);
		FileType ft = detectFileType(bytes);

		if (ft == FileType.UNKNOWN) {
			// there's one more chance
			ft = detectPlainText(mime, path);
		}

		return ft;
	}

	public static FileType detectFileType(File input) throws IOException {
		final FileType olet = detectOle(input);
		if (olet == FileType.UNKNOWN) {
			return detectZipType(input);
		} else {
			return olet;
		}
	}

	private static FileType detectOle(File input) {
		final FileType ft;
		try {
			final InputStream in = new FileInputStream(input);
			final POIFSFileSystem fs = new POIFSFileSystem(in);
			ft = detectOleRoot(fs);
			in.close();
			System.gc();
			System.runFinalization();
			System.gc();
		} catch (Exception e) {
			// not an OLE2 file, or unreadable
			return FileType.UNKNOWN;
		}
		return ft;
	}

	/**
	 * Detects which variety of docs we're looking at.
	 */
	private static FileType detectOleRoot(POIFSFileSystem fs) {
		final FileType f = detectOleNode(fs.getRoot());
		if (f == FileType.UNKNOWN) {
			return FileType.DOC;
		} else {
			return f;
		}
	}

	private static FileType detectOleNode(DirectoryNode node) {
		try {
			// an EncryptedPackage entry marks an encrypted DOCX
			node.getEntry("EncryptedPackage");
			return FileType.DOCX;
		} catch (Exception e) {
		}
		return FileType.UNKNOWN;
	}

	private static FileType detectPlainText(String mime, String path) {
		FileType ft = FileType.UNKNOWN;
		// A non-null MIME type decides on its own, and the name is checked only when mime is null.
		// The suffix test is case-sensitive, so report.TXT stays UNKNOWN.
		if (mime != null) {
			if ("text/plain".equalsIgnoreCase(mime) || "appl/text".equalsIgnoreCase(mime)) {
				ft = FileType.PLAIN_TEXT;
			}
		} else {
			if (path.endsWith(".txt")) {
				ft = FileType.PLAIN_TEXT;
			}
		}
		return ft;
	}
}
