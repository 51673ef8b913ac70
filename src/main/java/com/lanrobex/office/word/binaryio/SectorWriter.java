/*
 * Writes a document's text and its formatting records into one output stream laid out in 512-byte
 * pages. initialize must run first: it pads the output to the fifth page and creates the text
 * buffer and record blocks. Text goes through appendChar into a page buffer, while the write
 * methods encode style properties and add them to one of three blocks, each flushed to the next
 * free page when full. finish writes whatever is still buffered, then the header table and the
 * tail block, in that order.
 */
package com.lanrobex.office.word.binaryio;

import android.util.SparseIntArray;

import com.lanrobex.common.ByteArrayBuilder;
import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.sprm.BinTableWriter;
import com.lanrobex.office.word.sprm.ChunkHeader;
import com.lanrobex.office.word.sprm.DocPropertyEncoder;
import com.lanrobex.office.word.sprm.FormattedDiskPage;
import com.lanrobex.office.word.sprm.IndexSector;
import com.lanrobex.office.word.sprm.ListTable;
import com.lanrobex.office.word.sprm.OffsetTableWriter;
import com.lanrobex.office.word.sprm.PositionTable2;
import com.lanrobex.office.word.sprm.SprmBuffer;
import com.lanrobex.office.word.sprm.SprmBuilder;
import com.lanrobex.office.word.sprm.SprmEncoder;
import com.lanrobex.office.word.sprm.TcPlcTable;
import com.lanrobex.office.word.sprm.TextCursor;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.styles.Styles;

public class SectorWriter {
    ChunkHeader lineTable;
    BinTableWriter positionTable;
    TextCursor sectorBuffer;
    LittleEndianOutput output;
    DocPropertyEncoder runInfoFactory;
    SprmEncoder runWriter;
    SprmBuilder paragraphWriter;
    TcPlcTable paragraphTable;
    SprmBuffer tailBlock;
    FormattedDiskPage mainBlock;
    OffsetTableWriter auxBlock;
    /**
     * Text positions where the next auxBlock and mainBlock entries begin; each entry covers text
     * from here to the buffer's current position.
     */
    int lastTextOffset;
    int lastFormatOffset;
    /**
     * Characters appended since initialize; text pages and tail records are indexed by this count.
     */
    int charCount;
    /**
     * Next page-aligned output position free for a block; it runs one page ahead of the open text
     * page, which is reserved but not yet written.
     */
    int streamPos;
    PositionTable2 pageIndex;
    PositionTable2 extraIndex;
    IndexSector headerTable;
    /**
     * True when no text page is open, so the next appendChar reserves a new one.
     */
    boolean bufferEmpty = true;
    LittleEndianOutput source;
    /**
     * Never written to, so it stays zero-filled and serves only as padding.
     */
    byte[] sectorBytes = new byte[PAGE_SIZE];
    static final int PAGE_SIZE = 512;
    static final boolean DEBUG_CHECKS = false;

    /**
     * Only stores the streams and builds the encoders; the buffer, blocks and tables stay null
     * until initialize.
     */
    public SectorWriter(LittleEndianOutput output, LittleEndianOutput source,
            SparseIntArray styleIndexMap, Styles styles, ListTable listTable) {
        super();
        this.output = output;
        this.source = source;

        this.paragraphWriter = new SprmBuilder(styleIndexMap, styles, listTable, this.source);
        this.runWriter = new SprmEncoder(styleIndexMap);
        this.runInfoFactory = new DocPropertyEncoder();
        this.paragraphTable = new TcPlcTable();
        this.positionTable = new BinTableWriter();
    }

    // Appends zero bytes until the output reaches the target length
    private void padToPosition(int target) {

        int size;
        // Writes zeros in chunks of at most one page until getLength reaches target; for length
        // 2100 and target 3072 it writes 512 then 460 bytes, and an output already that long gets
        // nothing.
        for (size = (int) this.output.getLength(); size < target; size = (int) this.output
                .getLength()) {
            int writeCount = Math.min(PAGE_SIZE, target - size);
            this.output.writeBytes(sectorBytes, 0, writeCount);
        }
    }

