/*
 * InputStream over one entry of a zip archive at a time. open reads the archive directory into
 * entries, sorted by name; openEntry uses findEntry's binary search, then closes any previous
 * entry and makes the found one current. read, readBytes and skip pass data through from that
 * entry and count bytesRead against the entry size, and readBytes turns that count into progress
 * on a ProgressTracker. The order of use is open, then openEntry for each part, then reads, with
 * closeCurrentEntry when a part is done.
 */
package com.lanrobex.office.excel.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipEntryStream extends InputStream {

	/**
	 * A RuntimeException raised while adding one entry is printed, and that entry is left out of
	 * the list.
	 */
	public void open(String inFileName) throws IOException
	{
		fileName = inFileName;
		zipFile = new ZipFile( fileName );

		entries = new ArrayList();
		final Enumeration<? extends ZipEntry> e = zipFile.entries();

		while( e.hasMoreElements())
		{
			try
			{
				insertEntrySorted(e.nextElement());
			}
			catch( RuntimeException rE  )
			{
				rE.printStackTrace();
			}
		}

	}

	public ZipEntryStream()
	{
		currentStream = null;
		progressTracker = null;
		currentEntrySize = 0;
		bytesRead = 0;
	}

	/**
	 * Closes the current entry and the archive when the stream is collected.
	 */
	protected void finalize()
	{
		closeCurrentEntry();
		try {
			zipFile.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Linear scan for the first name that sorts after this one; equal names go after existing
	 * ones. With "b" and "d" present, "c" goes in at index 1.
	 */
	protected void insertEntrySorted(ZipEntry entry)
	{
		/*
		 * This is a single unsorted -> sorted list insertion.
		 */
		boolean inserted = false;
		if( entry != null )
		{
			int size = entries.size();
			if( size > 0)
			{
				/*
				 * Scan the list until we find a name that sorts after this one.
				 */
				String eName = entry.getName();
				int index = 0;
				int limit = size;
				while( index < limit && !inserted )
				{
					ZipEntry other = (ZipEntry) entries.get( index);
					final String otherName = other.getName();
					int compare = eName.compareTo( otherName );
					if( compare < 0 )
					{
						/*
						 * Insert before this one.
						 */
						entries.add( index, entry );
						inserted = true;
					}
					++index;

				}
				if( !inserted )
				{
					/*
					 * Bit at the end.
					 */
					entries.add(size, entry );
				}
			}
			else
			{
				entries.add(entry);
			}
		}
	}

	/**
	 * Resetting currentEntrySize to 0 stops reportProgress from acting on a closed entry.
	 */
	public void closeCurrentEntry() {
		if( currentStream != null )
		{
			try {
				currentStream.close();
				currentEntrySize = 0;
			} catch (IOException e) {
				currentStream = null;
			}
		}
	}


	/**
	 * Relies on the entries being sorted. Stored names containing backslashes are compared with
	 * slashes.
	 */
	protected ZipEntry findEntry(String path)
	{
		ZipEntry entry = null;
		boolean found = false;

		// Returns null for a null path, for an empty archive, or when no name matches.
		if( path != null )
		{
			final int size = entries.size();
			if( size > 0)
			{
				int index = (size-1)/2;
				int low = 0;
				int high = size-1;

				while( !found )
				{
					entry = (ZipEntry) entries.get(index);
					String other = entry.getName();
					if( other.contains("\\") )
					{
						other = other.replaceAll("\\\\", "/" );
					}
					int compare = path.compareTo(other);
					if( compare < 0 )
					{
						high = index;
						index = low + ((high-low)/2);
					}
					else if( compare > 0 )
					{
						low = index;
						index = low + ((high-low)/2);
					}
					else
					{
						found =true;
					}
					/*
					 * At most two candidates are left: check both of them.
					 */
					int span = high-low;
					if( span <= 1 )
					{
						if( !found )
						{
							String tst = ((ZipEntry) entries.get(low)).getName().replace('\\', '/');
							compare = path.compareTo(tst);
							if( compare == 0 )
							{
								index=low;
								found = true;
							}
							else
							{
								tst = ((ZipEntry) entries.get(high)).getName().replace('\\', '/');
								compare = path.compareTo(tst);
								if( compare == 0 )
								{
									index = high;
									found = true;
								}
							}
						}
						break;
					}
				}

				if( found )
				{
					entry = (ZipEntry) entries.get(index);
				}
				else
				{
					entry = null;
				}
			}
		}

		return entry;
	}

	/**
	 * Any open entry is closed first; on success bytesRead restarts at 0 for the new entry.
	 */
	public boolean openEntry(String entryName)
	{
		boolean opened = false;

		closeCurrentEntry();

		ZipEntry anEntry = findEntry(entryName);
		if( anEntry != null )
		{
			// ZipEntry.getSize can be -1 when the size is unknown, and reportProgress then does
			// nothing because it requires a positive size.
			currentEntrySize = anEntry.getSize();
			bytesRead = 0;
			try {
				currentStream = zipFile.getInputStream(anEntry);
				opened = true;
			} catch (IOException e) {
				currentStream = null;
			}
		}

		return opened;
	}

	public void setProgressTracker(ProgressTracker in)
	{
		progressTracker = in;
	}
	
	/**
	 * Maps the fraction bytesRead / currentEntrySize onto the tracker's start..end range,
	 * calculated in long so large byte counts cannot overflow int. Progress is only ever moved
	 * forward, never lowered.
	 */
	protected void reportProgress()
	{
		
		if( progressTracker != null && currentEntrySize > 0)
		{
			int start = progressTracker.getStart();
			int end = progressTracker.getEnd();
			if( end < start )
			{
				int current = progressTracker.getProgress();
				long newStart = (((long)(end-start)*bytesRead)/currentEntrySize) + start;
				if( (int) newStart  > current )
				{
					progressTracker.setProgress((int)newStart);
				}
			}
		}
	}
	
	
	public void mark(int readLimit) {
		super.mark(readLimit);
	}

	/**
	 * Reports no mark support, so readers will not call mark or reset.
	 */
	public boolean markSupported() {
		return false;
	}

	/*
	 * Return
	 * 		-1 if the current stream isn't open yet
	 */
	public int read() throws IOException
	{
		int value =-1;

		if( currentStream != null )
		{
			try {
				value = currentStream.read();
				++bytesRead;
			} catch (IOException e) {
				throw e;
			}
		}

		return value;

	}
	
	/**
	 * Fills the buffer from index 0 up to its full length, and returns -1 for a null buffer.
	 */
	public int read(byte[]buffer) throws IOException
	{
		int result = -1;

		if( buffer != null )
		{
			result = readBytes(buffer , buffer.length );
		}
		return result;
	}
	
	/**
	 * Returns 0 when no entry is open or limit is not positive; data always starts at buffer index
	 * 0.
	 */
	public int readBytes(byte buffer[], int limit ) throws IOException
	{
		int count = 0;
		if( buffer != null)
		{
			if( limit > 0)
			{
				if( currentStream != null )
				{
					try {
						count = currentStream.read( buffer , 0 , limit);
						bytesRead += count;
						reportProgress();
					} catch (IOException e) {
						throw e;
					}
				}
			}
		}

		return count;
	}

	public synchronized void reset() throws IOException {
		super.reset();
	}

	/**
	 * Skipped bytes are counted so that later progress stays in line with the entry size.
	 */
	public long skip(long n) throws IOException {

		long skipped =0;

		if( currentStream != null )
		{
			skipped = currentStream.skip( n );
			bytesRead += skipped;
		}

		return skipped;
	}

	protected String fileName;
	protected ZipFile zipFile;
	protected ArrayList entries;
	protected InputStream currentStream;
	protected ProgressTracker progressTracker;
	/**
	 * Size of the open entry in bytes; 0 when none is open.
	 */
	protected long currentEntrySize;
	protected long bytesRead;

}
