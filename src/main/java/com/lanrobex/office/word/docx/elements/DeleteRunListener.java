/*
 * Passes start tags from the relay on to the owning DeleteHandler's handleRunElement, whose result
 * is ignored. The owner is held weakly.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

class DeleteRunListener implements StartTagHandler {
    WeakReference owner;

    public DeleteRunListener(DeleteHandler deleteHandler) {
        this.owner = new WeakReference(deleteHandler);
    }

    @Override
    public void handleStart(OfficeXmlParser oxp, String name, Attributes attrs) throws ParseException2 {
        ((DeleteHandler) this.owner.get()).handleRunElement(oxp, name, attrs);
    }
}
