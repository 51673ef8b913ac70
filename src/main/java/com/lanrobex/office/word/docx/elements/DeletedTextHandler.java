/*
 * Passes the character content of delText elements straight to the element listener's appendText,
 * in the chunks the parser delivers it.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;

import java.lang.ref.WeakReference;

public class DeletedTextHandler extends NamedElementHandler {
    protected WeakReference target;

    public DeletedTextHandler(ElementListener wordProcessingListener) {
        super("delText");
        this.target = new WeakReference(wordProcessingListener);
    }

    @Override
    public void characters(OfficeXmlParser oxp, char[] cbuf, int start, int len) {
        ((ElementListener) this.target.get()).appendText(cbuf, start, len);
    }
}