    public void appendChar(char ch) {
        if (this.bufferEmpty) {
            // Opening a text page: the output end must equal streamPos and sit on a page boundary,
            // or the assertion fails.
            this.output.seek(SeekOrigin.end, 0);
            int pos = (int) this.output.getPosition();
            if (pos != this.streamPos) {
                throw new AssertionError();
            }
            if (pos % PAGE_SIZE != 0) {
                throw new AssertionError();
            }
            this.sectorBuffer.resetTo(pos);
            // Reserving the page here lets blocks flushed while the text is still filling land
            // after it. For example, from 2048 the text page takes 2048 to 2560 and a block goes
            // to 2560; the gap is zero-padded and later overwritten.
            this.streamPos += PAGE_SIZE;
        }

        this.sectorBuffer.appendChar(ch);
        ++this.charCount;
        this.bufferEmpty = false;
        if (this.sectorBuffer.atLimit()) {
            // A full buffer is written at its own offset, padding first if the output does not yet
            // reach it, and the character count reached is recorded against that offset.
            padToPosition(this.sectorBuffer.getOffset());
            this.output.seek(SeekOrigin.begin, this.sectorBuffer.getOffset());
            this.output.writeBytes(this.sectorBuffer.data);
            this.positionTable.addEntry(this.charCount, this.sectorBuffer.getOffset());
            this.bufferEmpty = true;
        }
    }

    public void writeStyle(StyleBase style) {
        this.flushMainBlock(this.runWriter.buildDefault(style));
    }

    public void writeParagraph(CharacterPropertyIds style, int level) {
        this.flushMainBlock(this.runWriter.buildForStyle(style, level));
    }

    public void writeRunAt(StyleBase style, int level) {
        this.flushMainBlock(this.runWriter.buildWithLevel(style, level));
    }

    public void updateHeader() {
        this.headerTable.addEntry(this.sectorBuffer.getPosition());
    }

    public void writeTrackedRun(StyleBase style, int level) {
        this.flushBlock(this.paragraphWriter.buildSectionSprms(style, level));
    }

    public void writeCharRun(StyleBase style) {
        ByteArrayBuilder prop = this.runInfoFactory.encode(style);
        // Tail records are keyed by character count, not text position, and a full block is handed
        // to paragraphTable with the offset it was written at, with no page index entry.
        if (!this.tailBlock.fits(prop.getCount())) {
            this.padToPosition(this.streamPos);
            this.output.seek(SeekOrigin.end, 0);
            if (this.output.getPosition() != this.streamPos) {
                throw new AssertionError();
            }
            this.output.writeBytes(this.tailBlock.data);
            this.tailBlock.flushTo(this.paragraphTable, this.streamPos);
            this.streamPos = (int) this.output.getPosition();
            this.tailBlock.reset();
        }
        this.tailBlock.appendRecord(this.charCount, prop);
    }

    public void writeRunPair(StyleBase style, StyleBase runStyle) {
        this.flushMainBlock(this.runWriter.buildWithBase(style, runStyle));
    }

    public void writeRunPlain(StyleBase style) {
        this.writeRunFlagged(style, false);
    }

    public void writeRunFlagged(StyleBase style, boolean flag) {
        this.flushMainBlock(this.runWriter.buildWithFlag(style, flag));
    }

    protected void flushBlock(ByteArrayBuilder prop) {
        // A property larger than an empty block's capacity could never fit, so it fails here
        // instead of after a flush.
        if (prop.getCount() > OffsetTableWriter.capacity()) {
            throw new AssertionError();
        }
        if (this.auxBlock.canAdd(prop.getCount())) {
            this.auxBlock.addEntry(this.lastTextOffset, this.sectorBuffer.getPosition(), prop);
            this.lastTextOffset = this.sectorBuffer.getPosition();
            return;
        }
        this.padToPosition(this.streamPos);
        this.output.seek(SeekOrigin.end, 0);
        if (this.output.getPosition() != this.streamPos) {
            throw new AssertionError();
        }
        this.auxBlock.serialize();
        this.output.writeBytes(this.auxBlock.data);
        // The index pairs the block's last offset with its page number, so a block written at 3072
        // is page 6.
        this.extraIndex.add(this.auxBlock.getOffset(this.auxBlock.size()), this.streamPos
                / PAGE_SIZE);
        this.streamPos = (int) this.output.getPosition();
        this.auxBlock.reset();
        // The record that did not fit opens the freshly reset block.
        this.auxBlock.addEntry(this.lastTextOffset, this.sectorBuffer.getPosition(), prop);
        this.lastTextOffset = this.sectorBuffer.getPosition();
    }

    protected void flushMainBlock(ByteArrayBuilder prop) {
        // Same flush scheme as flushBlock but for mainBlock and pageIndex, and without an up-front
        // size check.
        if (!this.mainBlock.canAdd(prop.getCount())) {
            this.padToPosition(this.streamPos);
            this.output.seek(SeekOrigin.end, 0);
            if (this.output.getPosition() != this.streamPos) {
                throw new AssertionError();
            }
            this.mainBlock.serialize();
            this.output.writeBytes(this.mainBlock.data);
            this.pageIndex.add(this.mainBlock.getFileChar(this.mainBlock.getCount()), this.streamPos
                    / PAGE_SIZE);
            this.streamPos = (int) this.output.getPosition();
            this.mainBlock.reset();
        }

        // Each record spans from the previous record's end to the buffer's current position, so
        // consecutive records cover the text with no gaps.
        this.mainBlock.addEntry(this.lastFormatOffset, this.sectorBuffer.getPosition(), prop);
        this.lastFormatOffset = this.sectorBuffer.getPosition();
    }

