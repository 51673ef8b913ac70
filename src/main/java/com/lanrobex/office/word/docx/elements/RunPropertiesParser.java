/*
 * Builds one CharacterPropertyIds per rPr element. startElement creates a fresh set, and each
 * child handler bound in the constructor writes its value into it under a numeric id.
 * finishElement then adds defaults and hands the set to the RunPropertiesListener. Child handlers
 * reach this object either through the interfaces it implements or, for several package classes,
 * through the runProperties field directly. A nested rPrChange reports through setDate, setAuthor
 * and setChanges; its property set waits in pendingProperties until finishElement uses it. Font
 * names become ids through the WordReaderContext and its Theme.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DocumentPropertyIds;
import com.lanrobex.office.word.documentModel.properties.EnumProperty;
import com.lanrobex.office.word.documentModel.properties.IndexedValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorAttributeHandler;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.elements.ColorListener;
import com.lanrobex.office.word.handlers.CharsElement;
import com.lanrobex.office.word.handlers.ContentElement;
import com.lanrobex.office.word.handlers.TextElement;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class RunPropertiesParser extends ElementHandler implements ColorListener, InsFinishSink, FontsHandler, RunChangeHandler, ShadingTarget, UnderlineListener,
        BorderListener, DeleteEndListener {

    /**
     * Replaced at every start tag; handlers write into it only between startElement and
     * finishElement, and the finished object is the one passed to the listener.
     */
    protected CharacterPropertyIds runProperties;
    /**
     * The DocumentPropertyIds from a nested rPrChange, or null; finishElement reads it and then
     * clears it.
     */
    protected DocumentPropertyIds pendingProperties;
    /**
     * Weak references; parentRef and documentRef stay null when the constructor receives null.
     */
    protected WeakReference parentRef;
    protected WeakReference documentRef;

    public RunPropertiesParser(RunPropertiesListener listener, WordReaderContext ctx) {
        super("rPr");
        if (listener != null) {
            parentRef = new WeakReference(listener);
        }
        if (ctx != null) {
            documentRef = new WeakReference(ctx);
        }
        // Each child element name is bound to the handler that parses it. BoldParser, CapsParser,
        // RtlParser and WidthParser write straight into runProperties under 105, 128, 123 and 129,
        // while the other handlers call the interface methods below. The color, u, bdr and shd
        // handlers also receive the Theme from ctx.getWriter().
        children = new ChildBinding[] { new ColorElement("del", new DeleteEndHandler(this)),
                new ColorElement("ins", new InsFinishHandler(this)), new ColorElement("rStyle", new TextElement("rStyle", new RunStyleIdHandler(this))),
                new ColorElement("rFonts", new FontsParser(this)), new ColorElement("b", new ContentElement("b", new BoldParser(this))),
                new ColorElement("i", new ContentElement("i", new SetVisibleHandler(this))),
                new ColorElement("caps", new ContentElement("caps", new CapsParser(this))),
                new ColorElement("smallCaps", new ContentElement("smallCaps", new SetHiddenHandler(this))),
                new ColorElement("strike", new ContentElement("strike", new SetSuperscriptOffHandler(this))),
                new ColorElement("dstrike", new ContentElement("dstrike", new SetBoldStyleHandler(this))),
                new ColorElement("outline", new ContentElement("outline", new SetStrikeStyleHandler(this))),
                new ColorElement("shadow", new ContentElement("shadow", new ToggleStyleHandler(this))),
                new ColorElement("emboss", new ContentElement("emboss", new SetItalicStyleHandler(this))),
                new ColorElement("imprint", new ContentElement("imprint", new SetUnderlineStyleHandler(this))),
                new ColorElement("vanish", new ContentElement("vanish", new SetCapsHandler(this))),
                new ColorElement("color", new ColorHandler("color", new ColorParser(this), ctx.getWriter())),
                new ColorElement("spacing", new CharsElement("spacing", new SetFontSpacingHandler(this))),
                new ColorElement("w", new CharsElement("w", new WidthParser(this))),
                new ColorElement("position", new CharsElement("position", new SetKerningHandler(this))),
                new ColorElement("sz", new CharsElement("sz", new SetFontSizeHandler(this))),
                new ColorElement("highlight", new ColorAttributeHandler("highlight", this)), new ColorElement("u", new UnderlineHandler(this, ctx.getWriter())),
                new ColorElement("bdr", new BorderHandler(this, ctx.getWriter())), new ColorElement("shd", new ShadingHandler(this, ctx.getWriter())),
                new ColorElement("vertAlign", new TextElement("vertAlign", new VerticalAlignHandler(this))),
                new ColorElement("rtl", new ContentElement("rtl", new RtlParser(this))), new ColorElement("rPrChange", new RevisionPropertiesParser(ctx, this)) };
    }

    /**
     * Looks up the name's type code in the context and stores it as an IntProperty under the given
     * id; a code of -1 is replaced by 0, so an unfound name stores IntProperty.of(0).
     */
    private void setIndexedProperty(String name, int index) {
        int runInd = ((WordReaderContext) documentRef.get()).getTypeCode(name);
        if (runInd == -1)
            runInd = 0;
        runProperties.putProperty(index, IntProperty.of(runInd));
    }

    /**
     * Resolves a theme font name through the Theme to a concrete font name and looks that up as a
     * type code, with -1 becoming 0. The code is paired with the slot from getThemeFontIndex in an
     * IndexedValue. Without a Theme nothing is stored and the property stays unset.
     */
    private void setLookupProperty(String name, int property) {
        Theme theme = ((WordReaderContext) documentRef.get()).getWriter();
        if (theme == null)
            return;

        String ascii = theme.resolveFont(name);
        int runInd = ((WordReaderContext) documentRef.get()).getTypeCode(ascii);
        if (runInd == -1)
            runInd = 0;
        int theme1 = getThemeFontIndex(name);
        runProperties.putProperty(property, new IndexedValue(runInd, theme1));
    }

    // Properties touched by the tracked change get an explicit default when this run does not set them
    private void applyDefaults() {
        // A StyleValue under 1805 exists only if the nested rPrChange's accept ran; otherwise
        // style is null and nothing is added. Example: if the changed style has id 105 and this
        // run does not, 105 gets BooleanValue.FALSE.
        StyleValue style = (StyleValue) pendingProperties.getProperty(1805);
        if (style != null) {
            StyleBase styleBase = style.getStyle();
            if ((styleBase.getProperty(104) != null) && (runProperties.getProperty(104) == null)) {
                runProperties.putProperty(104, BooleanValue.FALSE);
            }
            if ((styleBase.getProperty(105) != null) && (runProperties.getProperty(105) == null)) {
                runProperties.putProperty(105, BooleanValue.FALSE);
            }

            if ((styleBase.getProperty(106) != null) && (runProperties.getProperty(106) == null)) {
                runProperties.putProperty(106, IntProperty.of(0));
            }

            if ((styleBase.getProperty(113) != null) && (runProperties.getProperty(113) == null)) {
                runProperties.putProperty(113, new AutoIntValue(-1));
            }

            // The defaults vary by id: 107 gets 21, 129 gets 100, 108 and 113 get
            // AutoIntValue(-1), 119 gets EnumProperty.DEFAULT_VALUE, and the booleans get FALSE.
            if ((styleBase.getProperty(107) != null) && (runProperties.getProperty(107) == null)) {
                runProperties.putProperty(107, IntProperty.of(21));
            }

            if ((styleBase.getProperty(108) != null) && (runProperties.getProperty(108) == null)) {
                runProperties.putProperty(108, new AutoIntValue(-1));
            }
            if ((styleBase.getProperty(112) != null) && (runProperties.getProperty(112) == null)) {
                runProperties.putProperty(112, IntProperty.of(0));
            }

            if ((styleBase.getProperty(114) != null) && (runProperties.getProperty(114) == null)) {
                runProperties.putProperty(114, IntProperty.of(0));
            }

            if ((styleBase.getProperty(116) != null) && (runProperties.getProperty(116) == null)) {
                runProperties.putProperty(116, BooleanValue.FALSE);
            }
            if ((styleBase.getProperty(117) != null) && (runProperties.getProperty(117) == null)) {
                runProperties.putProperty(117, IntProperty.of(0));
            }

            if ((styleBase.getProperty(119) != null) && (runProperties.getProperty(119) == null)) {
                runProperties.putProperty(119, EnumProperty.DEFAULT_VALUE);
            }

            if ((styleBase.getProperty(123) != null) && (runProperties.getProperty(123) == null)) {
                runProperties.putProperty(123, BooleanValue.FALSE);
            }
            if ((styleBase.getProperty(129) != null) && (runProperties.getProperty(129) == null)) {
                runProperties.putProperty(129, IntProperty.of(100));
            }
            if ((styleBase.getProperty(130) != null) && (runProperties.getProperty(130) == null)) {
                runProperties.putProperty(130, IntProperty.of(0));
            }
        }

    }

    @Override
    public void finishElement(OfficeXmlParser parser) {
        // Defaults must be added before the set is handed on, and pendingProperties is cleared so
        // a later rPr without an rPrChange does not reuse it.
        if (pendingProperties != null) {
            applyDefaults();
            pendingProperties = null;
        }
        // Without a listener the built set stays only in runProperties.
        if (parentRef != null) {
            ((RunPropertiesListener) parentRef.get()).setRunProperties(runProperties);
        }
    }

    /**
     * Plain and theme setters of a slot share one id: ascii 100, cs 101, eastAsia 102, hAnsi 103.
     * FontsParser calls at most one of each pair, and a null name stores nothing.
     */
    @Override
    public void setAsciiTheme(String result) {
        if (result != null)
            setLookupProperty(result, 100);
    }

    @Override
    public void setCs(String cs) {
        if (cs != null)
            setIndexedProperty(cs, 101);
    }

    @Override
    public void setCsTheme(String cstheme) {
        if (cstheme != null)
            setLookupProperty(cstheme, 101);
    }

    @Override
    public void setEastAsia(String eastAsia) {
        if (eastAsia != null)
            setIndexedProperty(eastAsia, 102);
    }

    @Override
    public void setEastAsiaTheme(String eastAsiaTheme) {
        if (eastAsiaTheme != null)
            setLookupProperty(eastAsiaTheme, 102);
    }

    @Override
    public void setAscii(String result) {
        if (result != null)
            setIndexedProperty(result, 100);
    }

    @Override
    public void setHAnsi(String hAnsi) {
        if (hAnsi != null)
            setIndexedProperty(hAnsi, 103);
    }

    @Override
    public void setHAnsiTheme(String hAnsiTheme) {
        if (hAnsiTheme != null)
            setLookupProperty(hAnsiTheme, 103);
    }

    @Override
    public void startElement(String localName, Attributes attrs, OfficeXmlParser parser) throws ParseException2 {
        super.startElement(localName, attrs, parser);
        // A fresh set per rPr, so properties of an earlier run do not carry over.
        runProperties = new CharacterPropertyIds();
    }

    // Maps a theme font name to its theme font slot
    public int getThemeFontIndex(String theme) {
        // 2 is the result for any name not listed below, including names with neither prefix.
        // Major names map to 0 to 3 and minor names to 4 to 7, in the order eastAsia, bidi, ascii,
        // hAnsi. Example: minorHAnsi gives 7, majorBidi gives 1, Arial gives 2.
        int theme1 = 2;
        if (theme.startsWith("major")) {
            if (theme.compareTo("majorAscii") == 0) {
                theme1 = 2;
            }
            if (theme.compareTo("majorHAnsi") == 0) {
                theme1 = 3;
            }
            if (theme.compareTo("majorBidi") == 0) {
                theme1 = 1;
            }
            if (theme.compareTo("majorEastAsia") == 0) {
                theme1 = 0;
            }

        } else if (theme.startsWith("minor")) {
            if (theme.compareTo("minorAscii") == 0) {
                theme1 = 6;
            }
            if (theme.compareTo("minorHAnsi") == 0) {
                theme1 = 7;
            }
            if (theme.compareTo("minorBidi") == 0) {
                theme1 = 5;
            }
            if (theme.compareTo("minorEastAsia") == 0) {
                theme1 = 4;
            }

        }
        return theme1;
    }

    @Override
    public void setBorder(String name, BorderValue border) {
        runProperties.putProperty(120, border);
    }

    /**
     * The del and ins child handlers are built with this object; finishDelete marks 131 and finish
     * marks 132 with BooleanValue.TRUE.
     */
    @Override
    public void finishDelete() {
        runProperties.putProperty(131, BooleanValue.TRUE);
    }

    /**
     * Shading color, fill and pattern are stored under 110, 109 and 111.
     */
    @Override
    public void setShadingColor(AutoIntValue autoIntValue) {
        runProperties.putProperty(110, autoIntValue);
    }

    @Override
    public void setShadingFill(AutoIntValue autoIntValue) {
        runProperties.putProperty(109, autoIntValue);
    }

    @Override
    public void setShadingPattern(IntProperty intProperty) {
        runProperties.putProperty(111, intProperty);
    }

    @Override
    public void setStyle(IntProperty type) {
        runProperties.putProperty(106, type);
    }

    /**
     * The two setColor overloads are told apart by argument type: AutoIntValue goes to 113,
     * EnumProperty to 119, matching the defaults applyDefaults uses for those ids.
     */
    @Override
    public void setColor(AutoIntValue value) {
        runProperties.putProperty(113, value);
    }

    @Override
    public void setColor(EnumProperty property) {
        runProperties.putProperty(119, property);
    }

    @Override
    public void finish() {
        runProperties.putProperty(132, BooleanValue.TRUE);
    }

    /**
     * Called by the nested RevisionPropertiesParser at its start tag, so the change's date and
     * author land in this run's own set under 197 and 198.
     */
    @Override
    public void setDate(StringValue date) {
        runProperties.putProperty(197, date);
    }

    @Override
    public void setAuthor(StringValue author) {
        runProperties.putProperty(198, author);
    }

    /**
     * Called when the nested rPrChange ends, which is before this rPr ends. The set is stored as a
     * StyleValue under 138 and kept in pendingProperties for applyDefaults.
     */
    @Override
    public void setChanges(DocumentPropertyIds style) {
        pendingProperties = style;
        runProperties.putProperty(138, new StyleValue(style));
    }
}
