package com.lanrobex.office.word.fields;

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
 * Part whose location is looked up by index through the part locator.
 *
 * @see ReferenceNode
 */

public class ReferenceStory extends PartReader {

    /**
     * Root node of the handler.
     */
    protected ReferenceNode story;

    /**
     * Index used to look up the name of this part.
     */
    protected int lookupIndex;

    /**
     * Attach part: this needs to know which part it is and a
     * parent document.
     *
     * @param parent ancestor document
     */
    public ReferenceStory(ZipFile parent, PartPaths locator,
                          WordReaderContext context, String rootElement,
                          String qName, int lookupIndex) {
        // The handler tree is built once here and is reused on every parse of this part.
        super(parent, locator, context);
        story = new ReferenceNode(rootElement, qName, context);
        this.lookupIndex = lookupIndex;
    }

    /**
     * The default namespace is looked up under the key -1, as the other parts do.
     */
    @Override
    public Namespace getNamespace() {
        return namespaceFor(-1);
    }

    /**
     * Returns the root node, which is what hands the reference element on to its parent context.
     */
    @Override
    public ElementHandler2 getRootHandler() {
        return story;
    }

    /**
     * The part name is resolved only when the stream is opened, so the locator has to be filled in
     * by then. A null name means there is no such part, and the result is null rather than an
     * exception.
     */
    @Override
    public InputStream openStream() throws ParseException2, IOException {
        String partName = paths.lookup(lookupIndex);
        // the part may not exist, in which case there is nothing to open
        if (partName == null)
            return null;
        else
            return openPart(partName);
    }
}
