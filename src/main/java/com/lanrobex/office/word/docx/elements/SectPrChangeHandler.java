/*
 * Parses a sectPrChange element. At element start its id, author and date attributes go to the
 * owning SectPrChangeTarget as string values. The nested sectPr is parsed by a
 * SectionPropertiesHandler that reports back through accept, and each reported set is wrapped and
 * stored under key 1808 in a DocumentPropertyIds map. That map is handed to the target when the
 * element ends. The target is held weakly and is dereferenced without a check, so the owner must
 * stay reachable while this element is parsed.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.DocumentPropertyIds;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.propertyparsers.SectionPropertiesHandler;
import com.lanrobex.office.word.propertyparsers.SectionPropertiesListener;

public class SectPrChangeHandler extends ElementHandler implements
        SectionPropertiesListener {
    protected WeakReference targetRef;
    protected DocumentPropertyIds changeProps;

    public SectPrChangeHandler(WordReaderContext context, SectPrChangeTarget owner) {
        super("sectPrChange");
        this.targetRef = new WeakReference(owner);
        this.children = new ChildBinding[] { new ColorElement("sectPr",
                new SectionPropertiesHandler(context, this)) };
        this.changeProps = new DocumentPropertyIds();
    }

    @Override
    public void startElement(String s, Attributes attributes,
            OfficeXmlParser parser) throws ParseException2 {
        super.startElement(s, attributes, parser);
        // The id goes to setFooterText, the date to setHeaderText and the author to setDateText,
        // and SectPrHandler stores them under keys 399, 397 and 398.
        String idVal = this.getAttribute(attributes, "id", parser);
        String authorVal = this.getAttribute(attributes, "author", parser);
        String dateVal = this.getAttribute(attributes, "date", parser);
        ((SectPrChangeTarget) this.targetRef.get())
                .setFooterText(new StringValue(idVal));
        ((SectPrChangeTarget) this.targetRef.get())
                .setHeaderText(new StringValue(dateVal));
        ((SectPrChangeTarget) this.targetRef.get())
                .setDateText(new StringValue(authorVal));
    }

    @Override
    protected void endElement(OfficeXmlParser parser) throws ParseException2 {
        super.endElement(parser);
        ((SectPrChangeTarget) this.targetRef.get())
                .setChangeProps(this.changeProps);
        // Once the map has been handed to the target, this handler no longer writes into it.
        this.changeProps = null;
    }

    @Override
    public void accept(OfficeXmlParser parser,
            SectionPropertyIds sectionPropertyIds) {
        // The map is made on demand here because endElement leaves the field null, and a repeated
        // accept overwrites key 1808, so only the last sectPr reported is kept.
        if (this.changeProps == null)
            this.changeProps = new DocumentPropertyIds();
        this.changeProps.put(1808, new StyleValue(sectionPropertyIds));
    }

}
