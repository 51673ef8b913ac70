/*
 * Root element of an XML part: writeTo first writes the XML header and a newline, then makes the
 * element's namespace current in the writer and writes the element as usual. The previously
 * current namespace is not restored, so this one stays current afterwards.
 */
package com.lanrobex.office.xml.writer;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.parser.XmlConstants;

import java.io.IOException;

public abstract class NamespacedElement extends XmlElement {

    // namespace made current while this element is written
    protected XmlNamespace namespace;
    
    public NamespacedElement(byte [] name) {
        super (name);
    }
    
    public NamespacedElement(byte [] name, byte [] prefix) {
        super (name, prefix);
    }
    
    public XmlNamespace getNamespace() {
        return this.namespace;
    }

    @Override
    public void writeTo(XmlWriter writer) throws ParseFailureException, IOException
    {
        writer.writeBytes(XmlConstants.XML_HEADER);
        writer.writeBytes(XmlConstants.NEW_LINE);
        writer.swapNamespace(getNamespace());
        super.writeTo(writer);
    }
}
