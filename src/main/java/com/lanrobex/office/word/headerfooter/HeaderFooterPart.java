/*
 * Shared base for header and footer readers: it keeps the part name given at construction, opens
 * that entry of the archive when a stream is requested, and parses in the namespace registered
 * under -1, leaving the root handler to each subclass.
 */
package com.lanrobex.office.word.headerfooter;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.docx.reader.parts.PartPaths;
import com.lanrobex.office.word.docx.reader.parts.PartReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Base class for header/footer document parts
 */

public abstract class HeaderFooterPart extends PartReader {

    /**
     * Name of the part in this package.
     */
    String partName;

    public HeaderFooterPart(ZipFile parent, PartPaths locator, WordReaderContext context, String partName) {
        super(parent, locator, context);
        this.partName = partName;
    }

    @Override
    public Namespace getNamespace() {
        return namespaceFor(-1);
    }

    @Override
    public InputStream openStream ()
            throws ParseException2, IOException {
        // A null name means no part was assigned, so null is returned in place of a stream and
        // nothing is opened.
        if (partName != null)
            return openPart(partName);
        else
            return null;
    }
}
