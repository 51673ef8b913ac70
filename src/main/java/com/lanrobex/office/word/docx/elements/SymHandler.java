/*
 * Reads the font and char attributes of a sym element and reports them to a weakly held
 * ElementListener as a font name and an int character code.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.util.ColorParser;

public class SymHandler extends NamedElementHandler {
    protected WeakReference symTarget;

    public SymHandler(ElementListener parent) {
        super("sym");
        if (parent != null)
            this.symTarget = new WeakReference(parent);
    }

    @Override
    public void startElement(String s, Attributes attributes,
            OfficeXmlParser parser) throws ParseException2 {
        super.startElement(s, attributes, parser);
        String fontStr = this.getAttribute(attributes, "font", parser);
        String charStr = this.getAttribute(attributes, "char", parser);
        // Both attributes are required; if either is missing, the element is ignored and the
        // listener is not called.
        if (fontStr == null || charStr == null)
            return;
        // ColorParser.parseColor turns the char text into an int before it is passed on, and the
        // listener is dereferenced without a null check.
        int v = ColorParser.parseColor(charStr);
        ((ElementListener) this.symTarget.get()).setSymbol(fontStr, v);
    }
}
