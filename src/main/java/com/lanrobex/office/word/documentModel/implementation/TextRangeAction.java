/*
 * Inserts the paragraph run properties into the paragraph tree at offset on redo and calls
 * removeGap on that single position on undo. Both notify observers over the paragraph around
 * offset, between the neighbouring paragraph tree positions.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;

public class TextRangeAction extends Command {

    private static final long serialVersionUID = -7110967096917100725L;

    int offset;

    RunPropertyList properties;

    TextDocument document;

    @Override
    public void dispose() {
        this.document = null;
        this.properties = null;
    }

    @Override
    public void redo() {
        // The bounds come from the tree before the insert. A previous position of 4 and a next
        // position of 12 notify from 5 with length 8.
        final int oldStart = document.paragraphTree.previousPosition(offset) + 1;
        final int oldEnd = document.paragraphTree.nextPosition(offset) + 1;
        this.document.paragraphTree.insert(properties, offset);
        document.notifyObserversRange(oldStart, oldEnd - oldStart);
    }

    @Override
    public void undo() {
        document.paragraphTree.removeGap(offset, offset + 1);
        // The bounds come from the tree after the removal, so they span the merged paragraph.
        final int oldStart = document.paragraphTree.previousPosition(offset) + 1;
        final int oldEnd = document.paragraphTree.nextPosition(offset) + 1;
        document.notifyObserversRange(oldStart, oldEnd - oldStart);
    }
}
