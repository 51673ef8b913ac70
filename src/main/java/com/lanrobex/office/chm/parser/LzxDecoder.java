/*
 * Decompresses one LZX stream into a byte array of known length. decompress walks the output one
 * 32 KB frame at a time, resetting state where due, then reads block headers and decodes literals
 * and matches into the circular window until the absolute position decoded reaches the frame end,
 * copies the frame out and undoes the E8 translation. The bit reader fields, the three repeated
 * offsets and the code lengths are shared by these steps and carry over from block to block, since
 * new lengths are read as changes to the old ones.
 */
package com.lanrobex.office.chm.parser;

import java.io.IOException;

/**
 * Decodes the LZX stream of a CHM file's compressed section: 32 KB frames made of verbatim,
 * aligned-offset and uncompressed blocks, Huffman trees sent as deltas through a pretree, three
 * repeated match offsets, the E8 call translation, and a full reset every resetInterval frames.
 */
final class LzxDecoder {
	private static final int FRAME = 32768;
	private static final int VERBATIM = 1, ALIGNED = 2, UNCOMPRESSED = 3;
	private static final int LENGTH_SYMBOLS = 249;
	private static final int[] EXTRA_BITS = new int[51];
	private static final int[] POSITION_BASE = new int[51];

	static {
		for (int i = 0; i < 51; i++) {
			// Slots 0 to 3 have no extra bits; from slot 4 on, each pair of slots adds one bit,
			// capped at 17, so slot 4 gets 1, slot 6 gets 2 and slot 36 gets 17.
			EXTRA_BITS[i] = i < 4 ? 0 : Math.min((i - 2) / 2, 17);
			POSITION_BASE[i] = i == 0 ? 0 : POSITION_BASE[i - 1] + (1 << EXTRA_BITS[i - 1]);
		}
	}

	private final byte[] window;
	private final int windowMask;
	private final int mainSymbols;
	private final int resetInterval;
	private final byte[] mainLengths;
	private final byte[] lengthLengths = new byte[LENGTH_SYMBOLS];
	private final byte[] alignedLengths = new byte[8];
	private short[] mainTable, lengthTable, alignedTable;

	private byte[] in;
	private int inPos;
	private long bitBuffer;
	private int bitCount;

	private int r0, r1, r2;
	private boolean headerRead;
	private int e8Size;
	private boolean e8;
	private int blockType;
	private int blockLength;
	private int blockRemaining;
	private long decoded;

	/**
	 * @param windowBits 15 to 21
	 * @param resetInterval frames between two resets of the decoder, 0 for none
	 */
	LzxDecoder(int windowBits, int resetInterval) {
		window = new byte[1 << windowBits];
		windowMask = window.length - 1;
		int slots = windowBits == 21 ? 50 : windowBits == 20 ? 42 : windowBits * 2;
		mainSymbols = 256 + 8 * slots;
		mainLengths = new byte[mainSymbols];
		this.resetInterval = resetInterval;
	}

	byte[] decompress(byte[] data, int outLength) throws IOException {
		in = data;
		byte[] out = new byte[outLength];
		int outPos = 0;
		for (int frame = 0; outPos < outLength; frame++) {
			// A reset comes before frame 0 and before every frame that is a multiple of
			// resetInterval; decoded is not reset, so it keeps counting absolute output bytes.
			if (frame == 0 || (resetInterval > 0 && frame % resetInterval == 0)) {
				reset();
			}
			if (!headerRead) {
				e8 = readBits(1) == 1;
				if (e8) {
					e8Size = (readBits(16) << 16) | readBits(16);
				}
				headerRead = true;
			}
			int frameEnd = Math.min(outPos + FRAME, outLength);
			while (decoded < frameEnd) {
				if (blockRemaining == 0) {
					readBlockHeader();
				}
				int run = (int) Math.min(blockRemaining, frameEnd - decoded);
				int done = blockType == UNCOMPRESSED ? copyStored(run) : decodeMatches(run);
				// A match that crosses the frame end may finish inside the next frame's range, but
				// not past the end of its block.
				if (done > blockRemaining) {
					throw new IOException("LZX match runs past its block");
				}
				blockRemaining -= done;
				if (blockType == UNCOMPRESSED && blockRemaining == 0 && (blockLength & 1) == 1) {
					inPos++; // pad byte after an odd stored block
				}
			}
			// The window is a power of two of at least 32768 bytes and frames start at multiples
			// of 32768, so a frame never wraps around it.
			int frameStart = outPos & windowMask;
			System.arraycopy(window, frameStart, out, outPos, frameEnd - outPos);
			if (e8 && frame < 32768 && frameEnd - outPos > 10) {
				translateCalls(out, outPos, frameEnd);
			}
			outPos = frameEnd;
			// each frame's bits end on a 16-bit boundary
			bitCount -= bitCount & 15;
		}
		return out;
	}

