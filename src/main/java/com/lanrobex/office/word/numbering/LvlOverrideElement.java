package com.lanrobex.office.word.numbering;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyList;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.handlers.CharsElement;

import org.xml.sax.Attributes;

/**
 * Handler for one lvlOverride element. It merges an optional startOverride into the data of the
 * nested lvl and sends the result to the target on finish.
 */
public class LvlOverrideElement extends ElementHandler implements LevelSink {

    /**
     * Target sink that receives the finished level override.
     */
    protected LevelOverrideSink target;

    /**
     * Placeholder for the start value.
     */
    protected int startValue;

    /**
     * Level to which this override applies.
     */
    protected int levelIndex;

    /**
     * Property list containing properties read out of lvl
     */
    protected PropertyList levelProps;


    /**
     * One nested LevelElement with this object as its sink is reused for every override, so its
     * levelProps reaches this object by way of setLevel.
     */
    public LvlOverrideElement(LevelOverrideSink target, WordReaderContext context) {
        super("lvlOverride");
        this.target = target;
        // The array size has to match the number of bindings filled in below.
        ChildBinding[] list = new ChildBinding[2];
        list[0] = new ColorElement("startOverride",
                new CharsElement("startOverride", new StartOverrideHandler(this)));
        list[1] = new ColorElement("lvl",
                new LevelElement(this, context));
        children = list;
    }

    /**
     * Nothing is sent unless a nested lvl has supplied properties. An override with only
     * startOverride is dropped, and startValue goes in under 901 only when one was seen.
     */
    @Override
    protected void finish (OfficeXmlParser formatter) throws ParseException2 {
        super.finish(formatter);
        // an override without level data has no effect
        if (target != null && levelProps != null && levelIndex != -1) {
            // set the start override when we have seen it
            if (startValue != -1)
                levelProps.setProperty(901,
                        IntProperty.of(startValue));
            // now map it to the corresponding list
            ParagraphGroup pgr = new ParagraphGroup(levelProps);
            // The ParagraphGroup wraps the same list that was filled by the nested lvl.
            target.setOverrideLevel(pgr, levelIndex);
        }
    }

    /**
     * All state is reset for each element, so the -1 markers really do mean "not seen in this
     * override".
     */
    @Override
    public void startElement (String name, Attributes attrs, OfficeXmlParser formatter)
            throws ParseException2 {
        // Reset happens after the base start and before the attribute is checked, so a throw still
        // leaves the state cleared.
        super.startElement(name, attrs, formatter);
        levelProps = null;
        levelIndex = -1;
        startValue = -1;
        // parse the level to which we are assigned
        String value = getAttribute(attrs, "ilvl", formatter);
        // only the first digit is read
        if (value != null) {
            // Only the first character is read, so "12" gives level 1. Non-digits fall outside 0
            // to 8 and throw.
            int ilvl = value.charAt(0) - '0';
            // we make sure it is a valid level
            if (ilvl >= 0 && ilvl <= 8) {
                levelIndex = ilvl;
                return;
            }
        }
        // fail if the level is missing or bad
        throw new ParseException2();
    }

    /**
     * The nested lvl's own level number is ignored; the ilvl of lvlOverride decides where the data
     * goes.
     */
    @Override
    public void setLevel (PropertyList props, int level) {
        levelProps = props;
    }
}
