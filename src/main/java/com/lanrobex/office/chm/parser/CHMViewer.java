/*
 * Parses an ITSF-tagged container through one RandomAccessFile. load reads the fixed header, then
 * the ITSP directory and its PMGL listing chunks, then the ::DataSpace/NameList table of content
 * sections. Call these steps in that order: readDirectory seeks by the section offsets kept in
 * layout, and readNameTable finds its entry in the parsed chunks and adds the layout's content
 * offset. readFile looks up a path with findEntry. It then reads the bytes straight from the file,
 * or LZX-decompresses the whole section once and caches it in the StorageEntry. Fixed-size numbers
 * are little-endian; directory entries use 7-bit variable-length integers.
 */
package com.lanrobex.office.chm.parser;

import android.util.Log;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;

public class CHMViewer {

	
	/**
	 * Every reader method shares this handle, and each read moves its pointer, so every read
	 * helper depends on the seek done just before it.
	 */
	private RandomAccessFile file;
	private String path;
	
	
	public CHMViewer(String path) {
		file = null;
		layout = null;
		quickRef = null;
		nameList = null;
		this.path = path;
		try {
			// On FileNotFoundException the trace is only printed, so file and entries stay null
			// and a later load fails on its first read.
			file = new RandomAccessFile(path, "r");
			entries = new Vector();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any IOException stops loading and leaves the later fields unset, including an EOFException
	 * from the read helpers on a truncated file.
	 */
	public void load() throws IOException {

		layout = this.readLayout();

		this.readDirectory();

		this.readNameTable();

	}

	public Vector getEntries() {
		// load must have run, because this dereferences layout; the return value is the shared
		// vector of ListingChunk objects, one per PMGL chunk in file order.
		Log.v("OliveCHM","Initial Header, languageID: "+layout.getHeader().getReserved());
		if (directoryHeader != null) {
			Log.v("OliveCHM","DirHeader, languageID: "+directoryHeader.getLanguageId());
		}
		return entries;
	}
	
	
	private ChmLayout layout;
	private ChmIndexHeader indexHeader; // header at the start of section 0
	private ChmHeader directoryHeader;
	private Vector entries; // ListingChunks
	/**
	 * Name/offset pairs from a PMGI chunk; each PMGI chunk met replaces the previous one.
	 */
	private IndexRoot quickRef;
	/**
	 * Filled by readNameTable; readFile indexes its entries by FileEntry.getSection().
	 */
	private NameList nameList;

	
	public ChmHeader getDirectoryHeader() {
		return directoryHeader;
	}

	public NameList getNameList(){
		return nameList;
	}
	/*
	 * *********************************************** * ********** 
	 * 读标准头文件 ********** *
	 * ********************************************* * 读取数据流的头信息 *
	 *  根据头文件4个字节是否为 ITSF 判断是否为chm标准文件 * 如果是标准文件就创建一个 ChmHeader2
	 * 对象为其信息赋值 * 读取第一部分 偏移量、大小 * 读取第二部分 幻数 * 读取第三部分 保留
	 * *每个64位的段的偏移量和大小 * 读取完成后，返回值 
	 */
	public ChmHeader2 readItsfHeader() throws IOException {
		// Starts at the current pointer, and readLayout seeks to 0 first. Reads a 4-byte tag, five
		// ints (bytes 4–23) and two offset/length pairs of longs (bytes 24–55). On a tag other
		// than ITSF it returns null after reading only the tag.
		ChmHeader2 ret = null;
		byte[] chmTag = new byte[4]; // Integer.SIZE 4
		file.read(chmTag);
		String accepted = "ITSF";
		if (accepted.equals((new String(chmTag)))) {
			ret = new ChmHeader2();
			// longs--这种类型分8个字节

			// 第一部分 偏移量、大小
			ret.setContentOffset(readInt());
			ret.setContentSize(readInt());
			int secCount = readInt();
			if(secCount == 2){
				Log.v("OliveCHM","");
			}
			ret.setSectionCount(secCount);
			// 第二部分 幻数
			ret.setFlags(readInt());
			// 第三部分 保留
			ret.setReserved(readInt());
			// 每个64位的段的偏移量和大小
			ChmSection sections[] = new ChmSection[2];
			for (int i = 0; i < 2; i++) {
				sections[i] = new ChmSection();
				long offset = readLong();
				sections[i].setOffset(offset);
				long length = readLong();
				sections[i].setLength(length);
			}
			ret.setSections(sections);
		} else {
			Log.v("OliveCHM","The file specified by the filePath is not 'chm'.");
		}
		return ret;
	}

	/*
	 * 		*********************************************** 
	 *   *********** 读取数据流固定部分信息 ********** *
	 * ********************************************** *读取整体头信息 * 调用读取头文件信息的方法 *
	 * 赋值整体的大小 每个64位的段的偏移量和大小 * 文档内容的偏移量 * 文档偏移量--
	 * 在content_offset offset 大于 2时存在
	 */
	public ChmLayout readLayout() throws IOException {
		// After the header the pointer is at byte 56. readSections takes bytes 56–87 as the
		// layout's sections. When the header's first int is above 2, readOffset takes bytes 88–95
		// as the content base; otherwise offset stays null.
		ChmLayout ret = null;
		// 重新定位 此文件的指针位置。offset - 以字节从文件开头处为单位测量的位置，set the file-pointer value.
		file.seek(0);

		ChmHeader2 header = readItsfHeader();
		if (header != null) {
			ret = new ChmLayout();
			ret.setHeader(header); // ChmHeader for chm file.

			ChmSection sections[] = readSections();
			ret.setSections(sections);
			
			if (header.getContentOffset() > 2) {
				ChmOffset offset = readOffset();
				ret.setOffset(offset);
			}
		}
		return ret;
	}

	// 每个64位的段的偏移量和大小
	public ChmSection[] readSections() throws IOException {
		// Each section is an offset long and a length long, 16 bytes, so two sections span 32
		// bytes.
		ChmSection sections[] = new ChmSection[2];
		for (int i = 0; i < 2; i++) {
			sections[i] = new ChmSection();
			long offset = readLong();
			sections[i].setOffset(offset);
			long length = readLong();
			sections[i].setLength(length);
		}
		return sections;
	}

	// 文档偏移量-- 在content_offset offset > 2时存在
	public ChmOffset readOffset() throws IOException {
		// One long that readNameTable and readFile add to entry offsets.
		ChmOffset ret = new ChmOffset();
		ret.setValue(readLong());
		return ret;
	}

	
	/*
	 * 		********************************************
	 *   *********** 读取目录表头信息 read directory header ********** *
	 * ********************************************* *读取目录表头信息
	 * (struct ITSP_Header) * 先读取 section 0 开头的头信息 *
	 * 再读取 section 1 里的 ITSP 文件头
	 */
	public ChmHeader readDirectoryHeader() throws IOException {
		// Reads the 24-byte index header at layout section 0, then checks for ITSP at section 1
		// and returns null on a mismatch. On a match it reads 80 more bytes, leaving the pointer
		// 84 bytes past section 1's offset, where readDirectory takes the first chunk to begin.
		ChmHeader chmHeader = new ChmHeader();
		// 重新定位 此文件的指针位置。offset - 以字节从文件开头处为单位测量的位置，set the file-pointer value.
		file.seek(layout.getSections()[0].getOffset()); // the start of this offset
		indexHeader = readIndexHeader();
		// 从指定的字节流中到达指定座标
		file.seek(layout.getSections()[1].getOffset()); // ITSP 文件头

		byte[] chmSign = new byte[4]; // Integer.SIZE 4
		file.read(chmSign);

		String signature = "ITSP"; // directory header signature

		if (!signature.equals(new String(chmSign))) {
			Log.v("OliveCHM","");
			// the signature is not identical
			chmHeader = null;
		} else {
			chmHeader.setVersion(readInt());
			chmHeader.setUnknownO(readInt());
			file.skipBytes(4);

			chmHeader.setDensity(readInt());
			chmHeader.setDepth(readInt());
			chmHeader.setRootIndex(readInt());
			chmHeader.setFirstPmgl(readInt());
			chmHeader.setLastPmgl(readInt());
			chmHeader.setNumBlocks(readInt());
			file.skipBytes(4);
			chmHeader.setUnknownL(readInt());
			chmHeader.setLanguageId(readInt());
			ChmSection section = new ChmSection();
			section.setOffset(readLong());
			section.setLength(readLong());
			chmHeader.setDataSection(section);
			// Second assignment to unknownO; it overwrites the value read right after the version.
			chmHeader.setUnknownO(readInt());
			file.skipBytes(12);
		}
		return chmHeader;
	}
	
	/**
	 * Reads the header at the start of section 0.
	 */
	public ChmIndexHeader readIndexHeader() throws IOException {
		// Consumes 24 bytes: 8 skipped, a long size, 8 skipped.
		ChmIndexHeader ret = new ChmIndexHeader();
		file.skipBytes(8);
		ret.setSize(readLong());
		file.skipBytes(8);
		return ret;
	}

	/*
	 * ************************************************* * ********* 读取目录
	 * Read the directory ********* *
	 * **************************************************
	 * 读取pmgl将文件列表信息作为 ListingChunk 载入entries变量中。 * 对于每个file入口，
	 * 就像这样:（每个字段缺省为一个可变的整数。） (1)字节：文件名长度。 (2)字节：文件名。 (3)变量整数：
	 * content section #. (4)变量整数：偏移到所包含的内容。 (5)变量整数：文件长度
	 */
	public int readDirectory() throws IOException {
		// Chunks follow the directory header back to back, each density bytes long; unknownL caps
		// how many are visited.
		directoryHeader = readDirectoryHeader();

		// the position right after the directory header
		long totalSectionLength = file.getFilePointer();

		int count = 0;
		ListingChunkHeader prevLCH = null;
		while (count++ < directoryHeader.getUnknownL()) {
			// the position at which the current read position should be reset to

			// 重新定位 此文件的指针位置。offset - 以字节从文件开头处为单位测量的位置，set the file-pointer value.
			file.seek(totalSectionLength);

			byte[] chmSign = new byte[4]; // Integer.SIZE 4
			// totalSectionLength now holds the next chunk's start. The seek at the top of each
			// pass positions every chunk, not the skipBytes at the end. Example: a first chunk at
			// 1024 with density 4096 puts the next at 5120.
			totalSectionLength += directoryHeader.getDensity(); // the density indicates the length of the section

			file.read(chmSign);
			
			String signature = ListingChunkHeader.getSignature(); // PMGL
			
			
			// Also read the quickref section if it is found
			if (signature.equals(new String(chmSign))) {
				Log.v("OliveCHM",""+new String(chmSign));
				// PMGL: four header ints, then entries until a zero name length or until the
				// pointer reaches chunk end minus the first header int, the same count later given
				// to skipBytes.
				ListingChunk chunk = new ListingChunk();

				prevLCH = new ListingChunkHeader();

				prevLCH.setPreviousChunk(readInt()); // 上一个区块的索引

				prevLCH.setNextChunk(readInt()); // 下一个区块的索引
				prevLCH.setReserved(readInt()); // 保留

				prevLCH.setFreeSpace(readInt());

				chunk.setHeader(prevLCH);

				// Per-chunk FileEntry list; it shadows the field entries, which holds the chunks
				// themselves.
				Vector entries = new Vector();
				// 在到达当前区块末尾的剩余部分之前
				while (file.getFilePointer() < totalSectionLength - prevLCH.getPreviousChunk()) {
					FileEntry entry = null;
					// 文件名长度
					int nameLen = readVarInt();
					// 文件名长度等于0，说明已经将文件列表读完
					if (nameLen == 0) {
						break;
					}
					entry = new FileEntry();
					 
					// Name bytes are decoded with the platform default charset; the three varints
					// after the name give section, offset and length.
					byte[] name = new byte[nameLen];
					file.read(name); // 读入文件名字
					 
					entry.setName(new String(name));
					entry.setSection(readVarInt());// 内容的索引
					entry.setOffset(readVarInt()); // 内容的偏移量
					entry.setLength(readVarInt()); // 内容的长度
					
					entries.add(entry);
				}
				
				chunk.setEntries(entries);

				// 将当前指针移动到跳过一个区块之后的地方，读取下一个区块
				file.skipBytes(prevLCH.getPreviousChunk()); // skip unused part
															// of chunk
				this.entries.add(chunk);
			} 
			else if (IndexChunkHeader.getSignature().equals(new String(chmSign))) {
				Log.v("OliveCHM",""+new String(chmSign));
				// PMGI: reads one int first and returns from the whole directory read when it is
				// 0. Its entry loop reuses the bound from the latest PMGL header.
				quickRef = new IndexRoot(); 
				IndexChunkHeader header = new IndexChunkHeader();

				// 文件名长度
				int nameLength = readInt();

				if (nameLength == 0) {
					return 0;
				}

				Log.v("OliveCHM","QickRefLength: " + nameLength);

				header.setFreeSpace(nameLength);

				quickRef.setIndexHeader(header);
				Vector entries = new Vector();
				// 在到达当前区块末尾的剩余部分之前
				while (file.getFilePointer() < totalSectionLength - prevLCH.getPreviousChunk()) {
					NameOffsetPair entry = new NameOffsetPair();
					// 文件名长度
					int nameLen = readVarInt();
					// 文件名长度等于0，说明已经将文件列表读完
					if (nameLen == 0) {
						break;
					}

					byte[] name = new byte[nameLen];
					file.read(name); // 读入文件名字
					entry.setName(new String(name));
					entry.setOffset(readVarInt()); // 内容的偏移量
					
					entries.add(entry);
				}
				
				quickRef.setEntries(entries);

				// 将当前指针移动到跳过一个区块之后的地方，读取下一个区块
				file.skipBytes(prevLCH.getPreviousChunk()); // skip unused part
															// of chunk
			}
			// A free-space value of -1 in the latest PMGL header ends the scan before unknownL is
			// reached.
			if (prevLCH.getFreeSpace() == -1) {
				break;
			}
		}
		return 0;
	}

	/*
	 * ************************************************* * ********* 读取名称列表
	 * Read the ::DataSpace/NameList ********* *
	 * **************************************************
	 */
	public int readNameTable() throws IOException {

		// The table starts at the NameList entry's offset plus the content base. It holds a short
		// that is dropped, a count, and then for each name a length, that many UTF-16LE chars and
		// a 2-byte value that is read and dropped.
		nameList = new NameList();
		int len, i, j;
		long pos = this.findEntry("::DataSpace/NameList").getOffset() + layout.getOffset().getValue();
		// 重新定位 此文件的指针位置。offset - 以字节从文件开头处为单位测量的位置，set the file-pointer value.
		file.seek(pos);

		readShort();
		len = readShort();
		nameList.setCount(len);
		StorageEntry[] names = new StorageEntry[len];

		for (i = 0; i < len; i++) {
			names[i] = new StorageEntry();
		}

		for (i = 0; i < len; i++) {
			int tmp = readShort();
			char[] nameC = new char[tmp];

			for (j = 0; j < tmp; j++) {
				nameC[j] = readChar();
			}
			
			file.readShort();
			names[i].setName(new String(nameC));
			
			// Only the exact name MSCompressed marks a section compressed, and readFile
			// decompresses only such sections.
			if (!"MSCompressed".equals(new String(nameC))) {
				names[i].setCompressed(false);
			} else {
				names[i].setCompressed(true);
			}
			names[i].setData(null);
			String secName = "::DataSpace/Storage/" + names[i].getName() + "/Content";
			names[i].setIndex(0);
			// Section 0 keeps index 0. Every other section takes the offset of its
			// ::DataSpace/Storage/<name>/Content entry; with several matches the last one found
			// wins, since the scan never breaks.
			if  (i != 0 ) {
				Log.v("OliveCHM","secname: "+secName);
				Iterator it = entries.iterator();
				while (it.hasNext()) {
					ListingChunk chunk = (ListingChunk) it.next();
					for (Iterator iter = chunk.getEntries().iterator(); iter.hasNext();) {
						FileEntry element =  (FileEntry) iter.next();
						if (element.getName().equals(secName)) {
							names[i].setIndex(element.getOffset());
						}
					}
				}
			}
		}
		nameList.setEntries(names);
		return 0;
	}

	/*
	 * read files from the chmViewer file in terms of the pathname
	 */
	public byte[] readFile(String pathname) throws IOException {
		// Returns null when the path has no entry, when ControlData lacks LZXC at bytes 4–7, or
		// when its reset value is not a power of two from 1 to 64.
		long offset = layout.getOffset().getValue();
		FileEntry entry = this.findEntry(pathname);
		if (entry == null) {
			return null;
		}

		int section = entry.getSection();
		// Raw read at content base plus section index plus entry offset. Example: base 4096, index
		// 0, offset 300 seeks to 4396.
		if (nameList == null | !nameList.getEntries()[section].isCompressed()) {
			byte[] buffer = new byte[entry.getLength()];

			if (nameList != null) {
				offset += nameList.getEntries()[section].getIndex();
			}
			
			file.seek(offset + entry.getOffset());
			file.read(buffer);

			return buffer;
		} else if (nameList.getEntries()[section].getLength() > 0) { //该段文件有长度，说明解压过了
			
			// A cached length above 0 means an earlier call decompressed this section, so the
			// entry is copied from the cached data at its offset.
			byte[] buffer = new byte[entry.getLength()];
			System
					.arraycopy(nameList.getEntries()[section].getData(), entry.getOffset(), buffer, 0, entry
							.getLength());

			return buffer;
		} else {
			
			byte[] contentBuffer;
			// The ControlData, ResetTable and Content paths go through readFile too, so each one
			// takes the branch its own section selects.
			byte[] buffer = readFile("::DataSpace/Storage/" + nameList.getEntries()[section].getName()
					+ "/ControlData");

			String sign = new String(buffer, 4, 4);

			if (!"LZXC".equals(sign)) {
				return null;
			}

			int windowSize = 15; // 1 lsh 15 = 32k
			int resets = decodeIntAt(buffer, 16).intValue();
			// resetInterval is read by LZXdecompress, so it must be set before that call.
			resetInterval = decodeIntAt(buffer, 12).intValue();

			// windowSize is 15 plus log2 of the value. Example: 8 gives 18, a 256 KB window.
			switch (resets) {
			case 1:
				windowSize = 15; // 1 lsh 15 = 32k
				break;
			case 2:
				windowSize = 16; // 1 lsh 16 = 64k
				break;
			case 4:
				windowSize = 17; // 1 lsh 17 = 128k
				break;
			case 8:
				windowSize = 18; // 1 lsh 18 = 256k
				break;
			case 16:
				windowSize = 19; // 1 lsh 19 = 512k
				break;
			case 32:
				windowSize = 20; // 1 lsh 20 = 1M
				break;
			case 64:
				windowSize = 21; // 1 lsh 21 = 2M
				break;
			default:
				return null;
			}

			int resetTableSize = 0;
			int uncompressedLength = 0;			
			
			byte[] rt = readFile("::DataSpace/Storage/" + nameList.getEntries()[section].getName()
					+ "/Transform/{7FC28940-9D31-11D0-9B27-00A0C91E9C7C}/InstanceData/ResetTable");
			

			// The uncompressed size comes from byte 16 of the ResetTable; without a ResetTable
			// both values stay 0.
			if (rt != null) {
				Integer des = decodeIntAt(rt, 16);
				uncompressedLength = des.intValue();
				
				Integer compBlockSize = decodeIntAt(rt, 24);
				resetTableSize = compBlockSize.intValue();
				
			}
			
			contentBuffer = readFile("::DataSpace/Storage/" + nameList.getEntries()[section].getName()+ "/Content");
			ByteBuffer res = LZXdecompress(windowSize, contentBuffer, resetTableSize, uncompressedLength);
			byte[] buffer1 = new byte[uncompressedLength];

			for (int j = 0; j < res.capacity(); j++) {
				buffer1[j] = res.get();
			}

			// Caching data and length lets later files in this section take the copy branch; a
			// length of 0 keeps that branch from ever matching.
			nameList.getEntries()[section].setData(buffer1);
			nameList.getEntries()[section].setLength(uncompressedLength);

			buffer = new byte[entry.getLength()];

			System.out.println("offset: " + entry.getOffset());
			System.out.println("Length: " + entry.getLength());
			System.out.println("Buffer Size: " + res.capacity());

			System.arraycopy(buffer1, entry.getOffset(), buffer, 0, entry.getLength());

			return buffer;
		}
	}

	// this method finds a chunk and returns it
	public FileEntry findEntry(String name) {
		// Linear, case-sensitive scan of every chunk in file order; it returns the first exact
		// match, or null when nothing matches.
		Iterator it = entries.iterator();
		ListingChunk chunk;

		while (it.hasNext()) {
			chunk = (ListingChunk) it.next();
			for (Iterator iter = chunk.getEntries().iterator(); iter.hasNext();) {
				FileEntry element = (FileEntry) iter.next();
				if (element.getName().equals(name)) {
					return element;
				}
			}
		}
		return null;
	}

	public int readInt() throws IOException {
		// Four bytes, least significant first; a -1 from any read means end of file. Example:
		// bytes 01 02 00 00 give 513.
		int ch1 = file.read();
		int ch2 = file.read();
		int ch3 = file.read();
		int ch4 = file.read();
		if ((ch1 | ch2 | ch3 | ch4) < 0)
			throw new EOFException();
		return ((ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24));
	}

	public Integer decodeIntAt(byte buffer[], int offset) {
		// Same byte order from an array, with negative bytes lifted by 256 to their unsigned
		// value; it returns null when four bytes don't fit. Example: FF 00 00 00 gives 255.
		if (offset < 0 || buffer.length < offset + 4) {
			return null;
		}
		int out = 0;

		out += (buffer[offset + 0] >= 0 ? buffer[offset + 0] : (256 + buffer[offset + 0])) << 0;// * (2 ** 0);
		out += (buffer[offset + 1] >= 0 ? buffer[offset + 1] : (256 + buffer[offset + 1])) << 8;// * (2 ** 8);
		out += (buffer[offset + 2] >= 0 ? buffer[offset + 2] : (256 + buffer[offset + 2])) << 16;// * (2 ** 16);
		out += (buffer[offset + 3] >= 0 ? buffer[offset + 3] : (256 + buffer[offset + 3])) << 24;// * (2 ** 24);

		return Integer.valueOf(out);
	}

	// little-endian: low 32 bits first, then high 32 bits
	public long readLong() throws IOException {
		long ret=0;
		int t1 = readInt();
		int t2 = readInt();
		ret = t2;
		ret = ret << 32;
		ret += t1;
		return ret;
	}

	public int readShort() throws IOException {
		// Two bytes, low first, giving 0–65535.
		int ch1 = file.read();
		int ch2 = file.read();
		if ((ch1 | ch2) < 0)
			throw new EOFException();
		return ((ch1 << 0) + (ch2 << 8));
	}

	public char readChar() throws IOException {
		// One UTF-16 code unit in little-endian order, the form in which the NameList stores
		// names.
		return (char) readShort();
	}

	public int readVarInt() throws IOException {
		// Base-128, most significant group first. Each byte adds its low 7 bits, and a negative
		// byte (high bit set) means another byte follows. Example: 81 00 gives 1, then 1<<7|0 =
		// 128.
		int i1 = 0; // initial value of the decoded integer
		int k1 = 0; // current byte

		do {
			k1 = file.readByte();
			i1 = i1 << 7 | k1 & 0x7f;
		} while (k1 < 0);

		return i1;
	}

	private int resetInterval; // frames between two LZX resets, from ControlData

	public ByteBuffer LZXdecompress(int windowSize, byte[] compData,
			int uncompressedStartBlock,int uncompressedBytes) throws IOException {
		// Builds a fresh LzxDecoder on each call from the window bits and the resetInterval field,
		// and wraps its output in a ByteBuffer without copying.
		return ByteBuffer.wrap(new LzxDecoder(windowSize, resetInterval).decompress(compData, uncompressedBytes));
	}

}
