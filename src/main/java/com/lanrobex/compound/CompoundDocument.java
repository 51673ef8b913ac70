package com.lanrobex.compound;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Writes a compound (OLE2) file straight to disk: header, FAT, directory and streams are written
 * through as they grow, so sector ids follow the order of allocation (sector n lies at
 * 512 + n * 512). Streams are entries of the storage currently entered.
 */
public class CompoundDocument {
	protected RandomAccessFile file;
	protected FileHeader header;
	protected FatTable table;
	protected MiniFatTable miniFat;
	protected DirectoryTree directory;
	protected byte[] buffer;
	/** Ids of the regular sectors that hold the mini stream, in order. */
	private ArrayList miniContainer;
	
	
	public CompoundDocument(String path) {
		try {
			file = new RandomAccessFile(path, "rw");
			// Truncates any existing file, so the document is always written from scratch.
			file.setLength(0);
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}
		// One sector-sized scratch buffer shared by the header, FAT, directory and sector writers.
		buffer = new byte[Sector.SECTOR_SIZE];
		miniContainer = new ArrayList();
		header = new FileHeader(file);
		table = new FatTable(file, buffer);
		// Order matters. nextOffset() follows the FAT's sector count, so each structure lands
		// after those allocated before it.
		table.allocateRootFatSector(header, Sector.SECTOR_SIZE);
		directory = new DirectoryTree(file, buffer);
		directory.createRoot((int) nextOffset(), table, header);
		miniFat = new MiniFatTable(file, buffer);
	}
	
	
	public void close() {
		try {
			file.close();
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}
	}
	
	
	/**
	 * Enters the storage of that name in the storage currently entered; false if there is none.
	 */
	public boolean containsEntry(String name) {
		// Changes the current storage as a side effect when the name exists.
		return directory.enterStorage(name);
	}
	
	
	public void createDirectoryEntry(String name) {
		directory.addStorage(name, (int) nextOffset(), table, header);
	}
	
	
	public EntryOutputStream createStream(String name) {
		directory.addStream(name, (int) nextOffset(), table, header);
		// The new stream is the entry just added; its start sector and size are filled in as data
		// arrives.
		return new EntryOutputStream(this, directory.getLastIndex());
	}
	
	
	/**
	 * Leaves the storage currently entered.
	 */
	public void flushDirectory() {
		directory.exitStorage();
	}
	
	
	/*
	 *****************************************
	 *		Sector allocation (for streams)	 *
	 *****************************************
	 */
	
	protected long nextOffset() {
		return sectorOffset(table.getSectorCount());
	}
	
	
	protected long sectorOffset(int sector) {
		// Sector 0 starts after the 512-byte header, so sector 3 lies at 512 + 3 * 512 = 2048. The
		// long cast keeps large ids from overflowing.
		return Sector.SECTOR_SIZE + (long) sector * Sector.SECTOR_SIZE;
	}
	
	
	protected long miniSectorOffset(int miniSector) {
		// Eight 64-byte mini sectors fill one sector. Mini sector 10 is slot 10 % 8 = 2 of the
		// second container sector, 128 bytes in.
		int sector = ((Integer) miniContainer.get(miniSector / 8)).intValue();
		return sectorOffset(sector) + (miniSector % 8) * 64;
	}
	
	
	/**
	 * Appends a sector at the end of the file holding length bytes of data (none if data is null),
	 * chained after prev (-1 for a new chain); returns its id.
	 */
	protected int appendSector(int prev, byte[] data, int offset, int length) {
		// Position and id are read before allocation, so the id equals the number of sectors so
		// far.
		int position = (int) nextOffset();
		int id = table.getSectorCount();
		// Without data the sector is only reserved, as the mini stream does for its containers.
		if( data == null )
			new Sector(position, file, buffer);
		else
			new Sector(position, file, buffer, data, offset, length);
		table.allocateChain(position + Sector.SECTOR_SIZE, header, prev, -2 /* end of chain */);
		return id;
	}
	
	
	/**
	 * Allocates a 64-byte mini sector chained after prev (-1 for a new chain), growing the mini
	 * stream that the root entry holds; returns its id.
	 */
	protected int appendMiniSector(int prev) {
		// The mini FAT is created only with the first mini sector.
		if( miniFat.isEmpty() )
			miniFat.createMiniFat(table, header, (int) nextOffset());
		int id = miniFat.getSectorCount();
		miniFat.allocateMiniChain((int) nextOffset(), table, header, prev);
		
		// Every 8 mini sectors need another container sector: ids 0-7 use the first, and id 8 adds
		// a second.
		if( id >= miniContainer.size() * 8 ) {
			int last = miniContainer.isEmpty() ? -1 : ((Integer) miniContainer.get(miniContainer.size() - 1)).intValue();
			int sector = appendSector(last, null, 0, 0);
			// The first container sector starts the mini stream, which the root entry points to.
			if( last == -1 )
				directory.setRootStartSector(sector);
			miniContainer.add(Integer.valueOf(sector));
		}
		// The root size counts every mini sector allocated: id 9 gives 10 * 64 = 640 bytes.
		directory.setRootSize((id + 1) * 64);
		return id;
	}
	
	
	protected void writeAt(long position, byte[] data, int offset, int length) {
		try {
			file.seek(position);
			file.write(data, offset, length);
		} catch( IOException e ) {
			throw sneakyThrow(e);
		}
	}
	
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the checked exception escapes as is. The return
		// type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
