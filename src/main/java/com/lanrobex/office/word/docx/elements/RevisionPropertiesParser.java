/*
 * Parses an rPrChange element. At the start tag its author and date attributes go straight to the
 * owning RunChangeHandler. Its nested rPr child is parsed by a RunPropertiesHandler that reports
 * back through accept. Each accepted property set is wrapped in a StyleValue under id 1805 in a
 * DocumentPropertyIds. That object is handed to the owner through setChanges when the element
 * ends.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DocumentPropertyIds;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.propertyparsers.RunPropertiesHandler;
import com.lanrobex.office.word.propertyparsers.RunPropertiesListener;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class RevisionPropertiesParser extends ElementHandler implements RunPropertiesListener {

    protected WeakReference ownerRef;
    protected DocumentPropertyIds changes;

    public RevisionPropertiesParser(WordReaderContext ctx, RunChangeHandler handler) {
        super("rPrChange");
        ownerRef = new WeakReference(handler);
        // The rPr child is bound to a RunPropertiesHandler constructed with this object as its
        // listener.
        ColorElement color = new ColorElement("rPr", new RunPropertiesHandler(this, ctx));
        children = new ChildBinding[]{color};
        changes = new DocumentPropertyIds();
    }

    @Override
    protected void finishElement(OfficeXmlParser parser) throws ParseException2 {
        super.finishElement(parser);
        ((RunChangeHandler) ownerRef.get()).setChanges(changes);
        // Nulled after the hand-over, so a later accept builds a new DocumentPropertyIds instead
        // of writing into the one the owner now holds.
        changes = null;
    }

    @Override
    public void startElement(String localName, Attributes attrs, OfficeXmlParser parser) throws ParseException2 {
        super.startElement(localName, attrs, parser);
        final String author = getAttribute(attrs, "author", parser);
        final String date = getAttribute(attrs, "date", parser);
        ((RunChangeHandler) ownerRef.get()).setDate(new StringValue(date));
        ((RunChangeHandler) ownerRef.get()).setAuthor(new StringValue(author));
    }

    @Override
    public void accept(CharacterPropertyIds runProperties) {
        if (changes == null)
            changes = new DocumentPropertyIds();
        changes.putProperty(1805, new StyleValue(runProperties));
    }
}