	private void reset() {
		r0 = r1 = r2 = 1;
		java.util.Arrays.fill(mainLengths, (byte) 0);
		java.util.Arrays.fill(lengthLengths, (byte) 0);
		headerRead = false;
		blockRemaining = 0;
		blockType = 0;
		bitCount -= bitCount & 15;
	}

	private void readBlockHeader() throws IOException {
		blockType = readBits(3);
		blockLength = blockRemaining = readBits(24);
		switch (blockType) {
		case ALIGNED:
			// An aligned block first reads eight 3-bit aligned-tree lengths, then falls through to
			// read the same trees as a verbatim block.
			for (int i = 0; i < 8; i++) {
				alignedLengths[i] = (byte) readBits(3);
			}
			alignedTable = buildTable(alignedLengths, 8);
			// the rest is as in a verbatim block
		case VERBATIM:
			readLengths(mainLengths, 0, 256);
			readLengths(mainLengths, 256, mainSymbols);
			mainTable = buildTable(mainLengths, mainSymbols);
			readLengths(lengthLengths, 0, LENGTH_SYMBOLS);
			lengthTable = buildTable(lengthLengths, LENGTH_SYMBOLS);
			break;
		case UNCOMPRESSED:
			// 1 to 16 bits of padding up to a 16-bit boundary, then the three offsets
			ensure(16);
			// For example, with 20 bits buffered the 4 odd bits are dropped and 16 stay; those are
			// two bytes already fetched, so inPos steps back 2 to read them as raw bytes.
			bitCount -= (bitCount & 15) == 0 ? 16 : bitCount & 15;
			inPos -= bitCount / 8;
			bitCount = 0;
			bitBuffer = 0;
			r0 = readInt();
			r1 = readInt();
			r2 = readInt();
			break;
		default:
			throw new IOException("bad LZX block type " + blockType);
		}
	}

	private int copyStored(int run) throws IOException {
		if (inPos + run > in.length) {
			throw new IOException("LZX stored block past the end of the data");
		}
		for (int i = 0; i < run; i++) {
			window[(int) (decoded++ & windowMask)] = in[inPos++];
		}
		return run;
	}

	private int decodeMatches(int run) throws IOException {
		long start = decoded;
		while (decoded - start < run) {
			int symbol = decode(mainTable, mainLengths);
			if (symbol < 256) {
				window[(int) (decoded++ & windowMask)] = (byte) symbol;
				continue;
			}
			symbol -= 256;
			// The low 3 bits of a match symbol give its length, where 7 means more follows from
			// the length tree, plus the minimum of 2; the higher bits are the position slot.
			int length = symbol & 7;
			if (length == 7) {
				length += decode(lengthTable, lengthLengths);
			}
			length += 2;
			int slot = symbol >>> 3;
			int offset;
			// Slots 0 to 2 reuse a repeated offset; slots 1 and 2 swap theirs into r0, so after
			// any match r0 holds the offset just used.
			if (slot == 0) {
				offset = r0;
			} else if (slot == 1) {
				offset = r1;
				r1 = r0;
				r0 = offset;
			} else if (slot == 2) {
				offset = r2;
				r2 = r0;
				r0 = offset;
			} else {
				int extra = EXTRA_BITS[slot];
				// Slot 4 has base 4 and one extra bit, giving offsets 2 or 3; the minus 2 makes
				// slot 3 mean offset 1, the byte just written.
				offset = POSITION_BASE[slot] - 2;
				// In aligned blocks, the lowest 3 bits of an offset with at least 3 extra bits
				// come from the aligned tree.
				if (blockType == ALIGNED && extra >= 3) {
					offset += (readBits(extra - 3) << 3) + decode(alignedTable, alignedLengths);
				} else {
					offset += readBits(extra);
				}
				r2 = r1;
				r1 = r0;
				r0 = offset;
			}
			// Copying byte by byte lets a match overlap what it writes: offset 1 with length 5
			// repeats the last byte five times.
			for (int i = 0; i < length; i++, decoded++) {
				window[(int) (decoded & windowMask)] = window[(int) ((decoded - offset) & windowMask)];
			}
		}
		return (int) (decoded - start);
	}

