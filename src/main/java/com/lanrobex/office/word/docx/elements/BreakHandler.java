/*
 * Maps a br element to a line, page or column break callback on the element listener, chosen by
 * its type attribute.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class BreakHandler extends NamedElementHandler {
    protected WeakReference target;

    public BreakHandler(ElementListener wordProcessingListener) {
        super("br");
        if (wordProcessingListener != null) {
            this.target = new WeakReference(wordProcessingListener);
        }
    }

    @Override
    public void handleStart(String name, Attributes attrs, OfficeXmlParser oxp) throws ParseException2 {
        super.handleStart(name, attrs, oxp);
        String ref = getAttribute(attrs, "type", oxp);
        // Only the three known type values trigger a callback. Any other present value is read and
        // then ignored, so no break is reported for it.
        if (ref != null) {
            // A compareTo result of zero is an exact, case-sensitive match, so "Page" would not
            // count as a page break.
            if (ref.compareTo("textWrapping") == 0) {
                ((ElementListener) this.target.get()).onLineBreak();
            }
            if (ref.compareTo("page") == 0) {
                ((ElementListener) this.target.get()).onPageBreak();
            }
            if (ref.compareTo("column") == 0) {
                ((ElementListener) this.target.get()).onColumnBreak();
                return;
            }
            return;
        }
        // A break without a type is a line break
        ((ElementListener) this.target.get()).onLineBreak();
    }
}
