/*
 * Undoable command that adds one value to a RunPropertyIndex over [start, end) on redo and removes
 * it on undo, then tells the document's observers which range changed.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;

import java.io.Serializable;

public class PropertyChange extends Command {
    protected Serializable value;
    protected int start;
    protected int end;
    protected TextDocument document;
    final RunPropertyIndex owner;
    private static final long serialVersionUID = 932813837749344123L;

    protected PropertyChange(RunPropertyIndex runPropertyIndex) {
        this.owner = runPropertyIndex;
    }

    @Override
    public void dispose() {
        this.value = null;
    }

    protected void applyDocumentChange() {
        if (this.document != null) {
            // An empty range still reports a length of 1, so a point value at start also produces
            // a notification.
            if (this.start != this.end) {
                this.document.notifyObserversRange(this.start, this.end - this.start);
            } else {
                this.document.notifyObserversRange(this.start, 1);
            }

        }
    }

    @Override
    public void redo() {
        this.owner.setRangeValue(this.start, this.end, this.value);
        this.applyDocumentChange();
    }

    @Override
    public void undo() {
        this.owner.unsetRange(this.start, this.end, this.value);
        this.applyDocumentChange();
    }
}
