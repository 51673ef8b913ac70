/*
 * Reads a footer part. The constructor hands the part name to the shared header/footer base, which
 * opens the stream. It also builds a body handler for the "ftr" root element, and getRootHandler
 * gives that handler to the parser.
 */
package com.lanrobex.office.word.headerfooter;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.docx.reader.parts.PartPaths;

import java.util.zip.ZipFile;

/**
 * Footer document part.
 */

public class FooterPart extends HeaderFooterPart {

    /**
     * Parser handler for story.
     */
    protected PartStory story;

    public FooterPart(ZipFile parent, PartPaths locator, WordReaderContext context, String name) {
        super(parent, locator, context, name);
        story = new PartStory("ftr", context);
    }

    @Override
    public ElementHandler2 getRootHandler() {
        return story;
    }
}
