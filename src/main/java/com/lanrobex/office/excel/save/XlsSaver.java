/*
 * Writes an HSSF workbook into a compound document file. save() builds the file at a temporary
 * path and then renames it over the target. Within that, saveTo creates the document, copyEntries
 * copies the other streams of the original file, and writeWorkbook writes the workbook stream.
 * When the workbook has a password to open, writeWorkbook writes the records plain to a temporary
 * file and convertRecords rewrites them encrypted, inserting a header record after the first one.
 * In that case reportProgress covers 0–60 and convertRecords covers 60–100.
 */
package com.lanrobex.office.excel.save;

import android.net.Uri;
import android.util.Log;

import com.lanrobex.compound.EntryOutputStream;
import com.lanrobex.compound.CompoundDocument;
import com.lanrobex.office.crypto.ChunkedRc4Stream;
import com.lanrobex.office.crypto.Rc4HeaderV2;
import com.lanrobex.office.errors.EncryptedFileException;
import com.lanrobex.office.errors.UnsupportedFeatureException;
import com.lanrobex.office.excel.storage.TempFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.EntryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.LittleEndian;

public class XlsSaver extends SaveTask {
	protected String password;
	
	private static final String TEMP_NAME = "4ev7098";
	
	protected TempFileManager progress;
	public static final int CHUNK_LIMIT = 0x2020;
	
	public static int counter = 0;
	
	public XlsSaver(SaveListener instance_,
			HSSFWorkbook workbook, String path, int sheetIndex, TempFileManager progress) {
		super(instance_, workbook, path, sheetIndex);
		this.progress = progress;
	}
	
	/**
	 * Any failure deletes the partial file and is reported to onError rather than thrown. save()
	 * notices the failure only because the temporary file is then missing.
	 */
	private void saveTo(String tempPath)
	{
		Log.e("XLS03", "in save to path && savePath=" + tempPath);
		if(tempPath != null && tempPath.length() > 0)
        {
			try
			{
                // A stale file from an earlier attempt is removed before the document is created
                // at this path.
                deleteFile(tempPath);
				CompoundDocument template = new CompoundDocument(tempPath);
				// Other streams are copied first, then the workbook stream is written into the
				// same document.
				copyEntries(template);
				writeWorkbook(template);
			}
			catch(Throwable t)
			{
				t.printStackTrace();
                deleteFile(tempPath);
				System.gc();
				listener.onError(t);
			}
        }
    }

    private void deleteFile(String tempPath) {
        if(tempPath != null)
        {
            new File(tempPath).delete();
        }
    }

	private String tempPath(String filepath)
	{
		return filepath != ""
				? (filepath + ".examplecorptemp.xls")
				: null;
	}
	
