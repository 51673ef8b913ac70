package com.lanrobex.office.word.numbering;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.docx.reader.parts.PartPaths;
import com.lanrobex.office.word.docx.reader.parts.PartReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Associated part handler for the numbering part of a docx archive.
 */

public class NumberingStory extends PartReader {

    /**
     * Handler for numbering story.
     */
    protected NumberingPart numbering;

    /**
     * The context goes only to the handler tree, not to the base part.
     */
    public NumberingStory(ZipFile parent, PartPaths locator, WordReaderContext context) {
        super(parent, locator);
        
        numbering = new NumberingPart(context);
    }

    @Override
    public Namespace getNamespace() {
        return namespaceFor(-1);
    }

    /**
     * Every parse goes through the one handler made in the constructor.
     */
    @Override
    public ElementHandler2 getRootHandler() {
        return numbering;
    }

    /**
     * The path comes from the locator when the stream is opened. A missing numbering part gives
     * null rather than an exception.
     */
    @Override
    public InputStream openStream() throws ParseException2, IOException {
        String partName = paths.getNumberingPath();
        // the part may not exist, in which case there is nothing to open
        if (partName == null)
            return null;
        else
            return openPart(partName);
    }
}
