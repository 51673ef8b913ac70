package com.lanrobex.office.word.fields;

import com.lanrobex.office.parser.GuardedHandler;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

/**
 * Root node handler for reference lookup. This is used in {@link ReferenceStory}
 * and wraps a {@link ReferenceElement}.
 *
 * @see ReferenceStory
 */

public class ReferenceNode extends GuardedHandler {

    /**
     * Wraps a ReferenceElement that shares this context, so what that element writes on finish
     * ends up in the same context the caller holds.
     */
    public ReferenceNode (String rootElement, String qName, WordReaderContext context) {
        super(rootElement, new ReferenceElement(qName, context));
    }
}
