/*
 * Maps ByteCursor calls onto the reader's tableSprms, subtracting offset from each count before
 * matching or seeking; rewind adds a bookmark start to the reader.
 */
package com.lanrobex.office.word.binaryio;

class TableFlagAdapter implements ByteCursor {
    final WordBinaryReader owner;
    int offset;

    public TableFlagAdapter(WordBinaryReader reader, int offset) {
        this.owner = reader;
        this.offset = offset;
    }

    @Override
    public void rewind() {
        this.owner.addBookmarkStart();
    }

    @Override
    public boolean hasBytes(int count) {
        // With offset 40, a count of 40 is checked as position 0, and smaller counts give negative
        // positions.
        return this.owner.tableSprms.matchesCurrent(count - this.offset);
    }

    @Override
    public void skip(int count) {
        this.owner.tableSprms.seekForward(count - this.offset);
    }

    @Override
    public void back(int count) {
        this.owner.tableSprms.seekFrom(count - this.offset);
    }
}
