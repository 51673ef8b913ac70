package com.lanrobex.office.word.headerfooter;

import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.docx.elements.BodyElementHandler;

/**
 * Story handling class. This based on {@link BodyElementHandler}.
 *
 * @see BodyElementHandler
 */

public class PartStory extends BodyElementHandler {

    /**
     * Adds no behaviour of its own; it only fixes the root element name and context for the body
     * handler.
     */
    public PartStory(String qName, WordReaderContext context) {
        super(qName, context);
    }
}
