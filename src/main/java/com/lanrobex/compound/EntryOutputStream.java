package com.lanrobex.compound;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A stream entry of a CompoundDocument. Data, chain and size go to disk as they are written. A
 * stream stays in the mini stream (64-byte sectors) while it is shorter than the cutoff and moves
 * to regular sectors once it reaches it. seek() moves back inside the written data to overwrite
 * it; commit() returns to the end.
 */
public class EntryOutputStream extends OutputStream {
	public static final int MINI_STREAM_CUTOFF = 4096;
	private static final int MINI_SECTOR_SIZE = 64;
	private CompoundDocument document;
	private int index;
	/** The content while the stream is in the mini stream; null once it has moved to sectors. */
	private byte[] miniData;
	/** Ids of the (mini) sectors that hold the stream, in order. */
	private ArrayList sectors;
	private int position;
	private int size;
	
	
	protected EntryOutputStream(CompoundDocument document, int index) {
		this.document = document;
		this.index = index;
		// Copy of the content, kept for the move to regular sectors.
		this.miniData = new byte[MINI_STREAM_CUTOFF];
		this.sectors = new ArrayList();
	}
	
	
	@Override
	public void close() {
		// Only returns to the end. Data, chain and size are already on disk, so nothing is
		// flushed.
		position = size;
	}
	
	
	public void commit() {
		position = size;
	}
	
	
	public void seek(int position) {
		// position == size is allowed and means appending.
		if( position < 0 || position > size ) throw new IndexOutOfBoundsException();
		this.position = position;
	}
	
	
	@Override
	public void write(int value) {
		write(new byte[] { (byte) value }, 0, 1);
	}
	
	
	@Override
	public void write(byte[] data, int offset, int length) {
		if( miniData != null ) {
			// A write ending below 4096 stays mini. 4000 + 96 = 4096 already moves the stream.
			if( position + length < MINI_STREAM_CUTOFF ) {
				System.arraycopy(data, offset, miniData, position, length);
				writeChunks(MINI_SECTOR_SIZE, data, offset, length);
				return;
			}
			// Too long for the mini stream: the content written so far moves to regular sectors.
			byte[] content = miniData;
			// After the copy the write goes on at the old position, so a seek made before the move
			// still holds.
			int end = position;
			miniData = null;
			sectors.clear();
			position = 0;
			// Copies all size bytes, not only up to position, so data past a seek is kept.
			writeChunks(Sector.SECTOR_SIZE, content, 0, size);
			position = end;
		}
		writeChunks(Sector.SECTOR_SIZE, data, offset, length);
	}
	
	
	private void writeChunks(int sectorSize, byte[] data, int offset, int length) {
		while( length > 0 ) {
			int sectorIndex = position / sectorSize;
			// With 512-byte sectors, position 1300 is sector index 2 at byte 276, and at most 236
			// bytes fit there.
			int inSector = position % sectorSize;
			int count = Math.min(length, sectorSize - inSector);
			
			// Only the sector just past the end can be new, since a position never goes beyond
			// size.
			if( sectorIndex == sectors.size() ) {
				int prev = sectorIndex == 0 ? -1 : ((Integer) sectors.get(sectorIndex - 1)).intValue();
				int id;
				if( sectorSize == MINI_SECTOR_SIZE ) {
					id = document.appendMiniSector(prev);
					document.writeAt(document.miniSectorOffset(id), data, offset, count);
				} else {
					id = document.appendSector(prev, data, offset, count);
				}
				sectors.add(Integer.valueOf(id));
				// The first sector becomes the entry's start sector.
				if( sectorIndex == 0 )
					document.directory.setStartSector(index, id);
			} else {
				int id = ((Integer) sectors.get(sectorIndex)).intValue();
				long at = sectorSize == MINI_SECTOR_SIZE ? document.miniSectorOffset(id) : document.sectorOffset(id);
				document.writeAt(at + inSector, data, offset, count);
			}
			
			position += count;
			offset += count;
			length -= count;
		}
		
		// Size grows only when writing past the end; overwriting after a seek leaves it unchanged.
		if( position > size ) {
			size = position;
			document.directory.setSize(index, size);
		}
	}
}
