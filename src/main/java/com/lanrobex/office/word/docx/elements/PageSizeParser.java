/*
 * Reads a pgSz start tag's width, height and orientation attributes, qualified with the prefix the
 * parser reports for attribute id -1, and passes each present value to a PageSizeHandler. Width
 * and height are parsed as integers through one shared IntegerValue.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.IntegerValue;

import org.xml.sax.Attributes;

public class PageSizeParser extends NamedElementHandler {

    protected PageSizeHandler handler;

    public PageSizeParser(PageSizeHandler handler) {
        super("pgSz");
        this.handler = handler;
    }

    @Override
    public void startElement(String localName, Attributes attrs, OfficeXmlParser parser) throws ParseException2 {
        super.startElement(localName, attrs, parser);

        String namespace = parser.findAttributeById(-1).getPrefix();

        IntegerValue value = new IntegerValue();
        String attrValue = attrs.getValue(namespace + "w");
        if (attrValue != null) {
            value.setFromString(attrValue);
            handler.setWidth(value.getValue());
        }

        attrValue = attrs.getValue(namespace + "h");
        if (attrValue != null) {
            value.setFromString(attrValue);
            handler.setHeight(value.getValue());
        }

        attrValue = attrs.getValue(namespace + "orient");
        if (attrValue != null) {
            // Only the exact strings landscape and portrait call setLandscape, with true and
            // false. Any other value, or a missing attribute, leaves orientation untouched.
            if (attrValue.compareTo("landscape") == 0) {
                handler.setLandscape(true);
            } else if (attrValue.compareTo("portrait") == 0) {
                handler.setLandscape(false);
            }
        }

    }
}
