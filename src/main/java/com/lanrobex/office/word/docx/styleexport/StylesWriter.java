/*
 * Writes the root styles element of a WordprocessingML styles part, declaring the r and w
 * namespaces on it. Its content is the document defaults, then one style element for each style in
 * the model, in list order. Both child writers are built once from the shared context and reused
 * on every write.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.NamespacedElement;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;
import java.util.LinkedList;

public class StylesWriter extends NamespacedElement {

    /**
     * Writer for the styles.xml document defaults.
     */
    DocDefaultsWriter defaultsWriter;
    /**
     * Writer for each style.
     */
    StyleWriter styleWriter;

    public StylesWriter(WordWriterContext context) {
        super("styles".getBytes());
        attributes = new LinkedList<XmlNamespace>();

        // Declare the relationships namespace.
        attributes.add(new XmlNamespace("r",
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
        // The element's own namespace.
        namespace = new XmlNamespace("w",
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        // The w namespace is both the element's own prefix and an entry in the attribute list, so
        // it is declared on the root next to r.
        attributes.add(namespace);

        this.defaultsWriter = new DocDefaultsWriter(context);
        this.styleWriter = new StyleWriter(context);
    }

    @Override
    public void writeContent(XmlWriter xmlWriter) throws ParseFailureException,
            IOException {
        // The defaults come first because the styles schema puts docDefaults before any style
        // element.
        this.defaultsWriter.writeTo(xmlWriter);
        this.styleWriter.writeAllStyles(xmlWriter);
    }

}
