/*
 * Maps the ByteCursor calls onto the owning reader: rewind reapplies its last paragraph format,
 * and skip and back seek its style table by the given count with no offset.
 */
package com.lanrobex.office.word.binaryio;

class ColumnFlagAdapter implements ByteCursor {
    final WordBinaryReader owner;

    ColumnFlagAdapter(WordBinaryReader reader) {
        this.owner = reader;
    }

    @Override
    public void rewind() {
        this.owner.applyLastParagraphFormat();
    }

    @Override
    public boolean hasBytes(int count) {
        // Ignores count and instead asks whether the style table matches the style resolver's
        // current position.
        return this.owner.styleTable.matchesCurrent(this.owner.styleResolver.position);
    }

    @Override
    public void skip(int count) {
        this.owner.styleTable.seekForward(count);
    }

    @Override
    public void back(int count) {
        this.owner.styleTable.seekFrom(count);
    }
}