    public void writeField(StyleBase style, int level, SpanBuffer listContext) {
        this.flushBlock(this.paragraphWriter.buildListSprms(style, level, listContext));
    }

    public void writeFieldEnd(StyleBase style, int level, SpanBuffer listContext) {
        this.flushBlock(this.paragraphWriter.buildListOverrideSprms(style, level, listContext));
    }

    public void finish() {
        // The partly filled text page is written first, so the reserved page gets its data and the
        // position table its last entry.
        if (!this.bufferEmpty) {
            this.padToPosition(this.sectorBuffer.getOffset());
            this.output.seek(SeekOrigin.begin, this.sectorBuffer.getOffset());
            this.output.writeBytes(this.sectorBuffer.data);
            this.positionTable.addEntry(this.charCount, this.sectorBuffer.getOffset());
            this.bufferEmpty = true;
        }

        // Records still held in each block are written to the next free page, each adding its page
        // index entry.
        if (!this.mainBlock.isEmpty()) {
            this.padToPosition(this.streamPos);
            this.output.seek(SeekOrigin.end, 0);
            if (this.output.getPosition() != this.streamPos) {
                throw new AssertionError();
            }
            this.mainBlock.serialize();
            this.output.writeBytes(this.mainBlock.data);
            this.pageIndex.add(this.mainBlock.getFileChar(this.mainBlock.getCount()),
                    this.streamPos / PAGE_SIZE);
            this.streamPos = (int) this.output.getPosition();
        }

        if (!this.auxBlock.isEmpty()) {
            this.padToPosition(this.streamPos);
            this.output.seek(SeekOrigin.end, 0);
            if (this.output.getPosition() != this.streamPos) {
                throw new AssertionError();
            }
            this.auxBlock.serialize();
            this.output.writeBytes(this.auxBlock.data);
            this.extraIndex.add(this.auxBlock.getOffset(this.auxBlock.size()),
                    this.streamPos / PAGE_SIZE);
            this.streamPos = (int) this.output.getPosition();
        }

        // The final text position becomes the header table's last entry, after the start position
        // added by initialize.
        this.updateHeader();
        this.padToPosition(this.streamPos);
        this.output.seek(SeekOrigin.end, 0);
        this.lineTable.setOffset(this.sectorBuffer.getPosition());
        // The length is the page count up to here; with streamPos at 4096 it is 8.
        this.lineTable.setLength(this.streamPos / PAGE_SIZE);
        if (this.output.getPosition() != this.streamPos) {
            throw new AssertionError();
        }

        // The header table follows the last block directly, and the tail block, if any, is written
        // after it.
        this.headerTable.encodeSector();
        this.output.writeBytes(this.headerTable.data);
        this.streamPos = (int) this.output.getPosition();

        if (!this.tailBlock.isEmpty()) {
            this.padToPosition(this.streamPos);
            this.output.seek(SeekOrigin.end, 0);
            if (this.output.getPosition() != this.streamPos) {
                throw new AssertionError();
            }
            this.output.writeBytes(this.tailBlock.data);
            this.tailBlock.flushTo(this.paragraphTable, this.streamPos);
            this.streamPos = (int) this.output.getPosition();
        }
    }

    public int getCharCount() {
        return this.charCount;
    }

    public void initialize() {
        // Text data starts after the first four sectors
        int position = 4 * PAGE_SIZE;
        this.padToPosition(position);
        this.output.seek(SeekOrigin.begin, position);
        position = (int) this.output.getPosition();
        // The text cursor gets the page number, here 4, and the block tables and indexes all start
        // at the same position 2048.
        this.sectorBuffer = new TextCursor(position / PAGE_SIZE, true);
        this.streamPos = position;
        this.mainBlock = new FormattedDiskPage();
        this.auxBlock = new OffsetTableWriter();
        this.tailBlock = new SprmBuffer();
        this.headerTable = new IndexSector();
        this.headerTable.addEntry(position);
        this.lineTable = new ChunkHeader(position);
        this.pageIndex = new PositionTable2(position);
        this.extraIndex = new PositionTable2(position);
        this.lastFormatOffset = position;
        this.lastTextOffset = position;
        this.charCount = 0;
    }
}
