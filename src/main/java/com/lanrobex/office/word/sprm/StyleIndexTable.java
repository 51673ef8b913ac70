package com.lanrobex.office.word.sprm;

import com.lanrobex.common.ArrayUtils;
import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.util.ByteUtils;
import com.lanrobex.office.word.binaryio.ByteArrayStream;
import com.lanrobex.office.word.binaryio.DocumentContext;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;

/**
 * Parses one page whose byte 511 holds the entry count, with count+1 int positions at the front
 * followed by count one-byte offsets, and decodes the property data an offset points to through
 * SprmDecoder; currentIndex tracks which run a position falls in.
 */
public class StyleIndexTable extends Sector {
    int entryCount;
    int cacheIndex;
    int currentIndex;
    int fcLimit;
    int offsetLimit;
    int[] fileCharPositions;
    short[] byteLengths;
    ByteArrayStream bufferReader;
    SprmDecoder propertyReader;

    public StyleIndexTable(final DocumentContext documentContext) {
        // 102 and 101 fit the largest count load accepts: 101 entries and one more position.
        this.fileCharPositions = new int[102];
        this.byteLengths = new short[101];
        this.bufferReader = new ByteArrayStream();
        this.propertyReader = new SprmDecoder(documentContext);
    }

    private TextRunProperties readProps(final short offset, final ParagraphBaseStyle numberingStyle) throws FormatException {
        final TextRunProperties r;
        if (offset != 0) {
            // The byte at the offset is the length of the property data that follows it, and the
            // buffer reader is pointed at just those bytes.
            final short cb = (short) (this.data[offset] & 0xFF);
            this.bufferReader.setBuffer(this.data, offset + 1, cb);
            r = this.propertyReader.parse(this.bufferReader, numberingStyle);
        } else {
            // Offset 0 means the run has no properties, giving a default TextRunProperties.
            r = new TextRunProperties();
        }
        return r;
    }

    public int getFirstPosition() {
        return this.fileCharPositions[0];
    }

    public int getLastPosition() {
        return this.fileCharPositions[this.entryCount];
    }

    public int getCurrentPosition() {
        if (this.currentIndex > this.entryCount) {
            throw new AssertionError();
        }
        // This is the end of the current run, whose start is fileCharPositions[currentIndex - 1].
        return this.fileCharPositions[this.currentIndex];
    }

    public TextRunProperties readCurrentProps(final ParagraphBaseStyle numberingStyle) throws FormatException {
        if (this.currentIndex - 1 > this.entryCount) {
            throw new AssertionError();
        }
        // Stored offsets count 2-byte words, so the byte is doubled into a byte offset within the
        // page; the entry read is the one at currentIndex - 2.
        return this.readProps((short) (this.byteLengths[this.currentIndex - 2] * 2), numberingStyle);
    }

    @Override
    public void load(final DocumentStreamReader reader, final int offset) {
        super.load(reader, offset);
        // Counts outside 1 to 101 are rejected, which also keeps the loops inside the fixed
        // arrays.
        this.entryCount = ByteUtils.getUnsignedByte(this.data, 511);
        if (this.entryCount <= 0 || this.entryCount > 101) {
            throw new ValidationException();
        }
        for (int i = 0; i < this.entryCount + 1; ++i) {
            this.fileCharPositions[i] = ByteUtils.getInt(this.data, i * 4);
        }
        // Offsets start right after the positions, at byte 12 when there are 2 entries.
        int index = (this.entryCount + 1) * 4;
        for (int j = 0; j < this.entryCount; ++j) {
            this.byteLengths[j] = (short) ByteUtils.getUnsignedByte(this.data, index + j);
        }
        // Index 1 selects the first run, from position 0 to position 1.
        this.currentIndex = 1;
    }

    public void seekToPosition(final int position) {
        // Nothing changes while position stays inside the current run, so sequential reads skip
        // the search.
        if (position >= this.fileCharPositions[this.currentIndex] || position < this.fileCharPositions[this.currentIndex - 1]) {
            final int nearbyIndex = ArrayUtils.lowerBound(this.fileCharPositions, position, 0, this.entryCount);
            if (this.fileCharPositions[nearbyIndex] != position) {
                this.currentIndex = nearbyIndex;
            } else {
                // An exact hit on a boundary moves one past it, so the run beginning at position
                // becomes current.
                this.currentIndex = nearbyIndex + 1;
            }
        }
    }
}
