/*
 * Treats a del element as a scope of tracked deletion. At its start, the run text parser is marked
 * as a revision with the element's author and date. Child start tags go through
 * DeleteChildListener and DeleteRunListener to processRunElement, and at the end of the scope the
 * revision mark is cleared.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ScopedHandler;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import org.xml.sax.Attributes;

public class DeleteHandler extends ScopedHandler {
    protected DeleteRunListener runHandler = null;
    protected RunTextParser revisionTracker = null;

    public DeleteHandler(WordReaderContext wordProcessingListener) {
        super("del");
        if (wordProcessingListener != null) {
            this.runHandler = new DeleteRunListener(this);
            this.revisionTracker = new RunTextParser(wordProcessingListener);
        }
    }

    @Override
    protected void onEnd(OfficeXmlParser oxp) throws ParseException2 {
        super.onEnd(oxp);
        // Resetting the mark to false with an empty author and date keeps runs after the deletion
        // from being marked as deleted.
        this.revisionTracker.setRevision(false, "", "");
    }

    @Override
    public void handleStart(String name, Attributes attrs, OfficeXmlParser oxp) throws ParseException2 {
        super.handleStart(name, attrs, oxp);
        // A new relay is installed for each del element, so that its child tags are routed to this
        // handler.
        this.startHandler = new DeleteChildListener(this);
        this.revisionTracker.setRevision(true, getAttribute(attrs, "author", oxp), getAttribute(attrs, "date", oxp));
    }

    boolean handleRunElement(OfficeXmlParser oxp, String name, Attributes attrs) throws ParseException2 {
        return processRunElement(oxp, name, attrs);
    }

    public boolean processRunElement(OfficeXmlParser oxp, String name, Attributes attrs) throws ParseException2 {
        String fullName = resolveName(name, oxp);
        boolean handled = true;
        // Only run elements, whose resolved name is "r", go to the run text parser. For any other
        // child, nothing is dispatched and false is returned.
        if (fullName.compareTo("r") == 0) {
            dispatch(this.revisionTracker, oxp, name, attrs);
        } else {
            handled = false;
        }
        return handled;
    }
}
