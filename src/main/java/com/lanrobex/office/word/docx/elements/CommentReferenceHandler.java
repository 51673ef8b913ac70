/*
 * Forwards the id of each commentReference element to the element listener's onCommentReference
 * callback.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class CommentReferenceHandler extends NamedElementHandler {
    /**
     * Weak reference to the listener; it is null if none was given.
     */
    protected WeakReference target;

    public CommentReferenceHandler(ElementListener wordProcessingListener) {
        super("commentReference");
        if (wordProcessingListener != null) {
            this.target = new WeakReference(wordProcessingListener);
        }
    }

    @Override
    public void handleStart(String name, Attributes attrs, OfficeXmlParser oxp) throws ParseException2 {
        super.handleStart(name, attrs, oxp);
        String ref = getAttribute(attrs, "id", oxp);
        // Unlike the comment range handlers, a missing id is not an error here: the element is
        // passed over with no callback.
        if (ref != null) {
            ((ElementListener) this.target.get()).onCommentReference(ref);
        }
    }
}
