/*
 * Reports the end of a comment range by passing the commentRangeEnd element's id to the reader
 * context's endTag.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class CommentRangeEndHandler extends NamedElementHandler {
    /**
     * Weak, so the handler does not keep the context reachable. It stays null when the handler is
     * built without a context.
     */
    protected WeakReference target;

    public CommentRangeEndHandler(WordReaderContext wordProcessingListener) {
        super("commentRangeEnd");
        if (wordProcessingListener != null) {
            this.target = new WeakReference(wordProcessingListener);
        }
    }

    @Override
    public void handleStart(String name, Attributes attrs, OfficeXmlParser oxp) throws ParseException2 {
        super.handleStart(name, attrs, oxp);
        String ref = getAttribute(attrs, "id", oxp);
        // The id is mandatory here. An element without it stops parsing with ParseException2
        // instead of being passed over.
        if (ref == null) {
            throw new ParseException2();
        }
        ((WordReaderContext) this.target.get()).endTag(ref);
    }
}
