/*
 * Signals the end of a deletion: at each del element start it calls finishDelete on the weakly
 * held listener, without reading any attributes.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class DeleteEndHandler extends NamedElementHandler {
    /**
     * Stays null when the constructor gets no listener.
     */
    protected WeakReference target;

    public DeleteEndHandler(DeleteEndListener wordProcessingListener) {
        super("del");
        if (wordProcessingListener != null) {
            this.target = new WeakReference(wordProcessingListener);
        }
    }

    @Override
    public void handleStart(String name, Attributes attrs, OfficeXmlParser oxp) throws ParseException2 {
        super.handleStart(name, attrs, oxp);
        ((DeleteEndListener) this.target.get()).finishDelete();
    }
}
