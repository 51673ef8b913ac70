/*
 * Parses one numbering level element ("lvl") into a property list and hands that list, with its
 * level number, to a LevelSink when the element closes. startElement reads the ilvl attribute and
 * creates a fresh list. The child handlers bound in the constructor then write into that list,
 * either through the sink methods here or directly through levelProps, each under its own numeric
 * key. finish passes the list to the sink, which may be an abstract numbering element or a level
 * override element. Because the list only exists after startElement, no child callback may run
 * before it.
 */
package com.lanrobex.office.word.numbering;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyList;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.docx.elements.JcHandler;
import com.lanrobex.office.word.docx.elements.JcSink;
import com.lanrobex.office.word.docx.elements.NumFmtHandler;
import com.lanrobex.office.word.docx.elements.NumFmtSink;
import com.lanrobex.office.word.docx.elements.ParagraphListener;
import com.lanrobex.office.word.docx.elements.ParagraphPropertiesHandler;
import com.lanrobex.office.word.docx.elements.RunPropertiesListener;
import com.lanrobex.office.word.docx.elements.RunPropertiesParser;
import com.lanrobex.office.word.handlers.CharsElement;
import com.lanrobex.office.word.handlers.ContentElement;
import com.lanrobex.office.word.handlers.TextElement;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class LevelElement extends ElementHandler implements NumFmtSink, JcSink,
        ParagraphListener, RunPropertiesListener {

    /**
     * Reader context, used to look up styles by name.
     */
    protected WeakReference numberingRef;

    /**
     * This is the sink that receives the level properties on close.
     */
    protected WeakReference abstractRef;

    /**
     * The current level, read from the "ilvl" attribute.
     */
    protected int level;

    /**
     * Collection of properties to save into the current level.
     */
    protected PropertyList levelProps;

    protected boolean legal;

    public LevelElement (LevelSink levelSink, WordReaderContext context) {
        super("lvl");
        // don't keep the referenced objects alive just because we exist
        if (context != null)
            this.numberingRef = new WeakReference(context);
        // A null sink leaves abstractRef null, and finish then delivers the collected properties
        // to no one.
        if (levelSink != null)
            this.abstractRef = new WeakReference(levelSink);
        // Twelve child names are bound; lvlPicBulletId and legacy have no handler of their own, so
        // none of the callbacks here receive their content, while the pPr and rPr handlers call
        // back into applyProps and setRunProperties.
        ChildBinding[] list = new ChildBinding[12];
        list[0] = new ColorElement("start", new CharsElement("start", new StartHandler(this)));
        list[1] = new ColorElement("numFmt", new NumFmtHandler("numFmt", this));
        list[2] = new ColorElement("lvlRestart", new CharsElement("lvlRestart", new LvlRestartHandler(this)));
        list[3] = new ColorElement("pStyle", new TextElement("pStyle", new PStyleHandler(this)));
        list[4] = new ColorElement("isLgl", new ContentElement("isLgl", new IsLegalHandler(this)));
        list[5] = new ColorElement("suff", new TextElement("suff", new SuffHandler(this)));
        list[6] = new ColorElement("lvlText", new TextElement("lvlText", new LvlTextHandler(this)));
        list[7] = new ColorElement("lvlPicBulletId", null);
        list[8] = new ColorElement("legacy", null);
        list[9] = new ColorElement("lvlJc", new JcHandler(this));
        list[10] = new ColorElement("pPr", new ParagraphPropertiesHandler(this, context));
        list[11] = new ColorElement("rPr", new RunPropertiesParser(this, context));
        children = list;
    }

    // Now the bit where the saved information gets pushed out to the
    // level sink
    @Override
    protected void finish (OfficeXmlParser formatter) {
        // Without a sink the level is dropped; otherwise the sink receives the list built since
        // the last startElement together with the level read from ilvl.
        if (abstractRef != null) {
            ((LevelSink)abstractRef.get()).setLevel(levelProps, level);
        }
    }

    @Override
    public void startElement (String name, Attributes attrs, OfficeXmlParser formatter)
            throws ParseException2 {
        super.startElement(name, attrs, formatter);
        // the level number
        String value = getAttribute(attrs, "ilvl", formatter);
        // only the first digit is read
        if (value != null) {
            // Only the first character counts, so "3" and "34" both give level 3, while a
            // non-digit such as "a" gives 49, falls outside 0..8 and reaches the throw.
            int ilvl = value.charAt(0) - '0';
            // we make sure it is a valid level
            if (ilvl >= 0 && ilvl < 9) {
                // A new list per lvl element keeps properties from a previous level out of this
                // one, and child handlers need it to exist before they write.
                levelProps = new PropertyList();
                // set our level to the current level
                level = ilvl;
                // return immediately
                return;
            }
        }
        // fail if the level is bad
        throw new ParseException2();
    }

    @Override
    public void setAlignment(IntProperty v) {
        // The alignment reported by the lvlJc handler is stored under key 908.
        levelProps.setProperty(908, v);
    }

    @Override
    public void setNumFormat(IntProperty v) {
        // The number format reported by the numFmt handler is stored under key 902.
        levelProps.setProperty(902, v);
    }
    @Override
    public void applyProps(DefaultProperties baseId, CharacterPropertyIds characterBaseId,
                           SectionPropertyIds sectionBaseId) {
        // Paragraph properties from pPr become a style value under 909; only baseId is kept, and
        // the character and section arguments are not used.
        levelProps.setProperty(909,
                new StyleValue(baseId));

    }

    @Override
    public void setRunProperties(CharacterPropertyIds base) {
        // Run properties reported by the rPr parser are stored as a style value under key 910.
        levelProps.setProperty(910,
                new StyleValue(base));

    }
}
