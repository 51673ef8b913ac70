/*
 * Collects the properties of one sectPr element into a SectionPropertyIds map keyed by integer
 * ids. When the element ends, it hands the finished map to a SectionListener. startElement creates
 * a fresh map. The child handlers bound in the constructor cover margins, page size, numbering,
 * columns, section type, title page, notes, header and footer references and tracked changes; they
 * report back through the setters here, and some write sectProps directly. Header and footer
 * references are turned into numbers through the WordReaderContext. The context and the listener
 * are held weakly, so callers must keep them alive while parsing.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.DocumentPropertyIds;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.documentModel.properties.ValueList;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.handlers.ContentElement;
import com.lanrobex.office.word.handlers.TextElement;

public class SectPrHandler extends ElementHandler implements
        PageMarginHandler, PageNumberTypeHandler, PageSizeHandler,
        SectPrSettable, SectPrChangeTarget {
    // reference kinds: footer references use DEFAULT_REF_KIND, header references FIRST_REF_KIND
    static int DEFAULT_REF_KIND = 0;
    static int FIRST_REF_KIND = 1;
    /**
     * This is the map for the section being parsed, replaced on each startElement, so no setter
     * may run before the first startElement.
     */
    protected SectionPropertyIds sectProps;
    /**
     * This is set only when a listener was passed, yet endElement dereferences it unchecked, so
     * any sectPr that reaches its end needs a listener.
     */
    protected WeakReference sectionListenerRef;
    /**
     * applyRef uses this context to turn relationship ids into numbers; it is set only when a
     * non-null context was passed.
     */
    protected WeakReference docRef;
    protected FootnotePrHandler footnotePrHandler;
    protected EndnotePrHandler endnotePrHandler;
    protected HeaderRefHandler headerRefHandler;
    protected FooterRefHandler footerRefHandler;

    public SectPrHandler(WordReaderContext context, SectionListener sectListener) {
        super("sectPr");
        if (context != null)
            this.docRef = new WeakReference(context);
        if (sectListener != null)
            this.sectionListenerRef = new WeakReference(sectListener);
        this.footnotePrHandler = new FootnotePrHandler(this);
        this.endnotePrHandler = new EndnotePrHandler(this);
        this.headerRefHandler = new HeaderRefHandler(this);
        this.footerRefHandler = new FooterRefHandler(this);
        // Each child element is bound by name to its handler; the note and reference helpers write
        // into this handler's sectProps or call applyRef.
        this.children = new ChildBinding[] {
                new ColorElement("headerReference", new ReferenceHandler("headerReference", this.headerRefHandler)),
                new ColorElement("footerReference", new ReferenceHandler("footerReference", this.footerRefHandler)),
                new ColorElement("footnotePr",
                        new SectionPropertiesHandler("footnotePr", this.footnotePrHandler)),
                new ColorElement("endnotePr",
                        new SectionPropertiesHandler("endnotePr", this.endnotePrHandler)),
                new ColorElement("type", new TextElement("type", new SectTypeHandler(this))),
                new ColorElement("pgSz", new PageSizeParser(this)),
                new ColorElement("pgMar", new PageMarginParser(this)),
                new ColorElement("pgNumType", new PageNumberTypeParser(this)),
                new ColorElement("cols", new ColumnsParser(this)),
                new ColorElement("titlePg", new ContentElement("titlePg",
                        new TitlePgHandler(this))),
                new ColorElement("sectPrChange", new SectPrChangeHandler(context, this)) };
    }

    /**
     * The map is not cleared here, so the listener gets the same object this handler keeps until
     * the next startElement replaces it.
     */
    @Override
    protected void endElement(OfficeXmlParser parser) {
        ((SectionListener) this.sectionListenerRef.get()).onSectionComplete(
                parser, this.sectProps);
    }

    @Override
    public void startElement(String s, Attributes attributes,
            OfficeXmlParser parser) throws ParseException2 {
        super.startElement(s, attributes, parser);
        // A new map for each sectPr keeps one section's properties from carrying into the next.
        this.sectProps = new SectionPropertyIds();
    }

    /**
     * Each setter stores one value under a fixed integer key, so a repeated child element
     * overwrites the earlier value.
     */
    @Override
    public void setBottomMargin(int margin) {
        this.sectProps.put(305, IntProperty.of(margin));
    }

    @Override
    public void setGutter(int margin) {
        this.sectProps.put(312, IntProperty.of(margin));
    }

    @Override
    public void setSectionStart(int val) {
        this.sectProps.put(313, IntProperty.of(val));
    }

    @Override
    public void setVerticalAlign(ValueList vert) {
        this.sectProps.put(317, vert);
    }

    @Override
    public void setStartPage(int pageIndex) {
        this.sectProps.put(311, IntProperty.of(pageIndex));
    }

    @Override
    public void setTitlePg(boolean t) {
        this.sectProps.put(314, BooleanValue.valueOf(t));
    }

    @Override
    public void setRtlGutter(boolean b) {
        this.sectProps.put(318, BooleanValue.valueOf(b));
    }

    @Override
    public void setGutterMargin(int val) {
        this.sectProps.put(308, IntProperty.of(val));
    }

    /**
     * Resolves a header or footer reference into a numeric id stored in sectProps, and ignores a
     * null type or id. The type string picks an index into the id group: default 0, even 1, first
     * 2, and any other string falls back to 0. FIRST_REF_KIND looks the id up with lookupValue and
     * stores the result under firstGroupIds[type]. DEFAULT_REF_KIND uses lookupStyleId and
     * secondGroupIds[type]. A result of -1 stores nothing. Example: a footer with refType even
     * whose lookup returns 7 stores 7 under secondGroupIds[1].
     */
    public void applyRef(int refKind, String refType, String relId) {
        if (refType == null || relId == null)
            return;
        int type;
        if (refType.compareTo("default") == 0)
            type = 0;
        else if (refType.compareTo("even") == 0)
            type = 1;
        else if (refType.compareTo("first") == 0)
            type = 2;
        else
            type = 0;
        if (refKind == FIRST_REF_KIND) {
            int headrefNum = ((WordReaderContext) this.docRef.get())
                    .lookupValue(type, relId);
            if (headrefNum != -1)
                this.sectProps.put(
                        SectionPropertyIds.firstGroupIds[type],
                        IntProperty.of(headrefNum));
        } else if (refKind == DEFAULT_REF_KIND) {
            int footrefNum = ((WordReaderContext) this.docRef.get())
                    .lookupStyleId(type, relId);
            if (footrefNum != -1)
                this.sectProps.put(SectionPropertyIds.secondGroupIds[type],
                        IntProperty.of(footrefNum));
        }
    }

    @Override
    public void setLandscape(boolean b) {
        // Orientation is stored as an int under key 301: 1 for landscape and 0 otherwise.
        if (b)
            this.sectProps.put(301, IntProperty.of(1));
        else
            this.sectProps.put(301, IntProperty.of(0));
    }

    @Override
    public void setLeftMargin(int pageIndex) {
        this.sectProps.put(306, IntProperty.of(pageIndex));
    }

    @Override
    public void setHeight(int h) {
        this.sectProps.put(302, IntProperty.of(h));
    }

    @Override
    public void setWidth(int w) {
        this.sectProps.put(303, IntProperty.of(w));
    }

    @Override
    public void setRightMargin(int margin) {
        this.sectProps.put(307, IntProperty.of(margin));
    }

    @Override
    public void setFooter(int margin) {
        this.sectProps.put(309, IntProperty.of(margin));
    }

    @Override
    public void setHeader(int margin) {
        this.sectProps.put(310, IntProperty.of(margin));
    }

    @Override
    public void setTopMargin(int margin) {
        this.sectProps.put(304, IntProperty.of(margin));
    }

    /**
     * These three string setters receive the sectPrChange attributes from SectPrChangeHandler: the
     * id is stored under 399, the date under 397 and the author under 398.
     */
    @Override
    public void setFooterText(StringValue idVal) {
        this.sectProps.put(399, idVal);
    }

    @Override
    public void setHeaderText(StringValue dateVal) {
        this.sectProps.put(397, dateVal);
    }

    @Override
    public void setDateText(StringValue authorVal) {
        this.sectProps.put(398, authorVal);
    }

    @Override
    public void setChangeProps(DocumentPropertyIds changeProps) {
        // The change map is wrapped in a StyleValue so it fits into the section map under key 396.
        this.sectProps.put(396, new StyleValue(changeProps));
    }

}
