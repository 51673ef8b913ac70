/*
 * Reads a bookmarkStart element and hands its id, its name and its optional colFirst and colLast
 * values to the reader context's addHyperlink, through a weak reference.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class BookmarkStartHandler extends NamedElementHandler {
    /**
     * Weakly held, so the handler does not keep the reader context reachable. It stays null when
     * the constructor gets a null context.
     */
    protected WeakReference target;

    public BookmarkStartHandler(WordReaderContext wordProcessingListener) {
        super("bookmarkStart");
        if (wordProcessingListener != null) {
            this.target = new WeakReference(wordProcessingListener);
        }
    }

    @Override
    public void handleStart(String elementName, Attributes attrs, OfficeXmlParser oxp) throws ParseException2 {
        super.handleStart(elementName, attrs, oxp);
        String ref = getAttribute(attrs, "id", oxp);
        String ref2 = getAttribute(attrs, "name", oxp);
        // Both id and name must be present, and a missing one aborts parsing. colFirst and colLast
        // are optional and are passed on as null when absent.
        if (ref == null || ref2 == null) {
            throw new ParseException2();
        }
        ((WordReaderContext) this.target.get()).addHyperlink(ref, ref2, getAttribute(attrs, "colFirst", oxp), getAttribute(attrs, "colLast", oxp));
    }
}
