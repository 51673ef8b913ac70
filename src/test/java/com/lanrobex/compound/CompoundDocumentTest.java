/*
 * JUnit tests that write compound files through CompoundDocument and EntryOutputStream into a
 * temporary folder and read them back with Apache POI's POIFSFileSystem. The first test covers
 * interleaved streams, a rewrite, a storage and an empty stream; the second covers a stream large
 * enough to need DIFAT. data makes the test content, and read pulls one whole stream out of a POI
 * directory.
 */
package com.lanrobex.compound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The compound files that CompoundDocument writes, read back by POI.
 */
public class CompoundDocumentTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Byte i is i*seed plus i/251. The second term changes every 251 bytes, so blocks at different
	 * offsets differ even though i*seed alone repeats every 256 bytes, and a sector written to the
	 * wrong place shows up.
	 */
	private static byte[] data(int length, int seed) {
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++)
			data[i] = (byte) (i * seed + i / 251);
		return data;
	}

	private static byte[] read(DirectoryEntry dir, String name) throws Exception {
		DocumentEntry entry = (DocumentEntry) dir.getEntry(name);
		byte[] result = new byte[entry.getSize()];
		DocumentInputStream in = new DocumentInputStream(entry);
		in.readFully(result);
		in.close();
		return result;
	}

	/** Streams written side by side, small ones in the mini stream, one growing past the cutoff, a
	 * rewrite after seeking back (as the .doc writer does with the FIB) and a storage. */
	@Test
	public void streamsAndStoragesReadBack() throws Exception {
		File file = folder.newFile("streams.ole");
		CompoundDocument doc = new CompoundDocument(file.getPath());
		EntryOutputStream small = doc.createStream("Small");
		EntryOutputStream big = doc.createStream("WordDocument");
		byte[] bigData = data(20000, 7);
		byte[] smallData = data(1000, 3);
		// Interleaving the writes makes the two streams' sectors alternate in the file. The 20
		// writes give 20000 bytes for WordDocument and 1000 bytes for Small, which is below the
		// 4096-byte mini stream cutoff.
		for (int i = 0; i < 20; i++) {
			big.write(bigData, i * 1000, 1000);
			small.write(smallData, i * 50, 50);
		}
		big.seek(0);
		big.write(new byte[] { 9, 8, 7 }, 0, 3);
		big.commit();
		// The asserts below expect these 10 bytes at offsets 20000 to 20009, for a length of
		// 20010, so after commit writing continues at the end rather than at offset 3.
		big.write(bigData, 0, 10);
		doc.createDirectoryEntry("ObjectPool");
		assertTrue(doc.containsEntry("ObjectPool"));
		// Grown is read back from inside ObjectPool, so a stream created after
		// createDirectoryEntry lands in that storage. Its first 3000 bytes fit the mini stream;
		// the second 3000 take it to 6000, past the cutoff.
		EntryOutputStream grown = doc.createStream("Grown");
		grown.write(data(3000, 5), 0, 3000);
		grown.write(data(3000, 5), 0, 3000);
		doc.flushDirectory();
		// Created and closed with no data; POI must still find it, with size 0.
		doc.createStream("Empty").close();
		doc.close();

		POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file));
		assertArrayEquals(smallData, read(fs.getRoot(), "Small"));
		byte[] readBig = read(fs.getRoot(), "WordDocument");
		assertEquals(20010, readBig.length);
		assertEquals(9, readBig[0]);
		assertEquals(7, readBig[2]);
		assertEquals(bigData[3], readBig[3]);
		assertEquals(bigData[19999], readBig[19999]);
		assertEquals(bigData[9], readBig[20009]);
		byte[] readGrown = read((DirectoryEntry) fs.getRoot().getEntry("ObjectPool"), "Grown");
		assertEquals(6000, readGrown.length);
		assertEquals(data(3000, 5)[2999], readGrown[5999]);
		assertEquals(0, ((DocumentEntry) fs.getRoot().getEntry("Empty")).getSize());
	}

	/** Past 109 FAT sectors the FAT goes on in DIFAT sectors. */
	@Test
	public void largeStreamUsesDifat() throws Exception {
		File file = folder.newFile("large.ole");
		CompoundDocument doc = new CompoundDocument(file.getPath());
		EntryOutputStream out = doc.createStream("Data");
		byte[] block = data(65536, 11);
		// 128 blocks of 64 KiB make 8 MiB. With 512-byte sectors that is 16384 sectors, and at 128
		// entries per FAT sector it needs 128 FAT sectors, more than the 109 the header can list.
		for (int i = 0; i < 128; i++)
			out.write(block, 0, block.length);
		doc.close();

		POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file));
		DocumentInputStream in = fs.createDocumentInputStream("Data");
		byte[] read = new byte[65536];
		// Compared block by block, so any mismatched 64 KiB block fails the test.
		for (int i = 0; i < 128; i++) {
			in.readFully(read);
			assertArrayEquals(block, read);
		}
	}
}
