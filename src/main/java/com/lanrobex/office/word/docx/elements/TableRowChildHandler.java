/*
 * Dispatches the children of a table row once its leading properties have been read. Each tc gets
 * a new TableCellHandler bound to the row's WordReaderContext, and bookmark start and end elements
 * get their own handlers. customXml and sdt wrappers only push handlers onto the row.
 * TableRowPropsHandler installs this handler, and it reads the row's rowHidden flag and context
 * through a weak reference to the TableRowHandler.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.ElementEndHandler;
import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;
import com.lanrobex.office.parser.StateEndHandler;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

class TableRowChildHandler implements StartTagHandler {
    /**
     * This is a weak link to the row, dereferenced without a check, so the row must stay reachable
     * while its children are parsed.
     */
    WeakReference rowRef;

    public TableRowChildHandler(TableRowHandler thal) {
        this.rowRef = new WeakReference(thal);
    }

    @Override
    public void handleStart(OfficeXmlParser parser, String localName,
            Attributes attributes) throws ParseException2 {
        TableRowHandler homeRow = (TableRowHandler) this.rowRef.get();
        // A row that trPr marks deleted (rowHidden) is skipped whole, as it gets no row end.
        if (homeRow.rowHidden) {
            parser.useFallbackHandler();
            return;
        }
        String resName = homeRow.resolveName(localName, parser);
        if (resName.compareTo("tc") == 0) {
            // A fresh cell handler for each tc keeps each cell's started flag and properties
            // separate.
            TableCellHandler cellHandler = new TableCellHandler(
                    (WordReaderContext) homeRow.rowParent.get());
            homeRow.dispatch((ElementHandler2) cellHandler, parser, localName,
                    attributes);
        } else {
            // customXml and sdt only push state handlers, so the cells inside them are read as the
            // row's.
            if (resName.compareTo("customXml") == 0)
                homeRow.pushEndHandler(new StateEndHandler(homeRow, "customXml"));
            else if (resName.compareTo("sdt") == 0) {
                // The sdt case pushes both an end handler and an SdtStartListener, while customXml
                // only pushes an end handler.
                homeRow.pushEndHandler(new ElementEndHandler(homeRow, "sdt"));
                homeRow.pushStartHandler(new SdtStartListener(homeRow));
            } else if (resName.compareTo("bookmarkStart") == 0) {
                homeRow.dispatch(new BookmarkStartHandler(
                        (WordReaderContext) homeRow.rowParent.get()), parser, localName, attributes);
                // Bookmarks inside a row are dispatched as bookmarks instead of going to the
                // fallback.
                return;
            } else if (resName.compareTo("bookmarkEnd") == 0) {
                homeRow.dispatch(new BookmarkEndHandler(
                        (WordReaderContext) homeRow.rowParent.get()), parser, localName, attributes);
                return;
            }
            // Every other child except tc is passed to the fallback handler.
            else
                parser.useFallbackHandler();
        }
    }
}