	/** Reads new code lengths for [first, last) as changes to the old ones, through a pretree. */
	private void readLengths(byte[] lengths, int first, int last) throws IOException {
		byte[] pre = new byte[20];
		for (int i = 0; i < 20; i++) {
			pre[i] = (byte) readBits(4);
		}
		short[] preTable = buildTable(pre, 20);
		for (int x = first; x < last; x++) {
			int code = decode(preTable, pre);
			// Code 17 writes 4 to 19 zeros and code 18 writes 20 to 51; x-- undoes the for loop's
			// own step after the run.
			if (code == 17 || code == 18) {
				int zeros = code == 17 ? 4 + readBits(4) : 20 + readBits(5);
				for (int end = Math.min(last, x + zeros); x < end; x++) {
					lengths[x] = 0;
				}
				x--;
			} else if (code == 19) {
				int same = 4 + readBits(1);
				// Code 19 sets 4 or 5 entries to one value, taken as a change from the old length
				// at the first of them.
				int value = (lengths[x] - decode(preTable, pre) + 17) % 17;
				for (int end = Math.min(last, x + same); x < end; x++) {
					lengths[x] = (byte) value;
				}
				x--;
			} else {
				// Codes 0 to 16 subtract modulo 17: an old length of 3 with code 5 gives 15.
				lengths[x] = (byte) ((lengths[x] - code + 17) % 17);
			}
		}
	}

	/** Canonical Huffman code as a 16-bit lookup table; -1 marks codes that are not used. */
	private static short[] buildTable(byte[] lengths, int count) throws IOException {
		short[] table = new short[1 << 16];
		java.util.Arrays.fill(table, (short) -1);
		int code = 0;
		// Codes are assigned by length, then in symbol order: lengths a 1, b 2 and c 2 give a code
		// 0, filling entries 0 to 32767, b code 10, filling 32768 to 49151, and c code 11, filling
		// the rest.
		for (int len = 1; len <= 16; len++) {
			for (int symbol = 0; symbol < count; symbol++) {
				if (lengths[symbol] == len) {
					int from = code << (16 - len);
					int to = (code + 1) << (16 - len);
					if (to > table.length) {
						throw new IOException("LZX code lengths overflow");
					}
					java.util.Arrays.fill(table, from, to, (short) symbol);
					code++;
				}
			}
			code <<= 1;
		}
		return table;
	}

	private int decode(short[] table, byte[] lengths) throws IOException {
		ensure(16);
		// Peeks 16 bits, looks up the symbol, then consumes only its code length.
		int symbol = table[(int) (bitBuffer >>> (bitCount - 16)) & 0xffff];
		if (symbol < 0) {
			throw new IOException("bad LZX Huffman code");
		}
		bitCount -= lengths[symbol];
		return symbol;
	}

	private int readBits(int n) {
		if (n == 0) {
			return 0;
		}
		ensure(n);
		bitCount -= n;
		return (int) (bitBuffer >>> bitCount) & ((1 << n) - 1);
	}

	/** Bits come in 16-bit little-endian words, highest bit first; past the end they are 0. */
	private void ensure(int n) {
		while (bitCount < n) {
			// Reading past the data yields zero bits instead of failing, while inPos keeps
			// advancing.
			int lo = inPos < in.length ? in[inPos] & 0xff : 0;
			int hi = inPos + 1 < in.length ? in[inPos + 1] & 0xff : 0;
			inPos += 2;
			bitBuffer = (bitBuffer << 16) | (hi << 8) | lo;
			bitCount += 16;
		}
	}

	private int readInt() throws IOException {
		if (inPos + 4 > in.length) {
			throw new IOException("LZX data ends early");
		}
		int v = (in[inPos] & 0xff) | (in[inPos + 1] & 0xff) << 8 | (in[inPos + 2] & 0xff) << 16
				| (in[inPos + 3] & 0xff) << 24;
		inPos += 4;
		return v;
	}

	/** Turns the absolute call targets that the compressor wrote after 0xE8 bytes back into relative ones. */
	private void translateCalls(byte[] out, int start, int end) {
		for (int i = start; i < end - 10; i++) {
			if ((out[i] & 0xff) != 0xE8) {
				continue;
			}
			int abs = (out[i + 1] & 0xff) | (out[i + 2] & 0xff) << 8 | (out[i + 3] & 0xff) << 16
					| (out[i + 4] & 0xff) << 24;
			// A non-negative target becomes relative to position i, and a negative one is shifted
			// by e8Size; at i 100, target 500 gives 400.
			if (abs >= -i && abs < e8Size) {
				int rel = abs >= 0 ? abs - i : abs + e8Size;
				out[i + 1] = (byte) rel;
				out[i + 2] = (byte) (rel >> 8);
				out[i + 3] = (byte) (rel >> 16);
				out[i + 4] = (byte) (rel >> 24);
			}
			i += 4;
		}
	}
}
