/*
 * Maps ByteCursor calls onto the reader's tableRowSprms, subtracting offset from each count before
 * matching or seeking, while rewind adds a footer record to the reader.
 */
package com.lanrobex.office.word.binaryio;

class HeaderFlagAdapter implements ByteCursor {
    final WordBinaryReader owner;
    int offset;

    public HeaderFlagAdapter(WordBinaryReader reader, int offset) {
        this.owner = reader;
        this.offset = offset;
    }

    @Override
    public void rewind() {
        this.owner.addFooterRecord();
    }

    @Override
    public boolean hasBytes(int count) {
        // With offset 100, a count of 120 is checked as position 20.
        return this.owner.tableRowSprms.matchesCurrent(count - this.offset);
    }

    @Override
    public void skip(int count) {
        this.owner.tableRowSprms.seekForward(count - this.offset);
    }

    @Override
    public void back(int count) {
        this.owner.tableRowSprms.seekFrom(count - this.offset);
    }
}
