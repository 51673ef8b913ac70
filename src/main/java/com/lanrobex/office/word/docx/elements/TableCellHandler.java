/*
 * Handles a table cell element. A tcPr child that comes before any other content is routed to a
 * TableCellPropertiesHandler, and all other children go through BodyElementHandler's body parsing.
 * Cell properties parsed from tcPr are appended to the WordReaderContext's run properties. The
 * context's beginSettings is called when the cell ends.
 */
package com.lanrobex.office.word.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.TableCodes;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

public class TableCellHandler extends BodyElementHandler implements
        CellPropertiesListener {
    protected TableCellPropertiesHandler tcPrHandler;
    /**
     * This flag is false at the start of each cell, becomes true at the first child that is not
     * tcPr, and stays true until the next cell starts.
     */
    protected boolean cellStarted;

    public TableCellHandler(WordReaderContext ct) {
        super("tc", ct);
        this.tcPrHandler = new TableCellPropertiesHandler(this, ct);
    }

    @Override
    public void endElement(OfficeXmlParser parser) {
        ((WordReaderContext) this.parentRef.get()).beginSettings();
    }

    @Override
    public void startElement(String s, Attributes attributes,
            OfficeXmlParser parser) throws ParseException2 {
        super.startElement(s, attributes, parser);
        this.cellStarted = false;
    }

    @Override
    public void handleStart(OfficeXmlParser parser, String localName,
            Attributes attributes) throws ParseException2 {
        // tcPr is only recognised before the first content element of the cell
        if (!this.cellStarted) {
            String resName = this.resolveName(localName, parser);
            // A tcPr that comes after content is not treated as cell properties; it goes to the
            // normal body handling.
            if (resName.compareTo("tcPr") == 0)
                this.dispatch(this.tcPrHandler, parser, localName, attributes);
            else {
                this.cellStarted = true;
                super.handleStart(parser, localName, attributes);
            }
        } else
            super.handleStart(parser, localName, attributes);
    }

    /**
     * Properties from the cell's tcPr reach this method and are appended to the context.
     */
    @Override
    public void setCellProperties(TableCodes codes) {
        ((WordReaderContext) this.parentRef.get()).appendRunProperties(codes);
    }
}
