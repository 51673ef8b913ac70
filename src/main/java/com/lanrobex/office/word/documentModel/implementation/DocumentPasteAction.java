/*
 * Records the pasting of one document content's main text into a target text document so that the
 * edit can be undone and redone. pasteDocument inserts the source text through the inherited
 * insertText. It then copies the source's span, paragraph and section runs and its table records
 * into the target trees, keeping each inserted object and its position in parallel lists. redo
 * replays the inherited text insertion and reinserts those recorded objects at their recorded
 * positions. The target's style, story and item counts are captured before pasting so that dispose
 * can trim them back if the action is dropped while undone.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.common.ConcatCharSequence;
import com.lanrobex.collections.IntArrayList;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeListIterator;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

import java.util.ArrayList;

/**
 * Implementation of the paste document edit command. A paste document inserts
 * the content of one document into the middle of another.
 */
public class DocumentPasteAction extends TextInsertAction {

    private static final long serialVersionUID3 = 2964340068964777801L;

    /**
     * Created at the start of pasteDocument and set back to null before it returns, so it only
     * exists during a paste; copyMarkers passes every copied run through it to remap its
     * properties from the source content to the target content.
     */
    transient StyleIndexMapper pasteMapper;

    /**
     * Story count of the target content taken before the paste; dispose hands it to releaseStory.
     */
    int savedSelection;

    int savedMarkerCount;

    /**
     * Size of the target content's itemList before the paste; dispose removes items beyond this
     * count.
     */
    int savedSpanCount;

    /**
     * Size of the target content's style list before the paste; dispose truncates the styles back
     * to it.
     */
    int savedSectionCount;

    /**
     * Each marker list pairs element by element with the IntArrayList of the same prefix: element
     * i was inserted at index i, and redo reinserts them in the same order. tableMarkers and
     * tableIndices hold the section tree runs, and cellMarkers and cellIndices hold the table tree
     * records.
     */
    ArrayList spanMarkers = new ArrayList();

    ArrayList paragraphMarkers = new ArrayList();

    ArrayList tableMarkers = new ArrayList();

    ArrayList cellMarkers = new ArrayList();

    /**
     * Filled by copyRangeWithSnapshot during the paste and handed unchanged to restoreSnapshot in
     * redo.
     */
    ArrayList insertedElements = new ArrayList();

    ArrayList updatedElements = new ArrayList();

    IntArrayList spanIndices = new IntArrayList();

    IntArrayList paragraphIndices = new IntArrayList();

    IntArrayList tableIndices = new IntArrayList();

    IntArrayList cellIndices = new IntArrayList();

    IntArrayList deletedIndices = new IntArrayList();

    IntArrayList movedIndices = new IntArrayList();

    IntArrayList insertedIndices = new IntArrayList();

    IntArrayList updatedIndices = new IntArrayList();

    /**
     * Set by undo and cleared by redo, so dispose only trims the target content's lists when the
     * action is discarded in its undone state.
     */
    boolean pendingUndo = false;

    /**
     * Both stay -1 unless copyCellRecords pasted table records past position 0; redo repeats the
     * table notification only when tableEnd is positive.
     */
    int tableStart = -1;
    int tableEnd = -1;

    /**
     * Being private, this does not replace the inherited insertText's own tree update; it only
     * sends a range notification of length 1 at start.
     */
    private void updateTrees() {
        document.notifyObserversRange(start, 1);
    }

    /**
     * Walks every entry of the source tree from position 0 and wraps each in a new single-layer
     * RunPropertyList, which is inserted at the paste index plus the entry's source position. For
     * example, a run at 5 in the source pasted at 100 lands at 105. Each inserted list and its
     * index are appended to the caller's lists for redo.
     */
    private void copyMarkers(ElementTreeApi tree, ElementTreeApi target, int stop, int creatorId, ArrayList markers, IntArrayList indexes) {
        final ElementTreeListIterator iter = tree.listIterator(0);
        while (iter.hasNext()) {
            final int pos = iter.position();

            // creatorId is given as the new list's single offset.
            final RunPropertyList props = new RunPropertyList((StyleBase) iter.next(), creatorId);
            pasteMapper.remapSprmList(props, creatorId);
            target.insert(props, stop + pos);

            markers.add(props);
            indexes.add(stop + pos);
        }
    }

