package com.lanrobex.office.word.numbering;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyList;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.handlers.TextElement;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handler for one abstractNum element. It gathers the type, the style links and up to nine level
 * definitions into a PropertyGroup that is registered with the context.
 */
public class AbstractNumElement extends ElementHandler implements LevelSink {

    protected WeakReference parentRef;

    protected PropertyGroup abstractNumData;

    protected String listName;

    /**
     * The context must not be null, because the lvl binding dereferences parentRef at once.
     * Children with a null handler are recognised but ignored.
     */
    public AbstractNumElement (WordReaderContext context) {
        super("abstractNum");

        if (context != null)
            parentRef = new WeakReference(context);

        // The array size has to match the number of bindings filled in below.
        ChildBinding[] list = new ChildBinding[7];
        list[0] = new ColorElement("nsid", null);
        list[1] = new ColorElement("multiLevelType", new TextElement("multiLevelType",
                new MultiLevelTypeHandler(this)));
        list[2] = new ColorElement("tmpl", null);
        list[3] = new ColorElement("name", null);
        list[4] = new ColorElement("styleLink", new TextElement("styleLink",
                new StyleLinkHandler(this)));
        list[5] = new ColorElement("numStyleLink", new TextElement("numStyleLink",
                new NumStyleLinkHandler(this)));
        list[6] = new ColorElement("lvl", new LevelElement(this, (WordReaderContext)
                parentRef.get()));
        children = list;
    }

    /**
     * A fresh group is made for each abstractNum, so no data carries over between elements. It is
     * registered when it has an abstractNumId attribute. Without one, registration is skipped
     * without failing, but a non-numeric id throws.
     */
    @Override
    public void startElement (String name, Attributes attrs, OfficeXmlParser formatter)
            throws ParseException2 {
        super.startElement(name, attrs, formatter);
        abstractNumData = new PropertyGroup();
        // we expect at least the abstractNumId attribute
        if (attrs.getLength() >= 1) {
            String value = getAttribute(attrs, "abstractNumId", formatter);
            if (value != null) {
                try {
                    Integer num = new Integer(value);
                    // this is specified to be an int
                    ((WordReaderContext)parentRef.get()).setNumberingLevel(abstractNumData,
                            num.intValue());
                } catch (NumberFormatException ex) {
                    throw new ParseException2();
                }
            }
        }
    }

    /**
     * Only level 0 to 8 is stored, because LEVEL_KEYS is indexed by level. The incoming list is
     * wrapped in a ParagraphGroup.
     */
    @Override
    public void setLevel (PropertyList props, int level) {
        // if this is a legitimate level then store it in the specific
        // "level" group in this element
        if (level < 9) {
            abstractNumData.setProperty(PropertyGroup.LEVEL_KEYS[level],
                    new ParagraphGroup(props));
        }
    }
}