	private void writeWorkbook(final CompoundDocument template) {
		EntryOutputStream workbookStream = null;
		FileOutputStream builtStream = null;
		// Stored in the field because reportProgress and convertRecords read it.
		password = HSSFBridge.getPasswordToOpen(workbook);
		
		// A single buffer of 20 × 0x2020 = 164480 bytes is shared by the record writer and by
		// convertRecords, which holds one whole record in it at a time.
		byte[] buffer = new byte[CHUNK_LIMIT * 20];

		try {
			if(password != null)
			{
				// the records are written plain to a temporary file, then encrypted into the stream
				File tempantDir = progress.getFile(TEMP_NAME);
				builtStream = new FileOutputStream(tempantDir);
				HSSFBridge.write(workbook, builtStream, 0, buffer, this);
				builtStream.close();
				// The plain file is fully written and closed before conversion reads it back.
				workbookStream = template.createStream(HSSFBridge.WORKBOOK_DIR_ENTRY_NAMES[0]);
				convertRecords(tempantDir, workbookStream, buffer);
			}
			else
			{
				workbookStream = template.createStream(HSSFBridge.WORKBOOK_DIR_ENTRY_NAMES[0]);
				HSSFBridge.write(workbook, workbookStream, 0, buffer, this);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			
			try {
				if (workbookStream != null) {
					workbookStream.close();
				}
				if(builtStream != null)
				{
					builtStream.close();
				}
                // The plain temporary file is removed on success and on failure alike.
                if(progress != null)
                {
                    progress.deleteFile(TEMP_NAME);
                }
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs only for sheet index 0 with a known source path; otherwise the new document gets just
	 * the workbook stream. Walks the original file's tree depth first, recreating each directory
	 * and copying each document stream except the top-level workbook stream, which writeWorkbook
	 * regenerates. Read errors are printed and swallowed, and the result is true on every path.
	 */
	private boolean copyEntries(CompoundDocument template) {
		String origin = path;
		if(sheetIndex != 0 || origin == null)
		{
			return true;
		}
		
		FileInputStream originStream = null;
		EntryOutputStream entryStream = null;
		DocumentInputStream documentStream = null;
		
		try {
			originStream = new FileInputStream(origin);
			POIFSFileSystem filesystem = new POIFSFileSystem(originStream);
			DirectoryNode packageDirectory = filesystem.getRoot();
			
			String workbookDirectoryName = HSSFBridge.getWrokbookDirEntryNameIfExists(packageDirectory);
			
			Iterator<?> iterator = packageDirectory.getEntries();
			
			// Parallel stacks: the entry at each index holds the suspended iterator and the
			// directory node of one enclosing level.
			ArrayList<Iterator<?>> iteratorStack = new ArrayList<Iterator<?>>();
			ArrayList<DirectoryNode> directoryNodeStack = new ArrayList<DirectoryNode>();
			byte[] buffer = new byte[0x0fa0];
			
			while(iterator.hasNext())
			{
				EntryNode entry = (EntryNode)iterator.next();
				if(entry.isDirectoryEntry())
				{
					DirectoryNode tdn = (DirectoryNode)entry;
					String tdName = tdn.getName();
					template.createDirectoryEntry(tdName);
					template.containsEntry(tdName);
					iteratorStack.add(iterator);
					directoryNodeStack.add(tdn);
					iterator = tdn.getEntries();
				}
				else if(entry.isDocumentEntry())
				{
					String nodeName = entry.getName();
					
					// Only the top-level workbook stream is skipped; a stream of the same name
					// inside a subdirectory is still copied.
					if((iteratorStack.size() != 0) || (nodeName.compareTo(workbookDirectoryName) != 0))
					{
						entryStream = template.createStream(nodeName);
						DirectoryNode theDirectoryNode = null;
						// Streams are opened from the directory currently being walked, or from
						// the root at top level.
						if(directoryNodeStack.size() > 0)
						{
							theDirectoryNode = directoryNodeStack.get(directoryNodeStack.size() - 1);
						}
						else
						{
							theDirectoryNode = packageDirectory;
						}
						
						documentStream = theDirectoryNode.createDocumentInputStream(nodeName);
						// Copies in 4000-byte chunks until nothing is available or a read returns
						// no bytes.
						while(documentStream.available() > 0)
						{
							int readSize = documentStream.read(buffer);
							if(readSize > 0)
							{
								entryStream.write(buffer, 0, readSize);
							}
							else
							{
								break;
							}
						}
					}
				}

				// climb back up once the current directory is exhausted
				while(!iterator.hasNext())
				{
					// Pops one level per pass and flushes the directory just finished. For a root
					// holding directory A (containing x) and then stream y, x is copied, A is
					// flushed, and iteration resumes at y. An empty stack breaks out, and the
					// outer loop then ends.
					int listLength = iteratorStack.size();
					if(listLength > 0)
					{
						iterator = iteratorStack.get(listLength - 1);
						iteratorStack.remove(listLength - 1);
						directoryNodeStack.remove(listLength - 1);
						template.flushDirectory();
					}
					else
					{
						break;
					}
				}
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (entryStream != null)
				{
					entryStream.close();
				}
				if(documentStream != null)
				{
					documentStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * Reads the plain file as records made of a 2-byte type, a 2-byte length and a body, and
	 * writes each record to canvas. The decryptor is advanced over every byte written, whether
	 * plain or processed, so its position always equals the output offset.
	 */
	private void convertRecords(File file, OutputStream canvas, byte[] buffer)
	{
		boolean isCryptoBof = false;
		Rc4HeaderV2 header = null;
		ChunkedRc4Stream decryptor = null;
		
		FileInputStream fileReader = null;
		
		int matchLength = 6;
		int hashLength = 16;
		int saltLength = 16;
		
		// The total starts at 6 + 16 + 16 + 4 = 42 bytes added to the file size, so a 10000-byte
		// file gives 10042. After 8192 bytes, progress is 8192 × 40 / 10042 = 32, reported as 92.
		int totalFileLength = matchLength + hashLength + saltLength + 4;
		int writtenFileLength = 0;
		int oldReportedFileLength = 0;
		
		try {
			header = new Rc4HeaderV2();
			decryptor = new ChunkedRc4Stream(password, header, true);
			
			fileReader = new FileInputStream(file);
			
			totalFileLength += fileReader.available();
			
			// A record is read only while a full 4-byte header remains.
			while(fileReader.available() >= 4)
			{
				short type = LittleEndian.readShort(fileReader);
				short eachLength = LittleEndian.readShort(fileReader);
				
				
				// The body goes after offset 4 and the header is written back into bytes 0–3, so a
				// single write emits the whole record.
				fileReader.read(buffer, 4, eachLength);
				
				LittleEndian.putShort(buffer, type);
				LittleEndian.putShort(buffer, 2, eachLength);
				
				// Record headers stay plain, but the decryptor still moves past them.
				decryptor.skip(4);
				
				if(isCryptoBof)
				{
					switch(type)
					{
					case 133:
						// shift the stored offset by the inserted header record
						LittleEndian.putInt(buffer, 4, LittleEndian.getInt(buffer, 4) + 58);
						// The four offset bytes stay plain and only the rest of the body is
						// processed.
						decryptor.skip(4);
						decryptor.crypt(buffer, 8, eachLength - 4);
						break;
					case 225:
					case 312:
					case 404:
					case 405:
					case 406:
					case 2057:
						// these records are written unencrypted
						decryptor.skip(eachLength);
						break;
					default:
						// The whole body is processed in place; the 4-byte header is left as it
						// is.
						decryptor.crypt(buffer, 4, eachLength);
						break;
					}
				}
				else
				{
					// The first record is copied unchanged.
					decryptor.skip(eachLength);
				}
				

				int totalLength = eachLength + 4;
				canvas.write(buffer, 0, totalLength);
				writtenFileLength += totalLength;
				oldReportedFileLength += totalLength;

				if(!isCryptoBof)
				{	
					// encryption header record written right after the first record (the BOF)
					int nonCryptoPassLength = 58;
					// The inserted record has type 47 and length 54, so it takes 4 + 54 = 58
					// bytes. header.write fills the buffer from offset 4, overwriting the record
					// that was just written out.
					decryptor.skip(nonCryptoPassLength);
					LittleEndian.putShort(buffer, (short)47);
					LittleEndian.putShort(buffer, 2, (short)54);
					header.write(buffer, 4);
					canvas.write(buffer, 0, nonCryptoPassLength);

					writtenFileLength += nonCryptoPassLength;
					oldReportedFileLength += nonCryptoPassLength;
					
					isCryptoBof = true;
				}
				
				int reportedFileLengthThreshold = 8 * 1024; //8K
				// Progress is reported after each 8K of output.
				if(oldReportedFileLength >= reportedFileLengthThreshold)
				{
					oldReportedFileLength = 0;
					int percent = writtenFileLength * 40 / totalFileLength;
					listener.onProgress(percent + 60);
				}
			}
			listener.onProgress(100);
		}
		catch(UnsupportedFeatureException ufe)
		{
			ufe.printStackTrace();
			throw new RuntimeException(ufe);
		}
		catch(EncryptedFileException efe)
		{
			efe.printStackTrace();
			throw new RuntimeException(efe);
		}
		catch(FileNotFoundException fnfe)
		{
			fnfe.printStackTrace();
			throw new RuntimeException(fnfe);
		}
		catch(LittleEndian.BufferUnderrunException bue)
		{
			bue.printStackTrace();
			throw new RuntimeException(bue);
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
			throw new RuntimeException(ioe);
		}
		finally
		{
			if(fileReader != null)
			{
				try {
					fileReader.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void save()
	{
		try
		{
			listener.onStart();
			
			String tempPath = tempPath(path);
			
			saveTo(tempPath);
			File tempFile = new File(tempPath);
			// saveTo has already reported the error and removed the file, so no onFinish follows.
			if(!tempFile.exists())
			{
				return;
			}

            // An .xlsx target is saved as .xls, so a.xlsx becomes a.xls, and the path field keeps
            // the new name. The temporary path was already derived from the old name.
            if(path.toLowerCase().endsWith(".xlsx"))
            {
                path = path.substring(0, path.length() - 5) + ".xls";
            }
			File originXlsFile = new File(path);
			if(!tempFile.renameTo(originXlsFile))
			{
				throw new IOException("Could not replace " + path);
			}
			
			listener.onFinish();
		}
		catch(Throwable t)
		{
			System.gc();
			listener.onError(t);
		}
	}

	/**
	 * Writes straight to the Uri's path without a temporary file or rename. A null Uri does
	 * nothing, not even onStart.
	 */
	@Override
	public void save(Uri filepath_) {
		if(filepath_ != null)
		{
			listener.onStart();
        
			saveTo(filepath_.getPath());
        
			listener.onFinish();
		}
	}
	
	/**
	 * With a password, the writer's 0–100 is mapped to 0–60, leaving 60–100 to convertRecords; for
	 * example 50 becomes 30. Without a password the value passes through unchanged.
	 */
	public void reportProgress(int percent)
	{
		int calibratedPercent = percent;
		if(password != null)
		{
			calibratedPercent = percent * 60 / 100;
		}
		
		listener.onProgress(calibratedPercent);
	}
}
