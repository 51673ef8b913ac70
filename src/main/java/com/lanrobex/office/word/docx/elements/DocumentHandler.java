/*
 * Handles the root document element. It binds background to a DrawingParser and body to a
 * BodyHandler. At the start tag it stores, in slot 0 of the reader context, the element's
 * namespace declarations and the WordprocessingML main namespace under the document's prefix.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class DocumentHandler extends ElementHandler {
    protected WeakReference target = null;

    public DocumentHandler(WordReaderContext wordProcessingListener) {
        super("document");
        if (wordProcessingListener != null) {
            this.target = new WeakReference(wordProcessingListener);
            // Children are bound only when a context is given; otherwise this constructor sets no
            // children.
            this.children = new ChildBinding[]{new ColorElement("background", new DrawingParser(wordProcessingListener)), new ColorElement("body", new BodyHandler(wordProcessingListener))};
        }
    }

    @Override
    public void handleStart(String name, Attributes attrs, OfficeXmlParser oxp) throws ParseException2 {
        super.handleStart(name, attrs, oxp);
        ((WordReaderContext) this.target.get()).setNamespaceDeclarations(0, OfficeXmlParser.collectNamespaces(attrs));
        String prefix = oxp.findAttributeById(-1).getPrefix();
        XmlNamespace ns;
        // A null or empty prefix maps the main namespace to the empty default prefix. A non-empty
        // prefix such as "w:" is cut to "w" before it is stored.
        if (prefix == null || prefix.length() <= 0) {
            ns = new XmlNamespace("".getBytes(), "http://schemas.openxmlformats.org/wordprocessingml/2006/main".getBytes());
        } else {
            // The prefix ends with a separator character that is not part of the namespace prefix
            ns = new XmlNamespace(prefix.substring(0, prefix.length() - 1).getBytes(), "http://schemas.openxmlformats.org/wordprocessingml/2006/main".getBytes());
        }
        ((WordReaderContext) this.target.get()).setNamespace(0, ns);
    }
}
