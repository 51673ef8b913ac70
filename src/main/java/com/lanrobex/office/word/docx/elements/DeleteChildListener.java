/*
 * Relays each child start tag inside a deletion to the owning DeleteHandler's run listener, which
 * in turn passes it to handleRunElement. The owner is held weakly, so this relay does not keep the
 * handler reachable.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

class DeleteChildListener implements StartTagHandler {
    WeakReference owner;

    public DeleteChildListener(DeleteHandler deleteHandler) {
        this.owner = new WeakReference(deleteHandler);
    }

    @Override
    public void handleStart(OfficeXmlParser oxp, String name, Attributes attrs) throws ParseException2 {
        ((DeleteHandler) this.owner.get()).runHandler.handleStart(oxp, name, attrs);
    }
}
