/*
 * Holds a list of strings read from a length-prefixed table of either 16-bit or 8-bit characters,
 * where each string may be followed by a fixed number of bytes that are skipped; write emits the
 * strings back always in 16-bit form with no extra data.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;
import com.lanrobex.office.word.binaryio.SeekOrigin;

import java.util.Vector;

public class StringTable {
    static final boolean DEBUG = false;
    private Vector strings;
    /**
     * Bytes after each string, read from the header; they are only skipped on read and never kept.
     */
    private int extraDataSize;
    /**
     * Stays false when read unless the header starts with the 0xFFFF marker.
     */
    private boolean unicode;

    public StringTable() {
        this.strings = new Vector();
        this.extraDataSize = 0;
        this.unicode = true;
    }

    public StringTable(DocumentStreamReader stream) throws FormatException {
        int count = stream.readUnsignedShort();
        // 0xFFFF marks a table of Unicode strings; the real count follows
        if (count == 65535) {
            count = stream.readUnsignedShort();
            this.unicode = true;
        }
        this.extraDataSize = stream.readUnsignedShort();
        if (count < 0) {
            throw new ValidationException();
        }
        this.strings = new Vector();
        for (int i = 0; i < count; ++i) {
            if (this.unicode) {
                final int charCount = stream.readUnsignedShort();
                if (charCount < 0) {
                    throw new ValidationException();
                }
                final StringBuilder buffer = new StringBuilder();
                for (int j = 0; j < charCount; ++j) {
                    buffer.append(stream.readChar());
                }
                this.strings.add(buffer.toString());
            } else {
                // 8-bit strings carry a one-byte length, and each byte is widened straight to a
                // char with no code page mapping.
                final short charCount = stream.readUnsignedByte();
                final char[] buffer = new char[charCount];
                for (int j = 0; j < charCount; ++j) {
                    buffer[j] = (char) stream.readUnsignedByte();
                }
                this.strings.add(new String(buffer));
            }
            // Seek past the extra data
            if (this.extraDataSize > 0) {
                stream.seek(SeekOrigin.current, this.extraDataSize);
            }
        }
    }

    public void add(final String entry) {
        this.strings.add(entry);
    }

    public String get(final int index) {
        if (index >= this.strings.size()) {
            // Past the end the result is null rather than an exception; a negative index still
            // reaches elementAt, which throws.
            return null;
        }
        return (String) this.strings.elementAt(index);
    }

    public int size() {
        return this.strings.size();
    }

    public int getExtraDataSize() {
        return this.extraDataSize;
    }

    public int count() {
        return this.strings.size();
    }

    /**
     * Returns the live Vector, so changes made through it show up in this table.
     */
    public Vector getStrings() {
        return this.strings;
    }

    public int write(final LittleEndianOutput output) {
        // Output is always Unicode with zero extra bytes, so an 8-bit table or one with extra data
        // is rewritten in that form.
        this.unicode = true;
        final int size = this.strings.size();
        // The 6 counts the three header shorts; each string then adds what writeString reports.
        int bytesWritten = 6;
        output.writeUnsignedShort(65535);
        output.writeUnsignedShort(size);
        output.writeUnsignedShort(0);

        for (int i = 0; i < size; ++i) {
            bytesWritten += output.writeString((String) this.strings.get(i));
        }
        return bytesWritten;
    }
}
