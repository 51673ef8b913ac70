/*
 * Records the insertion of an empty table of rowCount by columnCount cells at startOffset in a
 * TextDocument. insertPlaceholders inserts rows * columns + 1 newlines, builds one paragraph run
 * per newline from a single copy of the paragraph properties at the offset, and then calls redo.
 * redo inserts those runs into the paragraph tree and lays out table tree records at the following
 * positions: a counter record, cell records, row-end records and a final record carrying table
 * properties.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.command.Command;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;
import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.TableCodes;
import com.lanrobex.office.word.documentModel.properties.TableProperties;

import java.util.ArrayList;

/**
 * Used to record an insertion of a table with <code>rowCount</code> rows and
 * <code>columnCount</code> columns at <code>startOffset</code>.
 */
public class ParagraphInsertAction extends Command {

    private static final long serialVersionUID = -8609117272488814541L;

    private int startOffset;
    private int rowCount;
    private int columnCount;
    /**
     * Paragraph runs built once by insertPlaceholders; each redo inserts the same objects again.
     */
    ArrayList entries = new ArrayList();
    private TextDocument document;

    public ParagraphInsertAction(TextDocument document, int startOffset, int rowCount, int columnCount) {
        this.document = document;
        this.startOffset = startOffset;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    // Inserts one paragraph mark per cell plus one, records a property list
    // for each of them and then applies the table entries.
    void insertPlaceholders() {
        final int offset = startOffset;
        final int rows = rowCount;
        final int columns = columnCount;
        final StyleBase properties = document.getProperties(offset, PropertyScope.paragraphProperties);

        // Two rows of three columns give 7 newlines.
        final int newparagraphs = rows * columns + 1;
        final StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < newparagraphs; i++) {
            buffer.append('\n');
        }

        document.insertText(offset, buffer, false);

        final int authorId = document.getAuthorId();
        // All new paragraph runs share this one copied property object, and each gets authorId as
        // its single offset.
        final StyleBase propertiesType = properties.copy();
        final ArrayList list = entries;
        for (int i = 0; i < newparagraphs; i++) {
            list.add(new RunPropertyList(propertiesType, authorId));
        }

        // The first application goes through redo, so the initial insertion and each later redo
        // follow the same path.
        redo();
    }

    @Override
    public void dispose() {
        this.entries.clear();
        this.document = null;
    }

    /**
     * Row and table properties are only set when a new record was created; when a record already
     * exists at the offset, null is passed through and the existing record is left unchanged.
     */
    private ElementEntry insertElementWithEndProps(int offset, int references, StyleBase cellProps, StyleBase rowProps, StyleBase sectProps) {
        ElementEntry result = insertElementWithProps(offset, references, cellProps, rowProps);
        if (result != null) {
            result.tableProperties = sectProps;
        }
        return result;
    }

    private ElementEntry insertElementWithProps(int offset, int references, StyleBase cellProps, StyleBase rowProps) {
        ElementEntry result = insertElementAt(offset, references, cellProps);
        if (result != null) {
            result.rowProperties = rowProps;
        }
        return result;
    }

    /**
     * A new record is only created when the table tree's next position differs from offset, the
     * same test incrementCounterAt uses to decide that no record exists there; the record takes
     * references as its fallbackCount.
     */
    private ElementEntry insertElementAt(int offset, int references, StyleBase properties) {
        final ElementTreeApi tableTree = document.getTableTree();
        ElementEntry result;
        if (offset != tableTree.nextPosition(offset)) {
            result = new ElementEntry();
            result.fallbackCount = references;
            result.cellProperties = properties;
            tableTree.insert(result, offset);
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public void redo() {
        final int rows = rowCount;
        final int columns = columnCount;

        final ElementTreeApi tree = document.paragraphTree;
        final ArrayList list = entries;
        final int size = list.size();
        final int start = startOffset;
        for (int i = 0; i < size; i++) {
            tree.insert(list.get(i), start + i);
        }

        // Records start one past startOffset. For each row, columns - 1 cell records follow at
        // successive offsets, then a row-end record for every row except the last, and the
        // table-end record comes last. With start 10 and 2 by 3 cells: counter at 11, cells at 12
        // and 13, row end at 14, cells at 15 and 16, and table end at 17.
        int offset = start + 1;
        // The counter's referenceCount becomes the fallbackCount of every record in the new table.
        final int fallback = incrementCounterAt(offset);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns - 1; j++) {
                offset++;
                insertElementAt(offset, fallback, TableCodes.instance);
            }
            if (i < rows - 1) {
                offset++;
                insertElementWithProps(offset, fallback, TableCodes.instance, FrameProperties.DEFAULT_FRAME_PROPERTIES);
            }
        }
        offset++;
        insertElementWithEndProps(offset, fallback, TableCodes.instance, FrameProperties.DEFAULT_FRAME_PROPERTIES, TableProperties.DEFAULT_TABLE_PROPERTIES);

        // Observers are told about the paragraph run that begins at the final record's offset.
        int c1 = document.getRunLength(offset, PropertyScope.paragraphProperties);
        document.notifyObserversRange(offset, c1);
    }

    /**
     * Returns the table nesting count for the new table at offset. With no record there, a new one
     * gets the current table depth plus one, so depth 1 gives 2; an existing record has its
     * referenceCount raised by one instead.
     */
    private int incrementCounterAt(int offset) {
        final ElementTreeApi tableTree = document.getTableTree();
        ElementEntry entry;
        // When an entry already exists at this offset its count is incremented instead of a new
        // one being created.
        if (offset != tableTree.nextPosition(offset)) {
            entry = new ElementEntry();
            final int count = document.getTableDepth(offset);
            entry.referenceCount = count + 1;
            tableTree.insert(entry, offset);
        } else {
            entry = (ElementEntry) tableTree.get(offset);
            entry.referenceCount += 1;
        }
        return entry.referenceCount;
    }

    @Override
    public void undo() {
    }
}
