/*
 * Stores text in a RandomAccessFile at two bytes per char, char i at byte offset 2i, and reads it
 * back in pages of 4096 chars. Each thread gets its own PageBuffer in charCache, keyed by thread
 * id. A read reloads that page when the requested index lies in another page. Appends write at the
 * end of the file and also extend any cached page that is the current last page. The file, byte
 * buffer and cache are transient, so a deserialized instance needs setFile before use.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.TextBuffer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;

/** Text stored in a file, each char as two bytes with the high byte first. */
public class FileBackedText implements TextBuffer {
	private static final long serialVersionUID = -1080976653068306723L;

	private static final int PAGE_SIZE = 4096;
	/**
	 * One page of chars in bytes: 8192.
	 */
	private static final int BUFFER_SIZE = PAGE_SIZE << 1;
	
	


	/**
	 * Count of chars written; unlike the file handle, it is serialized.
	 */
	int length;
	transient RandomAccessFile file;
	transient byte[] buffer; 
	transient HashMap charCache;

	public FileBackedText(RandomAccessFile file) {
		open(file);
	}

	
	@Override
	public void append(CharSequence other) {
		this.append(other, 0);
	}

	@Override
	public synchronized void append(CharSequence other, int start) {
		try {
			// Writing starts at byte length*2; for example, 100 stored chars give offset 200.
			file.seek(length << 1);
			int bufferPos = 0;
			for (int i = start; i < other.length(); i++) {
				char c = other.charAt(i);
				buffer[bufferPos++] = (byte) (c >> 8);
				buffer[bufferPos++] = (byte) c;
				// The staged bytes are written out each time 8192 bytes, which is 4096 chars, are
				// ready.
				if (bufferPos == BUFFER_SIZE) {
					file.write(buffer);
					bufferPos = 0;
				}
			}
			if (bufferPos > 0)
				file.write(buffer, 0, bufferPos);
			// Page that holds index length, where the new text begins; for example, length 5000
			// gives page 1.
			int pageIndex = length / PAGE_SIZE;
			for (Iterator i = charCache.values().iterator(); i.hasNext();) {
				PageBuffer pb = (PageBuffer) i.next();
				if (pb.pageIndex != pageIndex)
					continue;
				// A cached page is filled only up to PAGE_SIZE; chars past it exist only on disk
				// until loadPage reads them.
				for (int j = start; j < other.length() && pb.filled < PAGE_SIZE; j++) {
					pb.chars[pb.filled] = other.charAt(j);
					pb.filled++;
				}
			}
			length += other.length() - start;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	public char charAt(int index) {
		char result = 0;
		// An index at or past length returns char 0 instead of throwing.
		if (index < this.length) {
			int pageIndex = index/PAGE_SIZE;
			PageBuffer pb = currentPageBuffer();
			if (pb.pageIndex != pageIndex)
				loadPage(pb, pageIndex);
			// Example: index 5000 lies on page 1 at offset 904.
			int offset = index - (pb.pageIndex * PAGE_SIZE);
			if (offset < pb.filled && offset >= 0)
				result = pb.chars[offset];
		}
		return result;
	}
	
	public void sync() throws IOException {
		if (file != null) {
			file.getFD().sync();
		}
	}
	
	protected synchronized PageBuffer currentPageBuffer() {
		// Keying by thread id means threads never replace each other's page; the synchronized
		// method guards the HashMap.
		long tid = Thread.currentThread().getId();
		PageBuffer pb = (PageBuffer) charCache.get(tid);
		if (pb == null) {
			pb = new PageBuffer(this);
			charCache.put(tid, pb);
		}
		return pb;
	}

	@Override
	public void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin) {
		// Bounds that fail these checks return without copying anything, so dst is left as it was.
		if (srcBegin < 0 || srcBegin > srcEnd || srcEnd > length || dstBegin < 0 || dstBegin > dst.length || dst.length - dstBegin < srcEnd - srcBegin) {
			return;
		}
		while(srcBegin < srcEnd) {
			int pageIndex = srcBegin/PAGE_SIZE;
			PageBuffer pb = currentPageBuffer();
			if (pb.pageIndex != pageIndex)
				loadPage(pb, pageIndex);
			int offset = srcBegin - pb.pageIndex * PAGE_SIZE;
			// Each pass copies at most up to the end of a page; for example, srcBegin 4000 and
			// srcEnd 4200 copy 96 chars, then 104 from page 1.
			int charCount = Math.min(PAGE_SIZE - offset, srcEnd - srcBegin);
			System.arraycopy(pb.chars, offset, dst, dstBegin, charCount);
			srcBegin += charCount;
			dstBegin += charCount;
		}
	}

	@Override
	public String substring(int srcBegin, int count) {
		// If getChars rejects the bounds, the result is count chars of value zero.
		char[] buffer = new char[count];
		this.getChars(srcBegin, srcBegin + count, buffer, 0);
		return new String(buffer);
	}

	
	@Override
	public int length() {
		return this.length;
	}
	
	private void open(RandomAccessFile file) {
		if (file != null) {
			this.file = file;
			this.buffer = new byte[BUFFER_SIZE];
			this.charCache = new HashMap();
		}
	}

	private synchronized void loadPage(PageBuffer pb, int pageIndex) {
		try {
			int pos = pageIndex * PAGE_SIZE;
			file.seek(pos << 1);
			// The last page may be partial; for example, with length 5000, page 1 holds 904 chars.
			int charCount = Math.min(PAGE_SIZE, length - pos);
			file.read(buffer, 0, charCount << 1);
			pb.filled = 0;
			while(pb.filled < charCount) {
				// Each char is rebuilt from its high byte and then its low byte; masking with 0xff
				// stops negative bytes from sign-extending.
				pb.chars[pb.filled] = (char) 
						  (((buffer[pb.filled << 1] & 0xff) << 8) + (buffer[(pb.filled << 1) + 1] & 0xff));
				pb.filled++;
			}
		} catch (IOException ioExc) {
			throw new RuntimeException(ioExc);
		}
		pb.pageIndex = pageIndex;
	}

	public void setFile(RandomAccessFile file) {
		open(file);	
	}
	
}
