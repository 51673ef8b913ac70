/*
 * An ItemTable of 4-byte entries whose items are WordRecord objects: readItem and writeItem cast
 * and forward to the synchronized parseEntry and writeEntry, which hand the work to WordRecord's
 * reading constructor and its write method.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;

public class ObjectPlc extends ItemTable {
    @Override
    public int getEntrySize() {
        return 4;
    }

    protected synchronized WordRecord parseEntry(final DocumentStreamReader reader) {
        return new WordRecord(reader);
    }

    protected synchronized int writeEntry(final LittleEndianOutput output, final WordRecord entry) {
        return entry.write(output);
    }

    @Override
    protected int writeItem(final LittleEndianOutput output, final Object entry) {
        return this.writeEntry(output, (WordRecord) entry);
    }

    @Override
    protected Object readItem(final DocumentStreamReader stream) {
        return this.parseEntry(stream);
    }

    /**
     * Hands the stream and byte count to the ItemTable constructor unchanged.
     */
    public ObjectPlc(final DocumentStreamReader stream, final int dataSize) throws FormatException {
        super(stream, dataSize);
    }

    public ObjectPlc() {
    }
}