    /**
     * Inserts the source's table records, modified in place and not copied, at offset plus their
     * source position, and rewrites their nesting counts relative to the target. tcOffset starts
     * at the target's table depth at offset. The first record restarts the table at that depth
     * plus one, with its cell, row and table properties cleared. Each record with table properties
     * raises the depth and takes it as its referenceCount, every record stores the current depth
     * as fallbackCount, and a record owning table properties lowers it again afterwards. For
     * example, pasting at depth 1 gives the first record a referenceCount of 2.
     */
    private void copyCellRecords(ElementTreeApi tree, ElementTreeApi target, int offset, ArrayList markers, IntArrayList indexes) {
        int tcOffset = document.getTableDepth(offset);
        final ElementTreeListIterator iter = tree.listIterator(0);
        int lastPos = -1;
        boolean firstEntry = true;
        while (iter.hasNext()) {
            final int pos = iter.position();
            final ElementEntry entry = (ElementEntry) iter.next();
            lastPos = pos;

            if (firstEntry) {
                // First row of the table. Table should be "restarted" here.
                entry.referenceCount = tcOffset + 1;
                entry.cellProperties = null;
                entry.rowProperties = null;
                entry.tableProperties = null;
            }
            if (entry.hasProperties(PropertyScope.tableProperties)) {
                tcOffset++;
                entry.referenceCount = tcOffset;
            }
            entry.fallbackCount = tcOffset;
            if (entry.hasOwnProperties(PropertyScope.tableProperties)) {
                tcOffset--;
            }

            target.insert(entry, offset + pos);

            markers.add(entry);
            indexes.add(offset + pos);

            firstEntry = false;
        }
        // Only records past position 0 set the range; tableEnd is given as the second argument,
        // which elsewhere is a length. Records at 0 and 3 give offset and 4.
        if (lastPos > 0) {
            tableStart = offset;
            tableEnd = lastPos + 1;
            document.notifyObserversRange(tableStart, tableEnd);
        }
    }

    /**
     * Reinserts in recorded order, because each index was recorded after the earlier insertions
     * were already in the tree.
     */
    private void restoreElements(ElementTreeApi tree, ArrayList elements, IntArrayList indexes) {
        for (int i = 0; i < elements.size(); i++) {
            tree.insert(elements.get(i), indexes.get(i));
        }
    }

    private void restoreTableElements(ElementTreeApi tree, ArrayList elements, IntArrayList indexes) {
        for (int i = 0; i < elements.size(); i++) {
            Object element = elements.get(i);
            final int index = indexes.get(i);
            tree.insert(element, index);
        }
    }

