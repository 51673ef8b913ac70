/*
 * Maps ByteCursor calls onto the reader's fieldTable, subtracting offset from each count before
 * matching or seeking; rewind adds a header record to the reader.
 */
package com.lanrobex.office.word.binaryio;

class NoteFlagAdapter implements ByteCursor {

    final WordBinaryReader owner;
    int offset;

    public NoteFlagAdapter(WordBinaryReader reader, int offset) {
        this.owner = reader;
        this.offset = offset;
    }

    @Override
    public void rewind() {
        this.owner.addHeaderRecord();
    }

    @Override
    public boolean hasBytes(int count) {
        // With offset 10, a count of 10 is checked as position 0.
        return this.owner.fieldTable.matchesCurrent(count - this.offset);
    }

    @Override
    public void skip(int count) {
        this.owner.fieldTable.seekForward(count - this.offset);
    }

    @Override
    public void back(int count) {
        this.owner.fieldTable.seekFrom(count - this.offset);
    }
}
