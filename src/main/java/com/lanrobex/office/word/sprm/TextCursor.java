/*
 * A cursor over one 512-byte text page held by Sector: position is an absolute file offset, offset
 * is the page start, and length is the count of valid bytes after it. It reads 8-bit or 16-bit
 * characters, or writes 16-bit ones with appendChar; callers move it with advance, seek or
 * seekWithLimit and test atEnd or atLimit.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.word.binaryio.DocumentStreamReader;

public class TextCursor extends Sector {
    boolean isUnicode;
    int length;
    private static final char[] CHARSET_TABLE;
    /**
     * Bytes per character: 2 for Unicode text and 1 otherwise.
     */
    int unitSize;
    int position;

    public TextCursor() {
        this.unitSize = 1;
    }

    public TextCursor(int offset, boolean unicode) {
        super(offset);
        this.unitSize = 1;
        this.position = this.offset;
        this.isUnicode = unicode;
        this.unitSize = (unicode ? 2 : 1);
    }

    public void appendChar(char ch) {
        if (this.position >= this.offset + 512) {
            throw new AssertionError();
        }
        int index = this.position - this.offset;
        // Writes two bytes, low byte first, whatever unitSize is, and grows length to match.
        this.data[index] = (byte) (ch & '\u00ff');
        this.data[index + 1] = (byte) ((ch & '\uff00') >> 8);
        this.position += 2;
        this.length += 2;
    }

    public boolean atEnd() {
        return this.position == this.offset + this.length;
    }

    public char readChar() {
        char result = '\0';
        // Past the valid data the result is '\0'; readChar never moves position.
        if (this.position < this.offset + this.length) {
            if (!this.isUnicode) {
                int val = this.data[this.position - this.offset];
                if (val >= -96) {
                    result = (char) (val & 255);
                } else {
                    result = TextCursor.CHARSET_TABLE[val + 128];
                }
            } else {
                result = (char) com.lanrobex.office.util.ByteUtils.getShort(this.data, this.position - this.offset);
            }
        }
        return result;
    }

    public int getOffset2() {
        return this.position;
    }

    public boolean atStart() {
        return this.position == this.offset;
    }

    public boolean atLimit() {
        return this.position == this.offset + 512;
    }

    public void initFrom(DocumentStreamReader stream, int offset, boolean isUnicode) {
        super.load(stream, offset);
        this.isUnicode = isUnicode;
        this.unitSize = (isUnicode ? 2 : 1);
        this.position = this.offset;
    }

    public void initPlain(DocumentStreamReader reader, int offset) {
        // Keeps the earlier isUnicode and unitSize.
        super.load(reader, offset);
        this.position = this.offset;
    }

    public int advance() {
        // Returns the new position.
        return this.position += this.unitSize;
    }

    public int getPosition() {
        return this.position;
    }

    public void resetTo(int position) {
        super.reset();
        this.position = position;
        this.length = 0;
        // The page starts at the given position and holds no data yet, so atEnd is true until
        // characters are appended; index is the page number, so 1536 gives 3.
        this.offset = position;
        this.index = this.offset / 512;
    }

    public void rewind() {
        this.position = this.offset;
    }

    public void seek(int offset) {
        // Only positions inside the valid data are allowed.
        if (offset >= this.offset + this.length) {
            throw new AssertionError();
        }
        this.position = offset;
    }

    public void setLimit(int nChars) {
        // Never beyond the page's data: 300 Unicode characters ask for 600 bytes but stop at size.
        this.length = Math.min(this.size, this.unitSize * nChars);
    }

    public void seekWithLimit(int newPosition, int limitLength) {
        if (newPosition - this.offset > this.size) {
            throw new AssertionError();
        }
        // Length runs from the page start: page 1024, position 1124, Unicode and 50 characters
        // give 100 + 100 = 200.
        this.length = Math.min(this.size, newPosition - this.offset + this.unitSize * limitLength);
        this.position = newPosition;
    }

    static {
        // Windows-1252 for the bytes 0x80-0x9F of 8-bit text; its five unused bytes keep their value
        CHARSET_TABLE = new char[] {
            '\u20ac', '\u0081', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021',
            '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\u008d', '\u017d', '\u008f',
            '\u0090', '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014',
            '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', '\u009d', '\u017e', '\u0178' };
    }
}
