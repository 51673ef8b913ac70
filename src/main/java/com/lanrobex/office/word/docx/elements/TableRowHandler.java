/*
 * Handles a table row. At its start it installs a TableRowPropsHandler to read the row's leading
 * tblPrEx and trPr. It receives the parsed table and row properties through setTableProps and
 * accept and passes them on to the WordReaderContext. Once a row is flagged hidden, its properties
 * are no longer passed on and endFootnotes is not called at its end.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ScopedHandler;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.documentModel.properties.TableProperties;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

public class TableRowHandler extends ScopedHandler implements
        TablePropsSink, PropertyKeyListener {
    protected WeakReference rowParent;
    /**
     * This flag is reset at each row start and set from the boolean under
     * FrameProperties.heightKey when row properties arrive.
     */
    protected boolean rowHidden;

    public TableRowHandler(WordReaderContext ct) {
        super("tr");
        if (ct != null)
            this.rowParent = new WeakReference(ct);
    }

    @Override
    public void endElement(OfficeXmlParser parser) {
        if (this.rowHidden == false)
            ((WordReaderContext) this.rowParent.get()).endFootnotes();
    }

    @Override
    public void startElement(String s, Attributes attributes,
            OfficeXmlParser parser) throws ParseException2 {
        super.startElement(s, attributes, parser);
        this.rowHidden = false;
        // Each row starts with the properties handler, which later replaces itself with
        // TableRowChildHandler.
        this.startHandler = new TableRowPropsHandler(this);
    }

    @Override
    public void setTableProps(TableProperties props) {
        if (this.rowHidden == false)
            ((WordReaderContext) this.rowParent.get()).setTableProperties(props);
    }

    @Override
    public void accept(FrameProperties props) {
        // If the key is absent, the flag keeps its current value, so an unflagged row is forwarded
        // as usual.
        BooleanValue boolProp = (BooleanValue) props
                .getProperty(FrameProperties.heightKey);
        if (boolProp != null)
            this.rowHidden = boolProp.getValue();
        if (this.rowHidden == false)
            ((WordReaderContext) this.rowParent.get()).setTableRowProperties(props);
    }

}
