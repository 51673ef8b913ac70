/*
 * Opens a Word binary document stored in a compound file through POI and hands out readers for its
 * streams. Construction refuses files that begin like RTF, reads the file information block from
 * the WordDocument stream to choose 0Table or 1Table, and rejects one combination of encryption
 * flags and header size. loadTable turns a password into an RC4 key. Stream getters called after
 * loadTable decrypt through that key, each leaving a fixed number of leading bytes as stored;
 * getters called before it read the raw bytes. writeEntriesExcept copies entries into another
 * compound document.
 */
package com.lanrobex.office.word.binaryio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.poi.POIDocument;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import com.lanrobex.compound.CompoundDocument;
import com.lanrobex.compound.EntryOutputStream;
import com.lanrobex.office.crypto.EncryptionKey;
import com.lanrobex.office.crypto.Rc4CryptoApi;
import com.lanrobex.office.crypto.Rc4Header;
import com.lanrobex.office.errors.CorruptFileException;
import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.word.sprm.FileInformationBlock;

public class WordBinaryDocument extends POIDocument
{
	/**
	 * RC4 key set by loadTable; null means the stream readers do not decrypt.
	 */
	private EncryptionKey tableData = null;
	private String tableStreamName;

	public WordBinaryDocument(InputStream in) throws IOException
	{
		this(createFileSystem(in));
	}

	public WordBinaryDocument(File f)
	{
		this(createFileSystem(f));
	}

	@Override
	public void write(OutputStream out)
	{

	}

	/**
	 * I/O failures are rethrown unchecked.
	 */
	private DocumentStreamReader openStream(String name)
	{
		try
		{
			return new DocumentStreamReader(directory.createDocumentInputStream(name));
		}
		catch (IOException e)
		{
			throw sneakyThrow(e);
		}
	}

	/**
	 * Copies each top-level entry whose name is not in except; directories are copied with all of
	 * their contents.
	 */
	public void writeEntriesExcept(CompoundDocument root, HashSet except)
	{
		DirectoryNode wordDocDir = directory;
		for (Iterator iter = this.directory.getEntries(); iter.hasNext();)
		{
			Entry entry = (Entry) iter.next();
			if (except.contains(entry.getName()))
				continue;
			writeEntry(root, wordDocDir, entry);
		}
	}

	private void writeEntry(CompoundDocument root, DirectoryNode parentDir,
			Entry entry)
	{
		if (entry.isDirectoryEntry())
		{
			String name = entry.getName();
			// Children are written with this directory as their parent so that their streams open
			// from it; flushDirectory runs after the last child.
			root.createDirectoryEntry(name);
			root.containsEntry(name);

			for (Iterator iter = ((DirectoryEntry) entry).getEntries(); iter
					.hasNext();)
			{
				Entry newEntry = (Entry) iter.next();
				writeEntry(root, (DirectoryNode) entry, newEntry);
			}
			root.flushDirectory();
			return;
		}

		writeStream(root, parentDir, entry);
	}

	private void writeStream(CompoundDocument root, DirectoryNode parentDir,
			Entry entry)
	{
		String name = entry.getName();
		DocumentStreamReader reader;
		try
		{
			reader = new DocumentStreamReader(parentDir.createDocumentInputStream(name));
		}
		catch (IOException e)
		{
			throw sneakyThrow(e);
		}

		byte[] buffer = new byte[8192];
		EntryOutputStream writer = root.createStream(name);

		// Copied in 8192-byte chunks; this reader has no key enabled, so the bytes go out as
		// stored.
		while (!reader.isAtEnd())
		{
			int count = reader.readInto(buffer);
			writer.write(buffer, 0, count);
		}
		writer.close();
		reader.close();
	}

	public DocumentStreamReader getDataStream()
	{
		DocumentStreamReader reader = this.openStream(StreamNames.DATA_STREAM_NAME);
		reader.enableCache(this.tableData, 0);
		return reader;
	}

	public DocumentStreamReader getTableStream()
	{
		DocumentStreamReader reader = this.openStream(this.tableStreamName);
		// Offset 52 matches the header length read in loadTable, so those leading bytes are never
		// decrypted.
		reader.enableCache(this.tableData, 52);
		return reader;
	}

	public DocumentStreamReader getWordDocumentStream()
	{
		DocumentStreamReader reader = this.openStream(StreamNames.WORD_DOCUMENT_STREAM_NAME);
		reader.enableCache(this.tableData, 68);
		return reader;
	}

	protected static POIFSFileSystem createFileSystem(InputStream in)
			throws IOException
	{
		byte[] check = new byte[6];
		// mark and reset put the first six bytes back so that POI parses from the start.
		in.mark(check.length);
		in.read(check);
		in.reset();
		// A leading {\rtf marks an RTF file, which is not a compound file.
		if (check[0] == '{' && check[1] == '\\' && check[2] == 'r'
				&& check[3] == 't' && check[4] == 'f')
			throw new ValidationException("The document is a RTF file");
		return new POIFSFileSystem(in);
	}

	@SuppressWarnings("resource")
	protected static POIFSFileSystem createFileSystem(File file)
	{
		// Check if its an RTF file or not
		// Do this by looking for {\rtf at the start
		try
		{
			InputStream inp = new FileInputStream(file);
			byte[] check = new byte[6];
			inp.read(check);
			inp.close();
			// Reopened so that POI reads from the first byte rather than after the six bytes
			// already checked.
			inp = new FileInputStream(file);
			if (check[0] == '{' && check[1] == '\\' && check[2] == 'r'
					&& check[3] == 't' && check[4] == 'f')
				throw new ValidationException("The document is a RTF file");

			// Open the POIFS (OLE2) structure and return
			return new POIFSFileSystem(inp);
		}
		catch (IOException e)
		{
			throw sneakyThrow(e);
		}
	}

	public WordBinaryDocument(POIFSFileSystem pfilesystem)
	{
		this(pfilesystem.getRoot(), pfilesystem);
	}

	public WordBinaryDocument(DirectoryNode directory, POIFSFileSystem pfilesystem)
	{
		super(directory, pfilesystem);
		// Read before any key exists, so the block comes from undecrypted bytes.
		FileInformationBlock fib = new FileInformationBlock(this.getWordDocumentStream());
		this.tableStreamName = StreamNames.TABLE0_STREAM_NAME;
		if (fib.isTable1Stream())
			this.tableStreamName = StreamNames.TABLE1_STREAM_NAME;
		
		// An encrypted file must report a header size of 0x34 here, unless the second flag checked
		// is true.
		if (fib.isEncrypted() && !fib.isObfuscated() && fib.getEncryptionHeaderSize() != 0x34)
			throw new CorruptFileException();		
	}

	void loadTable(String password)
	{
		if (password != null)
		{
			DocumentStreamReader reader = this.getTableStream();
			byte[] arr = new byte[52];
			// The header bytes come out raw even if a key is already set, because the table reader
			// leaves its first 52 bytes undecrypted.
			if (reader.readInto(arr) != 52)
				throw new ValidationException();
			Rc4Header header = new Rc4Header(arr);
			// Replaces any earlier key; a null password clears it, so readers opened later skip
			// decryption.
			this.tableData = new Rc4CryptoApi(password, header, true).getKey();
		}
		else
			this.tableData = null;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
