/*
 * PropertyChange with redo and undo swapped: redo removes the value from its run and undo adds it
 * back, so createReverseChange removes it at once.
 */
package com.lanrobex.office.word.documentModel.implementation;

public class ReversePropertyChange extends PropertyChange {
    final RunPropertyIndex owner2;
    private static final long serialVersionUID = -4218077754651141067L;

    protected ReversePropertyChange(RunPropertyIndex runPropertyIndex) {
        super(runPropertyIndex);
        this.owner2 = runPropertyIndex;
    }

    @Override
    public void redo() {
        super.undo();
    }

    @Override
    public void undo() {
        super.redo();
    }
}
