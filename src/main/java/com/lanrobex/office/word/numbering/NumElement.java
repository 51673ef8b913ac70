package com.lanrobex.office.word.numbering;

import com.lanrobex.office.parser.AbstractNamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.handlers.CharsElement;
import com.lanrobex.office.word.handlers.CharsListener;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handler for one num element. It registers a PropertyGroup under numId, links it to an abstract
 * list through abstractNumId, and collects the level overrides. Children are sent on by hand in
 * endElement.
 */
public class NumElement extends AbstractNamedHandler implements CharsListener,
        LevelOverrideSink {

    /**
     * Reader context that receives the numbering data and maps ids.
     */
    protected WeakReference numberingRef;

    /**
     * Each numbering element has a child - the abstractNumId - which indicates
     * from which abstract numbering template it is derived.
     */
    protected CharsElement abstractNumIdElement;

    /**
     * Handler for the lvlOverride children of this element.
     */
    protected LvlOverrideElement lvlOverrideElement;

    /**
     * Properties that we read in including fixed values for each level.
     */
    protected PropertyGroup numData;

    /**
     * When set, any further child element is rejected.
     */
    protected boolean done;

    /**
     * The context must not be null, because it is dereferenced at once for the override handler.
     */
    public NumElement (WordReaderContext context) {
        super("num");
        if (context != null)
            numberingRef = new WeakReference(context);
        abstractNumIdElement = new CharsElement("abstractNumId", this);
        lvlOverrideElement = new LvlOverrideElement(this,
                (WordReaderContext)numberingRef.get());
    }

    /**
     * A fresh group is made for each num. A numeric numId attribute is required, and
     * every other case reaches the throw at the end.
     */
    @Override
    public void startElement (String name, Attributes attrs,
                              OfficeXmlParser formatter) throws ParseException2 {
        super.startElement(name, attrs, formatter);
        done = false;
        numData = new PropertyGroup();
        // we expect at least the numId attribute
        if (attrs.getLength() >= 1) {
            String value = getAttribute(attrs, "numId", formatter);
            if (value != null) {
                try {
                    // A numId that is not numeric falls through to the ParseException2 below.
                    Integer num = new Integer(value);
                    // this is specified to be an int
                    ((WordReaderContext)numberingRef.get()).clearNumberingLevel(numData,
                            num.intValue());
                    return;
                } catch (NumberFormatException ex) {
                    // this is taken care of at the end
                }
            }
        }
        // Reached when the attribute count is wrong, numId is missing, or the value is not
        // numeric.
        throw new ParseException2();
    }

    /**
     * Implementation of the {@link LevelOverrideSink}.
     */
    @Override
    public void setOverrideLevel (ParagraphGroup props, int level) {
        // if this is a legitimate level then store it in the specific
        // "level" group in this element
        if (level < 9) {
            // Overrides for level 9 and above are ignored, because LEVEL_KEYS is indexed by level.
            numData.setProperty(PropertyGroup.LEVEL_KEYS[level], props);
        }
    }

    /**
     * The abstractNumId is turned into an offset by the context, and the offset, not the raw id,
     * is stored under 800.
     */
    @Override
    public void accept (IntegerValue v) {
        // map the abstract num id to the corresponding list
        int numId = v.getValue().intValue();
        int offset = ((WordReaderContext)numberingRef.get()).getOffset(numId);
        numData.setProperty(800,
                IntProperty.of(offset));
    }

    /**
     * The child name is matched with the prefix of the default namespace attached. Nothing in
     * these files ever sets done, so the rejection path never fires.
     */
    @Override
    public void startChild (OfficeXmlParser formatter, String localName,
                            Attributes attrs) throws ParseException2 {
        // in this case, we have two possible children
        String nsPrefix = formatter.findAttributeById(-1).getPrefix();
        if (done)
            throw new ParseException2();
        // Anything other than abstractNumId or lvlOverride is an error.
        if (localName.compareTo(nsPrefix + "abstractNumId") == 0)
            dispatch(abstractNumIdElement, formatter, localName, attrs);
        else if (localName.compareTo(nsPrefix + "lvlOverride") == 0)
            dispatch(lvlOverrideElement, formatter, localName, attrs);
        else
            throw new ParseException2();
    }


}
