/*
 * Inserts characters through document.characters and keeps the document's property trees and
 * interval lists shifted to match. The character command is kept in delegate so that redo and undo
 * replay it before shifting the trees and intervals. insertText sets document and delegate, so it
 * must run before redo or undo.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;

/**
 * Used to record text inserted into a {@link TextDocument}. Wraps the
 * character insertion command, also taking the span and paragraph props into
 * account.
 */
public class TextInsertAction extends Command {

    private static final long serialVersionUID = -2682947544218273528L;

    TextDocument document;

    int start;

    int length;

    boolean mergeWithPrevious;

    Command delegate;

    public void insertText(int start, CharSequence data, boolean mergeWithPrevious, TextDocument document) {
        this.document = document;
        this.delegate = document.characters.insert(start, data, null);
        this.start = start;
        this.length = data.length();
        this.mergeWithPrevious = mergeWithPrevious;
        updateTrees();
    }

    @Override
    public void dispose() {
        this.document = null;
        this.delegate = null;
    }

    @Override
    public void redo() {
        delegate.redo();
        updateTrees();
    }

    /**
     * The paragraph and section trees shift from s. The span tree shifts from s - 1 when merging
     * with the previous run, and the table tree shifts from s + 1 because its records sit one
     * position past the text they belong to. For example, 4 characters inserted at 10 move the
     * table tree from 11.
     */
    private void updateTrees() {
        final int s = start;
        final int l = length;
        final TextDocument doc = this.document;

        doc.paragraphTree.setPosition(s, l);
        doc.sectionTree.setPosition(s, l);

        if (mergeWithPrevious && s > 0) {
            doc.spanTree.setPosition(s - 1, l);
        } else {
            doc.spanTree.setPosition(s, l);
        }

        doc.tableTree.setPosition(s + 1, l);

        doc.spanIntervals.insertGap(s, l);
        doc.paragraphIntervals.insertGap(s, l);
        doc.sectionIntervals.insertGap(s, l);

        doc.notifyObserversInsert(start, length);
    }

    /**
     * Mirrors updateTrees over the inserted range. With s = 10 and l = 4, the paragraph and
     * section trees get [10, 14), the span tree [9, 13) when merging, and the table tree [11, 15);
     * the intervals lose the same 4 positions at 10.
     */
    @Override
    public void undo() {
        delegate.undo();
        final int s = start;
        final int l = length;
        final int e = s + l;
        final TextDocument doc = this.document;

        doc.paragraphTree.insertGap(s, e);
        doc.sectionTree.insertGap(s, e);

        if (mergeWithPrevious && s > 0) {
            doc.spanTree.insertGap(s - 1, e - 1);
        } else {
            doc.spanTree.insertGap(s, e);
        }

        doc.tableTree.insertGap(s + 1, e + 1);

        doc.spanIntervals.deleteRange(s, l);
        doc.paragraphIntervals.deleteRange(s, l);
        doc.sectionIntervals.deleteRange(s, l);

        document.notifyObserversRemove(start, length);
    }
}
