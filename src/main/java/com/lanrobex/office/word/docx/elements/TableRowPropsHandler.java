/*
 * Handles the first children of a table row. Each tblPrEx is dispatched to a TablePropsExBase, and
 * the first other child switches the row's start handler to a TableRowChildHandler. If that child
 * is trPr, RowPropertiesHandler parses it; otherwise it is handed straight to the new child
 * handler so it is not lost.
 */
package com.lanrobex.office.word.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class TableRowPropsHandler extends WeakRefHolder implements
        StartTagHandler {
    public TableRowPropsHandler(TableRowHandler thal) {
        super(thal);
    }

    @Override
    public void handleStart(OfficeXmlParser parser, String s,
            Attributes attributes) throws ParseException2 {
        TableRowHandler homeRow = (TableRowHandler) this.referent.get();
        if (homeRow.rowHidden) {
            parser.useFallbackHandler();
            return;
        }
        String resName = homeRow.resolveName(s, parser);
        // tblPrEx may repeat, because this handler stays installed until some other child appears.
        if (resName.compareTo("tblPrEx") == 0) {
            homeRow.dispatch(new TablePropsExBase(homeRow,
                    (WordReaderContext) homeRow.rowParent.get()), parser, s,
                    attributes);
        } else {
            // The handler is replaced before dispatching, so later children, including the cells
            // after trPr, go to TableRowChildHandler.
            homeRow.startHandler = new TableRowChildHandler(homeRow);
            if (resName.compareTo("trPr") == 0)
                homeRow.dispatch(new RowPropertiesHandler(homeRow), parser, s,
                        attributes);
            else
                homeRow.startHandler.handleStart(parser, s, attributes);
        }
    }
}
