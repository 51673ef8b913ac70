package com.lanrobex.office.word.fields;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.docx.elements.BodyElementHandler;

import org.xml.sax.Attributes;

/**
 * Reads the "type" and "id" attributes of a reference element and stores
 * them in the reader context when the element ends.
 *
 * @see ReferenceNode
 * @see ReferenceStory
 */

public class ReferenceElement extends BodyElementHandler {

    /**
     * When exiting, this is the key we use to store the id in the parent context.
     */
    protected String relType;

    /**
     * When exiting, this is the value of the id that we use to record the result.
     */
    protected String relId;

    /**
     * Only the element name and context are needed; type and id are filled in once the element
     * starts.
     */
    public ReferenceElement (String qName, WordReaderContext context) {
        super(qName, context);
    }

    /**
     * The base handler finishes first, and then type and id are written into the context under the
     * key held in relType. A missing type attribute gives a null key.
     */
    @Override
    protected void finish (OfficeXmlParser formatter)
            throws ParseException2 {
        super.finish(formatter);
        // save the data according to the key
        ((WordReaderContext)parentRef.get()).setProperty(relType, relId);
    }

    /**
     * Throws if id is absent, so when finish runs, relId is never null. The type attribute is
     * optional.
     */
    @Override
    public void startElement (String name, Attributes attrs, OfficeXmlParser formatter)
            throws ParseException2 {
        super.startElement(name, attrs, formatter);
        // the id attribute is required
        if (getAttribute(attrs, "id", formatter) == null)
            throw new ParseException2();
        relType = getAttribute(attrs, "type", formatter);
        relId = getAttribute(attrs, "id", formatter);
    }
}
