/*
 * Keeps document.entries so that its last PositionEntry is open at the inherited position. The
 * constructor records a first entry without properties. Each recordEntry hands properties to the
 * previous last entry and appends a new one at position. endTransaction drops the trailing entry
 * when the position did not move after it was added.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.StoryView;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

public class SectionBreakTracker extends EditTransactionRecorder implements StoryView {

    PositionalDocument document;

    SectionBreakTracker(PositionalDocument document) {
        super(document);
        this.document = document;
        this.recordEntry((StyleBase) null);
    }

    @Override
    public int recordEntry(StyleBase properties) {
        // Returns the index of the entry that received the properties, or -1 when the list was
        // empty; null properties leave that entry unchanged.
        final int oldLastIndex = document.entries.size() - 1;

        if (oldLastIndex >= 0) {
            if (properties != null) {
                ((PositionEntry) document.entries.get(oldLastIndex)).properties = properties;
            }
        }

        final PositionEntry newLastEntry = new PositionEntry();
        newLastEntry.position = position;
        document.entries.add(newLastEntry);

        return oldLastIndex;
    }

    @Override
    public void endTransaction() {
        super.endTransaction();

        final int lastIndex = document.entries.size() - 1;
        final PositionEntry lastEntry = (PositionEntry) document.entries.get(lastIndex);
        // The trailing entry is only removed when it still sits at the current position.
        if (lastEntry.position == position) {
            document.entries.remove(lastIndex);
        }
    }
}
