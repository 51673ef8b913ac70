package com.lanrobex.office.word.binaryio;

/**
 * Routes cursor moves to listNumbering (the header stories' positions), shifted back by offset.
 * Each skip also picks the reader's output target.
 */
class ListFlagAdapter implements ByteCursor {
    final WordBinaryReader owner;
    int offset;

    ListFlagAdapter(WordBinaryReader reader, int offset) {
        this.owner = reader;
        this.offset = offset;
    }

    @Override
    public void rewind() {
        this.owner.addNumberingRecord();
    }

    @Override
    public boolean hasBytes(int count) {
        return this.owner.listNumbering.matchesCurrent(count - this.offset);
    }

    @Override
    public void skip(int count) {
        this.owner.listNumbering.seekForwardExact(count - this.offset);
        // Entries repeat in groups of six; positions 0, 3 and 5 use the secondary target
        int tap = (this.owner.listNumbering.getCurrentIndex() - 1) % 6;
        if ((tap == 0) || (tap == 3) || (tap == 5)) {
            this.owner.outputTarget = this.owner.model.getSecondaryTarget();
        } else {
            this.owner.outputTarget = this.owner.model.getPrimaryTarget();
        }
    }

    @Override
    public void back(int count) {
        this.owner.listNumbering.seekFrom(count - this.offset);
    }

}