    /**
     * Pastes a document contained in <code>source</code> at <code>index</code>
     * in <code>targetTextDocument</code>.
     *
     * @param source
     *            The document containing the content to paste. It is used
     *            together with the owner of <code>targetTextDocument</code> to
     *            remap the pasted properties.
     * @param targetTextDocument
     *            The document to paste into.
     * @param index
     *            The index at which the paste operation starts.
     * @return The amount of characters pasted into <code>targetTextDocument</code>.
     */
    public int pasteDocument(DocumentContent source, TextDocument targetTextDocument, int index) {
        final DocumentContent targetContent = targetTextDocument.getOwner();

        // The mapper needs both the source and the target content, and the counts below must be
        // taken before anything is added to the target.
        pasteMapper = new StyleIndexMapper(source, targetContent);
        savedSectionCount = targetContent.getStyles().size();
        savedSelection = targetContent.getStoryCount();

        savedSpanCount = targetContent.itemList.size();
        savedMarkerCount = targetContent.getDocumentCount();

        final TextDocument sourceTextDocument = (TextDocument) source.getMainDocument();
        final int creatorId = targetTextDocument.getAuthorId();
        final int sourceLength = sourceTextDocument.getLength();

        // Only the source's main document is pasted, as a whole from 0 to its length.
        CharSequence text = sourceTextDocument.getText(0, sourceLength);

        int endOffset = text.length();

        // When the source begins inside a table, a newline is put in front so that the table
        // starts in its own paragraph. That paragraph gets a copy of the target's paragraph
        // properties at index, and index and endOffset advance by one so that every copied run
        // lands past the added character. For example, 50 characters pasted at 10 insert 51
        // characters, put the new paragraph run at 10, place source runs from 11 and return 51.
        if (sourceTextDocument.getTableDepth(0) <= 0) {
            insertText(index, text, false, targetTextDocument);
        } else {
            final StyleBase properties = targetTextDocument.getProperties(index, PropertyScope.paragraphProperties).copy();
            insertText(index, new ConcatCharSequence("\n", text), false, targetTextDocument);
            final RunPropertyList list = new RunPropertyList(properties, creatorId);

            targetTextDocument.paragraphTree.insert(list, index);

            paragraphMarkers.add(list);
            paragraphIndices.add(index);
            index++;
            endOffset++;
        }
        // When the span run ending just before the paste point is longer than one character, a run
        // with the properties at index is inserted at index - 1. It becomes the first span marker,
        // which undo checks for.
        if (index > 0) {
            if (targetTextDocument.getRunLength(index - 1, PropertyScope.spanProperties) > 1) {
                final StyleBase properties = targetTextDocument.getProperties(index, PropertyScope.spanProperties);
                final RunPropertyList list = new RunPropertyList(properties, creatorId);

                targetTextDocument.spanTree.insert(list, index - 1);

                spanMarkers.add(list);
                spanIndices.add(index - 1);
            }
        }

        // The span, paragraph and section runs and then the table records are copied in this
        // order; all of them follow any marker added above in their lists.
        copyMarkers(sourceTextDocument.spanTree, targetTextDocument.spanTree, index, creatorId, spanMarkers, spanIndices);
        copyMarkers(sourceTextDocument.paragraphTree, targetTextDocument.paragraphTree, index, creatorId, paragraphMarkers, paragraphIndices);
        copyMarkers(sourceTextDocument.sectionTree, targetTextDocument.sectionTree, index, creatorId, tableMarkers, tableIndices);
        copyCellRecords(sourceTextDocument.tableTree, targetTextDocument.tableTree, index, cellMarkers, cellIndices);

        // Copies the source's section intervals over [0, sourceLength) to index, recording what
        // was inserted and updated so that redo can restore it.
        targetTextDocument.sectionIntervals.copyRangeWithSnapshot(sourceTextDocument.sectionIntervals, 0, sourceLength, index, insertedElements,
                insertedIndices, updatedElements, updatedIndices);

        this.pasteMapper = null;

        updateTrees();

        // The count includes the leading newline added for a source that starts in a table.
        return endOffset;
    }

    @Override
    public void dispose() {
        // Only an action discarded while undone trims the target content back to its pre-paste
        // style, story and item counts; afterwards the inherited dispose and the nulled lists
        // release the recorded objects.
        if (pendingUndo) {
            final DocumentContent content = document.getOwner();
            content.getStyles().truncate(savedSectionCount);
            content.releaseStory(savedSelection);
            // Removes from the end downwards so the remaining indexes stay valid; with a saved
            // count of 3 and size 5, index 4 and then index 3 are removed.
            for (int i = content.itemList.size(); i > savedSpanCount; i--) {
                content.itemList.remove(i - 1);
            }
        }

        super.dispose();
        spanMarkers = null;
        paragraphMarkers = null;
        tableMarkers = null;
        cellMarkers = null;
        spanIndices = null;
        paragraphIndices = null;
        tableIndices = null;
        cellIndices = null;

    }

    @Override
    public void redo() {
        // The inherited redo reinserts the characters and shifts the trees first, so the recorded
        // indexes match the positions they had when the markers were first inserted.
        super.redo();

        restoreElements(document.spanTree, spanMarkers, spanIndices);
        restoreElements(document.paragraphTree, paragraphMarkers, paragraphIndices);
        restoreElements(document.sectionTree, tableMarkers, tableIndices);
        restoreTableElements(document.tableTree, cellMarkers, cellIndices);

        document.sectionIntervals.restoreSnapshot(insertedElements, insertedIndices, updatedElements, updatedIndices);

        if (tableEnd > 0) {
            document.notifyObserversRange(tableStart, tableEnd);
        }

        pendingUndo = false;

        updateTrees();
    }

    @Override
    public void undo() {
        super.undo();

        // After the inherited undo removes the text, a span marker recorded at start - 1 is the
        // split made before the paste point, and removeGap is called over that single position.
        if (spanIndices.get(0) == start - 1) {
            document.spanTree.removeGap(start - 1, start);
        }

        pendingUndo = true;
    }
}
