/*
 * Writes a document's style collection as a binary stylesheet through a LittleEndianOutput: a
 * fixed 646-byte header followed by one length-prefixed entry per style. The constructor assigns
 * every document style a file index: slot 0 holds the paragraph style, slots 1–9 the "heading N"
 * styles, slots 10–12 three special styles, and every other style is numbered from 15 up in
 * document order. This mapping, kept in styleIndexMap, is shared with the SPRM encoders that
 * initWriters creates, so the calls must run in the order constructor, initWriters,
 * writeStylesheet. Each entry is a StyleDescriptor built by buildStdRecord, the UTF-16LE style
 * name, and one to three property byte runs whose number depends on the style's runtime type.
 * writeStylesheet returns the total byte count written, and writeStyleEntry checks each entry's
 * length against its declared size.
 */
package com.lanrobex.office.word.binaryio;

import android.util.SparseIntArray;

import com.lanrobex.common.ByteArrayBuilder;
import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.sprm.ListTable;
import com.lanrobex.office.word.sprm.SprmBuilder;
import com.lanrobex.office.word.sprm.SprmEncoder;
import com.lanrobex.office.word.sprm.StyleDescriptor;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.styles.AbstractStyle;
import com.lanrobex.office.word.documentModel.styles.CharacterStyle2;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle2;
import com.lanrobex.office.word.documentModel.styles.PropertyBundle;
import com.lanrobex.office.word.documentModel.styles.Styles;

import java.util.HashMap;
import java.util.HashSet;

public class StyleSheetWriter
{
    /**
     * Lower-case style name to numeric id; buildStdRecord lower-cases the name before lookup, so
     * keys must stay lower-case. Some aliases share one id: "annotation text"/"comment text" give
     * 30, "annotation reference"/"comment reference" give 39, "normal table"/"table normal" give
     * 105 and "annotation subject"/"comment subject" give 106.
     */
    public static final HashMap builtinStyleIds = new HashMap();

    static
    {
        builtinStyleIds.put("normal", 0);
        builtinStyleIds.put("heading 1", 1);
        builtinStyleIds.put("heading 2", 2);
        builtinStyleIds.put("heading 3", 3);
        builtinStyleIds.put("heading 4", 4);
        builtinStyleIds.put("heading 5", 5);
        builtinStyleIds.put("heading 6", 6);
        builtinStyleIds.put("heading 7", 7);
        builtinStyleIds.put("heading 8", 8);
        builtinStyleIds.put("heading 9", 9);
        builtinStyleIds.put("index 1", 10);
        builtinStyleIds.put("index 2", 11);
        builtinStyleIds.put("index 3", 12);
        builtinStyleIds.put("index 4", 13);
        builtinStyleIds.put("index 5", 14);
        builtinStyleIds.put("index 6", 15);
        builtinStyleIds.put("index 7", 16);
        builtinStyleIds.put("index 8", 17);
        builtinStyleIds.put("index 9", 18);
        builtinStyleIds.put("toc 1", 19);
        builtinStyleIds.put("toc 2", 20);
        builtinStyleIds.put("toc 3", 21);
        builtinStyleIds.put("toc 4", 22);
        builtinStyleIds.put("toc 5", 23);
        builtinStyleIds.put("toc 6", 24);
        builtinStyleIds.put("toc 7", 25);
        builtinStyleIds.put("toc 8", 26);
        builtinStyleIds.put("toc 9", 27);
        builtinStyleIds.put("normal indent", 28);
        builtinStyleIds.put("footnote text", 29);
        builtinStyleIds.put("annotation text", 30);
        builtinStyleIds.put("comment text", 30);
        builtinStyleIds.put("header", 31);
        builtinStyleIds.put("footer", 32);
        builtinStyleIds.put("index heading", 33);
        builtinStyleIds.put("caption", 34);
        builtinStyleIds.put("table of figures", 35);
        builtinStyleIds.put("envelope address", 36);
        builtinStyleIds.put("envelope return", 37);
        builtinStyleIds.put("footnote reference", 38);
        builtinStyleIds.put("annotation reference", 39);
        builtinStyleIds.put("comment reference", 39);
        builtinStyleIds.put("line number", 40);
        builtinStyleIds.put("page number", 41);
        builtinStyleIds.put("endnote reference", 42);
        builtinStyleIds.put("endnote text", 43);
        builtinStyleIds.put("table of authorities", 44);
        builtinStyleIds.put("macro", 45);
        builtinStyleIds.put("toa heading", 46);
        builtinStyleIds.put("list", 47);
        builtinStyleIds.put("list bullet", 48);
        builtinStyleIds.put("list number", 49);
        builtinStyleIds.put("list 2", 50);
        builtinStyleIds.put("list 3", 51);
        builtinStyleIds.put("list 4", 52);
        builtinStyleIds.put("list 5", 53);
        builtinStyleIds.put("list bullet 2", 54);
        builtinStyleIds.put("list bullet 3", 55);
        builtinStyleIds.put("list bullet 4", 56);
        builtinStyleIds.put("list bullet 5", 57);
        builtinStyleIds.put("list number 2", 58);
        builtinStyleIds.put("list number 3", 59);
        builtinStyleIds.put("list number 4", 60);
        builtinStyleIds.put("list number 5", 61);
        builtinStyleIds.put("title", 62);
        builtinStyleIds.put("closing", 63);
        builtinStyleIds.put("signature", 64);
        builtinStyleIds.put("default paragraph font", 65);
        builtinStyleIds.put("body text", 66);
        builtinStyleIds.put("body text indent", 67);
        builtinStyleIds.put("list continue", 68);
        builtinStyleIds.put("list continue 2", 69);
        builtinStyleIds.put("list continue 3", 70);
        builtinStyleIds.put("list continue 4", 71);
        builtinStyleIds.put("list continue 5", 72);
        builtinStyleIds.put("message header", 73);
        builtinStyleIds.put("subtitle", 74);
        builtinStyleIds.put("salutation", 75);
        builtinStyleIds.put("date", 76);
        builtinStyleIds.put("body text first indent", 77);
        builtinStyleIds.put("body text first indent 2", 78);
        builtinStyleIds.put("note heading", 79);
        builtinStyleIds.put("body text 2", 80);
        builtinStyleIds.put("body text 3", 81);
        builtinStyleIds.put("body text indent 2", 82);
        builtinStyleIds.put("body text indent 3", 83);
        builtinStyleIds.put("block text", 84);
        builtinStyleIds.put("hyperlink", 85);
        builtinStyleIds.put("followedhyperlink", 86);
        builtinStyleIds.put("strong", 87);
        builtinStyleIds.put("emphasis", 88);
        builtinStyleIds.put("document map", 89);
        builtinStyleIds.put("plain text", 90);
        builtinStyleIds.put("e-mail signature", 91);
        builtinStyleIds.put("html top of form", 92);
        builtinStyleIds.put("html bottom of form", 93);
        builtinStyleIds.put("normal (web)", 94);
        builtinStyleIds.put("html acronym", 95);
        builtinStyleIds.put("html address", 96);
        builtinStyleIds.put("html cite", 97);
        builtinStyleIds.put("html code", 98);
        builtinStyleIds.put("html definition", 99);
        builtinStyleIds.put("html keyboard", 100);
        builtinStyleIds.put("html preformatted", 101);
        builtinStyleIds.put("html sample", 102);
        builtinStyleIds.put("html typewriter", 103);
        builtinStyleIds.put("html variable", 104);
        builtinStyleIds.put("normal table", 105);
        builtinStyleIds.put("table normal", 105);
        builtinStyleIds.put("annotation subject", 106);
        builtinStyleIds.put("comment subject", 106);
        builtinStyleIds.put("no list", 107);
        builtinStyleIds.put("outline list 1", 108);
        builtinStyleIds.put("outline list 2", 109);
        builtinStyleIds.put("outline list 3", 110);
        builtinStyleIds.put("table simple 1", 111);
        builtinStyleIds.put("table simple 2", 112);
        builtinStyleIds.put("table simple 3", 113);
        builtinStyleIds.put("table classic 1", 114);
        builtinStyleIds.put("table classic 2", 115);
        builtinStyleIds.put("table classic 3", 116);
        builtinStyleIds.put("table classic 4", 117);
        builtinStyleIds.put("table colorful 1", 118);
        builtinStyleIds.put("table colorful 2", 119);
        builtinStyleIds.put("table colorful 3", 120);
        builtinStyleIds.put("table columns 1", 121);
        builtinStyleIds.put("table columns 2", 122);
        builtinStyleIds.put("table columns 3", 123);
        builtinStyleIds.put("table columns 4", 124);
        builtinStyleIds.put("table columns 5", 125);
        builtinStyleIds.put("table grid 1", 126);
        builtinStyleIds.put("table grid 2", 127);
        builtinStyleIds.put("table grid 3", 128);
        builtinStyleIds.put("table grid 4", 129);
        builtinStyleIds.put("table grid 5", 130);
        builtinStyleIds.put("table grid 6", 131);
        builtinStyleIds.put("table grid 7", 132);
        builtinStyleIds.put("table grid 8", 133);
        builtinStyleIds.put("table list 1", 134);
        builtinStyleIds.put("table list 2", 135);
        builtinStyleIds.put("table list 3", 136);
        builtinStyleIds.put("table list 4", 137);
        builtinStyleIds.put("table list 5", 138);
        builtinStyleIds.put("table list 6", 139);
        builtinStyleIds.put("table list 7", 140);
        builtinStyleIds.put("table list 8", 141);
        builtinStyleIds.put("table 3d effects 1", 142);
        builtinStyleIds.put("table 3d effects 2", 143);
        builtinStyleIds.put("table 3d effects 3", 144);
        builtinStyleIds.put("table contemporary", 145);
        builtinStyleIds.put("table elegant", 146);
        builtinStyleIds.put("table professional", 147);
        builtinStyleIds.put("table subtle 1", 148);
        builtinStyleIds.put("table subtle 2", 149);
        builtinStyleIds.put("table web 1", 150);
        builtinStyleIds.put("table web 2", 151);
        builtinStyleIds.put("table web 3", 152);
        builtinStyleIds.put("balloon text", 153);
        builtinStyleIds.put("table grid", 154);
        builtinStyleIds.put("table theme", 155);
        builtinStyleIds.put("placeholder text", 156);
        builtinStyleIds.put("no spacing", 157);
        builtinStyleIds.put("light shading", 158);
        builtinStyleIds.put("light list", 159);
        builtinStyleIds.put("light grid", 160);
        builtinStyleIds.put("medium shading 1", 161);
        builtinStyleIds.put("medium shading 2", 162);
        builtinStyleIds.put("medium list 1", 163);
        builtinStyleIds.put("medium list 2", 164);
        builtinStyleIds.put("medium grid 1", 165);
        builtinStyleIds.put("medium grid 2", 166);
        builtinStyleIds.put("medium grid 3", 167);
        builtinStyleIds.put("dark list", 168);
        builtinStyleIds.put("colorful shading", 169);
        builtinStyleIds.put("colorful list", 170);
        builtinStyleIds.put("colorful grid", 171);
        builtinStyleIds.put("light shading accent 1", 172);
        builtinStyleIds.put("light list accent 1", 173);
        builtinStyleIds.put("light grid accent 1", 174);
        builtinStyleIds.put("medium shading 1 accent 1", 175);
        builtinStyleIds.put("medium shading 2 accent 1", 176);
        builtinStyleIds.put("medium list 1 accent 1", 177);
        builtinStyleIds.put("revision", 178);
        builtinStyleIds.put("list paragraph", 179);
        builtinStyleIds.put("quote", 180);
        builtinStyleIds.put("intense quote", 181);
        builtinStyleIds.put("medium list 2 accent 1", 182);
        builtinStyleIds.put("medium grid 1 accent 1", 183);
        builtinStyleIds.put("medium grid 2 accent 1", 184);
        builtinStyleIds.put("medium grid 3 accent 1", 185);
        builtinStyleIds.put("dark list accent 1", 186);
        builtinStyleIds.put("colorful shading accent 1", 187);
        builtinStyleIds.put("colorful list accent 1", 188);
        builtinStyleIds.put("colorful grid accent 1", 189);
        builtinStyleIds.put("light shading accent 2", 190);
        builtinStyleIds.put("light list accent 2", 191);
        builtinStyleIds.put("light grid accent 2", 192);
        builtinStyleIds.put("medium shading 1 accent 2", 193);
        builtinStyleIds.put("medium shading 2 accent 2", 194);
        builtinStyleIds.put("medium list 1 accent 2", 195);
        builtinStyleIds.put("medium list 2 accent 2", 196);
        builtinStyleIds.put("medium grid 1 accent 2", 197);
        builtinStyleIds.put("medium grid 2 accent 2", 198);
        builtinStyleIds.put("medium grid 3 accent 2", 199);
        builtinStyleIds.put("dark list accent 2", 200);
        builtinStyleIds.put("colorful shading accent 2", 201);
        builtinStyleIds.put("colorful list accent 2", 202);
        builtinStyleIds.put("colorful grid accent 2", 203);
        builtinStyleIds.put("light shading accent 3", 204);
        builtinStyleIds.put("light list accent 3", 205);
        builtinStyleIds.put("light grid accent 3", 206);
        builtinStyleIds.put("medium shading 1 accent 3", 207);
        builtinStyleIds.put("medium shading 2 accent 3", 208);
        builtinStyleIds.put("medium list 1 accent 3", 209);
        builtinStyleIds.put("medium list 2 accent 3", 210);
        builtinStyleIds.put("medium grid 1 accent 3", 211);
        builtinStyleIds.put("medium grid 2 accent 3", 212);
        builtinStyleIds.put("medium grid 3 accent 3", 213);
        builtinStyleIds.put("dark list accent 3", 214);
        builtinStyleIds.put("colorful shading accent 3", 215);
        builtinStyleIds.put("colorful list accent 3", 216);
        builtinStyleIds.put("colorful grid accent 3", 217);
        builtinStyleIds.put("light shading accent 4", 218);
        builtinStyleIds.put("light list accent 4", 219);
        builtinStyleIds.put("light grid accent 4", 220);
        builtinStyleIds.put("medium shading 1 accent 4", 221);
        builtinStyleIds.put("medium shading 2 accent 4", 222);
        builtinStyleIds.put("medium list 1 accent 4", 223);
        builtinStyleIds.put("medium list 2 accent 4", 224);
        builtinStyleIds.put("medium grid 1 accent 4", 225);
        builtinStyleIds.put("medium grid 2 accent 4", 226);
        builtinStyleIds.put("medium grid 3 accent 4", 227);
        builtinStyleIds.put("dark list accent 4", 228);
        builtinStyleIds.put("colorful shading accent 4", 229);
        builtinStyleIds.put("colorful list accent 4", 230);
        builtinStyleIds.put("colorful grid accent 4", 231);
        builtinStyleIds.put("light shading accent 5", 232);
        builtinStyleIds.put("light list accent 5", 233);
        builtinStyleIds.put("light grid accent 5", 234);
        builtinStyleIds.put("medium shading 1 accent 5", 235);
        builtinStyleIds.put("medium shading 2 accent 5", 236);
        builtinStyleIds.put("medium list 1 accent 5", 237);
        builtinStyleIds.put("medium list 2 accent 5", 238);
        builtinStyleIds.put("medium grid 1 accent 5", 239);
        builtinStyleIds.put("medium grid 2 accent 5", 240);
        builtinStyleIds.put("medium grid 3 accent 5", 241);
        builtinStyleIds.put("dark list accent 5", 242);
        builtinStyleIds.put("colorful shading accent 5", 243);
        builtinStyleIds.put("colorful list accent 5", 244);
        builtinStyleIds.put("colorful grid accent 5", 245);
        builtinStyleIds.put("light shading accent 6", 246);
        builtinStyleIds.put("light list accent 6", 247);
        builtinStyleIds.put("light grid accent 6", 248);
        builtinStyleIds.put("medium shading 1 accent 6", 249);
        builtinStyleIds.put("medium shading 2 accent 6", 250);
        builtinStyleIds.put("medium list 1 accent 6", 251);
        builtinStyleIds.put("medium list 2 accent 6", 252);
        builtinStyleIds.put("medium grid 1 accent 6", 253);
        builtinStyleIds.put("medium grid 2 accent 6", 254);
        builtinStyleIds.put("medium grid 3 accent 6", 255);
        builtinStyleIds.put("dark list accent 6", 256);
        builtinStyleIds.put("colorful shading accent 6", 257);
        builtinStyleIds.put("colorful list accent 6", 258);
        builtinStyleIds.put("colorful grid accent 6", 259);
        builtinStyleIds.put("subtle emphasis", 260);
        builtinStyleIds.put("intense emphasis", 261);
        builtinStyleIds.put("subtle reference", 262);
        builtinStyleIds.put("intense reference", 263);
        builtinStyleIds.put("book title", 264);
        builtinStyleIds.put("bibliography", 265);
        builtinStyleIds.put("toc heading", 266);
    }

    /**
     * Null until initWriters runs; it encodes paragraph-style and character-style property runs,
     * both of which map style references through styleIndexMap.
     */
    protected SprmBuilder paragraphWriter;
    protected SprmBuilder characterWriter;
    /**
     * Encoder for the table-property and default-format runs; it also receives styleIndexMap.
     */
    protected SprmEncoder tableWriter;
    // document style index for each of the 15 fixed file slots, -1 when empty
    protected int[] fixedStyleIndexes;
    /**
     * Document style indexes already placed in one of the 15 fixed slots; both the numbering loop
     * in the constructor and the trailing loop in writeStylesheet skip them, so each style is
     * written once.
     */
    protected HashSet usedStyleIndexes;
    protected SparseIntArray styleIndexMap; // document style index -> file style index
    protected Styles styles;

    /**
     * Fills the 15 fixed slots and then numbers the rest, so styleIndexMap covers every document
     * style once the constructor returns. A style collection without a paragraph style or a
     * paragraph base style fails with AssertionError.
     */
    public StyleSheetWriter(Styles styles)
    {
        this.fixedStyleIndexes = new int[15];
        this.usedStyleIndexes = new HashSet();
        this.styleIndexMap = new SparseIntArray();

        this.styles = styles;
        if (styles.getParagraphStyle() == null)
            throw new AssertionError();
        // Slot 0 is mandatory; a missing paragraph style or an index of -1 stops construction.
        int index = styles.getParagraphStyleIndex();
        if (index == -1)
            throw new AssertionError();
        this.usedStyleIndexes.add(Integer.valueOf(index));
        fixedStyleIndexes[0] = index;
        styleIndexMap.append(index, 0);
        // Heading slots start empty so any heading level the document lacks stays -1 and is
        // written as a zero-size entry.
        for (int i = 1; i <= 9; ++i)
            fixedStyleIndexes[i] = -1;
        for (int i = 0; i < styles.getCount(); ++i)
        {
            AbstractStyle style = styles.getStyle(i);
            String styleName = style.getName().toLowerCase();
            // Matches case-insensitively and only names exactly nine characters long, so "Heading
            // 3" qualifies while "heading 10" or "heading x1" do not.
            if (styleName.startsWith("heading ") && styleName.length() == 8 + 1)
            {
                if (styleName.charAt(8) >= '1' && styleName.charAt(8) <= '9')
                {
                    // Converts the digit to a slot number: for "heading 3", '3' + 1 - '1' gives 3,
                    // and "heading 9" gives 9, so levels 1–9 land in slots 1–9.
                    int fixedIndex = ((int) styleName.charAt(8) + 1) - (int) '1';
                    // The slot records the index found by name lookup, which is the index the map
                    // and used set then use.
                    int styleIndex = styles.indexOfName(style.getName());
                    this.usedStyleIndexes.add(Integer.valueOf(styleIndex));
                    styleIndexMap.append(styleIndex, fixedIndex);
                    fixedStyleIndexes[fixedIndex] = styleIndex;
                }
            }
        }
        // Slot 10 is mandatory, with the same AssertionError on a missing style or index -1 as
        // slot 0.
        if (styles.getParagraphBaseStyle() == null)
            throw new AssertionError();
        index = styles.getParagraphBaseStyleIndex();
        if (index == -1)
            throw new AssertionError();
        this.usedStyleIndexes.add(Integer.valueOf(index));
        fixedStyleIndexes[10] = index;
        styleIndexMap.append(index, 10);
        // Slots 11 and 12 are optional; an index of -1 leaves the slot empty and maps nothing.
        index = styles.getParagraphStyle2Index();
        if (index == -1)
            fixedStyleIndexes[11] = -1;
        else
        {
            this.usedStyleIndexes.add(index);
            fixedStyleIndexes[11] = index;
            styleIndexMap.append(index, 11);
        }
        index = styles.getCharacterStyleIndex();
        if (index == -1)
            fixedStyleIndexes[12] = -1;
        else
        {
            this.usedStyleIndexes.add(Integer.valueOf(index));
            fixedStyleIndexes[12] = index;
            styleIndexMap.append(index, 12);
        }
        // Slots 13 and 14 are never filled, so they always produce zero-size entries.
        fixedStyleIndexes[13] = -1;
        fixedStyleIndexes[14] = -1;
        // Numbers the remaining styles from 15 in document order. With 20 styles of which indexes
        // 0, 3 and 7 are used, index 1 maps to 15, 2 to 16, 4 to 17, and index 19 ends at 31.
        int fileStyleIndex = 15;
        for (int i = 0; i < styles.getCount(); ++i)
        {
            if (this.usedStyleIndexes.contains(Integer.valueOf(i)))
                continue;
            styleIndexMap.append(i, fileStyleIndex);
            fileStyleIndex += 1;
        }
    }

    /**
     * Encodes the style's character properties through paragraphWriter's
     * buildParagraphSprmsWithPrefix, passing the file index.
     */
    private ByteArrayBuilder buildTableProps(CharacterStyle2 characterStyle, int fileStyleIndex)
    {
        return paragraphWriter.buildParagraphSprmsWithPrefix(characterStyle.getCharacterProperties(), fileStyleIndex);
    }

    /**
     * Builds the first property run of a ParagraphStyle entry. Slot 0 receives the document's
     * default paragraph properties merged in, so the output depends on which slot the style
     * occupies.
     */
    private ByteArrayBuilder buildParagraphProps(ParagraphStyle paragraphStyle, int fileStyleIndex, Document2 document)
    {
        ByteArrayBuilder result;
        // Any slot but 0 encodes only the properties stored on the style itself.
        if (fileStyleIndex != 0)
            result = paragraphWriter.buildCharacterSprms(paragraphStyle.getParagraphProperties(), fileStyleIndex);
        else
        {
            if (document == null)
                throw new AssertionError();
            // For slot 0, applies document defaults first and the style's own properties second
            // into one fresh DefaultProperties; either source may be null and is then skipped. The
            // document is required here and a null one throws AssertionError.
            DefaultProperties defaultProps = new DefaultProperties();
            StyleBase defaultParagraphProps = document.getStyles().getDefaultParagraphProperties();
            if (defaultParagraphProps != null)
                defaultParagraphProps.apply(defaultProps);
            StyleBase styleProps = paragraphStyle.getParagraphProperties();
            if (styleProps != null)
                styleProps.apply(defaultProps);
            result = paragraphWriter.buildCharacterSprms(defaultProps, fileStyleIndex);
        }
        return result;
    }

    /**
     * Builds the table-property run with the same slot-0 rule as buildParagraphProps. Slot 0
     * starts from a CharacterPropertyIds filled with the document's default character properties,
     * then applies the style's table properties.
     */
    private ByteArrayBuilder buildCharacterProps(ParagraphBaseStyle paragraphStyle, int fileStyleIndex, Document2 document)
    {
        ByteArrayBuilder result;
        if (fileStyleIndex != 0)
            result = tableWriter.buildWithFlag(paragraphStyle.getTableProperties(), false);
        else
        {
            if (document == null)
                throw new AssertionError();
            CharacterPropertyIds defaultProps = new CharacterPropertyIds();
            StyleBase defaultCharacterProps = document.getStyles().getDefaultCharacterProperties();
            if (defaultCharacterProps != null)
                defaultCharacterProps.apply(defaultProps);
            StyleBase styleProps = paragraphStyle.getTableProperties();
            if (styleProps != null)
                styleProps.apply(defaultProps);
            result = tableWriter.buildWithFlag(defaultProps, false);
        }
        return result;
    }

    /**
     * Third run of a ParagraphStyle2 entry: the shading format from the style's default format.
     * When the style has no default format, a new ByteArrayBuilder(1) is returned instead, so the
     * caller always gets a builder to write.
     */
    private ByteArrayBuilder buildNumberingListProps(ParagraphStyle2 paragraphStyle)
    {
        PropertyBundle defaults = paragraphStyle.getDefaultFormat();
        ByteArrayBuilder result;
        if (defaults == null)
            result = new ByteArrayBuilder(1);
        else
        {
            result = tableWriter.buildWithFlag(defaults.getShadingFormat(), false);
        }
        return result;
    }

    /**
     * Second run of a ParagraphStyle2 entry: the paragraph format of the style's default format,
     * with the same fallback builder when there is none.
     */
    private ByteArrayBuilder buildNumberingProps(ParagraphStyle2 paragraphStyle, int fileStyleIndex)
    {
        PropertyBundle defaults = paragraphStyle.getDefaultFormat();
        ByteArrayBuilder result;
        if (defaults == null)
            result = new ByteArrayBuilder(1);
        else
        {
            result = paragraphWriter.buildCharacterSprms(defaults.getParagraphFormat(), fileStyleIndex);
        }
        return result;
    }

    /**
     * First run of a ParagraphStyle2 entry, encoded from the whole style by characterWriter.
     */
    private ByteArrayBuilder buildNumberingParagraphProps(ParagraphStyle2 characterStyle)
    {
        return characterWriter.buildStyleSprms(characterStyle);
    }

    /**
     * Fills the StyleDescriptor bit fields for one style from its kind, its flags and the file
     * indexes in styleIndexMap1. Only bit fields are set here; stdSize is filled later by
     * writeStyleEntry once the entry length is known.
     */
    private StyleDescriptor buildStdRecord(AbstractStyle style, SparseIntArray styleIndexMap1)
    {
        StyleDescriptor result = new StyleDescriptor();
        // A non-primary style whose lower-cased name is in builtinStyleIds stores that id. Primary
        // styles and unknown names both get 0xFFE.
        if (!style.isPrimary())
        {
            Integer fileStyleId = (Integer) builtinStyleIds.get(style.getName().toLowerCase());
            if (fileStyleId == null)
                result.istd = StyleDescriptor.istdBitMask.setShortValue(result.istd, (short) 0xFFE);
            else
                result.istd = StyleDescriptor.istdBitMask.setShortValue(result.istd, fileStyleId.shortValue());
        }
        else
            result.istd = StyleDescriptor.istdBitMask.setShortValue(result.istd, (short) 0xFFE);
        // Each kind sets its own style-type and link codes: ParagraphStyle 1/2, ParagraphBaseStyle
        // 2/1, ParagraphStyle2 3/3, CharacterStyle2 4/1. The instanceof tests run in this order,
        // so a style matching more than one type takes the first branch that matches.
        if (style instanceof ParagraphStyle)
        {
            result.styleType = StyleDescriptor.styleTypeMask.setShortValue(result.styleType, (short) 1);
            result.baseAndNextIstd = StyleDescriptor.linkMask.setShortValue(result.baseAndNextIstd, (short) 2);
            int baseStyleId = ((ParagraphStyle) style).getBaseStyleId();
            if (baseStyleId != -1)
            {
                // The base style is stored as its file index, not its document index; a base style
                // missing from the map leaves the field untouched.
                int baseStyleIndex = styleIndexMap1.get(baseStyleId, -1);
                if (baseStyleIndex != -1)
                    result.baseAndNextIstd = StyleDescriptor.baseIstdMask.setShortValue(result.baseAndNextIstd, (short) baseStyleIndex);
            }
            // The value from getNumberingId is mapped through the file index map into nextIstd; -1
            // or an unmapped id leaves nextIstd unchanged.
            int nextStyleId = ((ParagraphStyle) style).getNumberingId();
            if (nextStyleId != -1)
            {
                int nextStyleIndex = styleIndexMap1.get(nextStyleId, -1);
                if (nextStyleIndex != -1)
                    result.nextIstd = StyleDescriptor.nextIstdMask.setShortValue(result.nextIstd, (short) nextStyleIndex);
            }
        }
        else if (style instanceof ParagraphBaseStyle)
        {
            result.styleType = StyleDescriptor.styleTypeMask.setShortValue(result.styleType, (short) 2);
            result.baseAndNextIstd = StyleDescriptor.linkMask.setShortValue(result.baseAndNextIstd, (short) 1);
            // This lookup has no default, so an id missing from the map is written as file index
            // 0, because SparseIntArray.get returns 0 for absent keys.
            int nextNumberingId = ((ParagraphBaseStyle) style).getNumberingId();
            if (nextNumberingId != -1)
                result.nextIstd = StyleDescriptor.nextIstdMask.setShortValue(result.nextIstd, (short) styleIndexMap1.get(nextNumberingId));
        }
        else if (style instanceof ParagraphStyle2)
        {
            result.styleType = StyleDescriptor.styleTypeMask.setShortValue(result.styleType, (short) 3);
            result.baseAndNextIstd = StyleDescriptor.linkMask.setShortValue(result.baseAndNextIstd, (short) 3);
        }
        else if (style instanceof CharacterStyle2)
        {
            result.styleType = StyleDescriptor.styleTypeMask.setShortValue(result.styleType, (short) 4);
            result.baseAndNextIstd = StyleDescriptor.linkMask.setShortValue(result.baseAndNextIstd, (short) 1);
        }
        // The style's own file index shares the styleType short with the type code through
        // istdMask; a style absent from the map is written as 0xFFF.
        int fileStyleIndex = styleIndexMap1.get(style.getStyleIndex(), -1);
        if (fileStyleIndex == -1)
            fileStyleIndex = 0xFFF;
        result.styleType = StyleDescriptor.istdMask.setShortValue(result.styleType, (short) fileStyleIndex);
        // Each boolean attribute of the style is copied into its own bit of flags; bits for unset
        // attributes are written as false.
        result.flags = StyleDescriptor.copyFlag.setShortBoolean(result.flags, style.isSemiHidden());
        result.flags = StyleDescriptor.bit8Flag.setShortBoolean(result.flags, style.isPersonalCompose());
        result.flags = StyleDescriptor.autoRedefineFlag.setShortBoolean(result.flags, style.isUnhideWhenUsed());
        result.flags = StyleDescriptor.bit11Flag.setShortBoolean(result.flags, style.isHiddenWhenUnused());
        result.flags = StyleDescriptor.scratchFlag.setShortBoolean(result.flags, style.isPersonal());
        // Property 1207 is optional and expected to be a BooleanValue; when it is absent, the bit
        // keeps whatever value the descriptor started with.
        BooleanValue property = (BooleanValue) style.getProperty(1207);
        if (property != null)
            result.flags = StyleDescriptor.bit12Flag.setShortBoolean(result.flags, property.getValue());
        // The base index is stored into the low bits of extraFlags through upxMask.
        result.extraFlags = StyleDescriptor.upxMask.setShortValue(result.extraFlags, (short) style.getBaseIndex());
        return result;
    }

    /**
     * Writes one complete entry and returns the bytes it used, including its leading 2-byte size.
     * The property runs are built before anything is written, because the size field that comes
     * first must already include them. Each run costs its length plus a 2-byte length prefix, plus
     * one pad byte when that length is odd.
     */
    private int writeStyleEntry(LittleEndianOutput out, int fileStyleId, AbstractStyle style, StyleDescriptor styleDescriptor, Document2 document)
    {
        // The start position is kept so the final assertion can compare the bytes actually written
        // with the declared size.
        int position = (int) out.getPosition();
        ByteArrayBuilder paragraphProps = null;
        ByteArrayBuilder characterProps = null;
        ByteArrayBuilder tableListProps = null;
        int extraSize = 0;
        if (style instanceof ParagraphStyle)
        {
            paragraphProps = buildParagraphProps((ParagraphStyle) style, fileStyleId, document);
            characterProps = buildCharacterProps((ParagraphBaseStyle) style, fileStyleId, document);
            // Two runs, so 4 prefix bytes. For example, a 5-byte paragraph run and an 8-byte
            // character run give 5 + 8 + 4 = 17, plus 1 pad for the odd run, so 18.
            extraSize = (short) (paragraphProps.getCount() + characterProps.getCount() + 4);
            if ((paragraphProps.getCount() & 1) != 0)
                extraSize++;
            if ((characterProps.getCount() & 1) != 0)
                extraSize++;
        }
        else if (style instanceof ParagraphBaseStyle)
        {
            // A ParagraphBaseStyle has a single run, the table-property run, held in
            // paragraphProps because that variable is always written first.
            paragraphProps = buildCharacterProps((ParagraphBaseStyle) style, fileStyleId, document);
            extraSize = (short) (paragraphProps.getCount() + 2);
            if ((paragraphProps.getCount() & 1) != 0)
                extraSize++;
        }
        else if (style instanceof ParagraphStyle2)
        {
            // Three runs, written in this order: the style encoding, then the paragraph format,
            // then the shading format; each adds its own prefix and pad.
            paragraphProps = buildNumberingParagraphProps((ParagraphStyle2) style);
            extraSize = (short) (paragraphProps.getCount() + 2);
            if ((paragraphProps.getCount() & 1) != 0)
                extraSize++;
            characterProps = buildNumberingProps((ParagraphStyle2) style, fileStyleId);
            extraSize += (short) (characterProps.getCount() + 2);
            if ((characterProps.getCount() & 1) != 0)
                extraSize++;
            tableListProps = buildNumberingListProps((ParagraphStyle2) style);
            extraSize += (short) (tableListProps.getCount() + 2);
            if ((tableListProps.getCount() & 1) != 0)
                extraSize++;
        }
        else if (style instanceof CharacterStyle2)
        {
            paragraphProps = buildTableProps((CharacterStyle2) style, fileStyleId);
            extraSize = (short) (paragraphProps.getCount() + 2);
            if ((paragraphProps.getCount() & 1) != 0)
                extraSize++;
        }
        // The 18 bytes are the fixed fields written after the size short: six shorts, one int and
        // one more short. The name costs (length + 2) * 2 bytes. A six-character name with the
        // 18-byte property example above gives 18 + 16 + 18 = 52, so the entry occupies 54 bytes.
        int totalSize = extraSize + ((style.getName().length() + 2) * 2 + 18);
        styleDescriptor.stdSize = (short) totalSize;
        // The size short excludes itself, which is why the check below and the return value add 2.
        out.writeShort((short) totalSize);
        out.writeShort(styleDescriptor.istd);
        out.writeShort(styleDescriptor.styleType);
        out.writeShort(styleDescriptor.baseAndNextIstd);
        out.writeShort(styleDescriptor.stdSize);
        out.writeShort(styleDescriptor.flags);
        out.writeShort(styleDescriptor.nextIstd);
        out.writeInt(styleDescriptor.dataSize);
        out.writeShort(styleDescriptor.extraFlags);
        // The name is written right after the fixed fields, and the property runs follow it.
        out.writeLengthPrefixed(style.getName(), "UTF-16LE");
        // Every style must fall in one of the four branches above; any other type leaves
        // paragraphProps null and stops here.
        if (paragraphProps == null)
            throw new AssertionError();
        // The runs go out in the same order and with the same padding that extraSize counted.
        writeLengthPrefixedGrpprl(out, paragraphProps);
        if (characterProps != null)
            writeLengthPrefixedGrpprl(out, characterProps);
        if (tableListProps != null)
            writeLengthPrefixedGrpprl(out, tableListProps);
        // Any mismatch between the counted and the actual bytes, such as a name written at a
        // different length, fails here rather than shifting every later entry.
        if ((int) out.getPosition() - position != totalSize + 2)
            throw new AssertionError();
        return (totalSize + 2);
    }

    /**
     * Writes a run as an unsigned 16-bit length, the bytes, and one zero pad when the length is
     * odd, so every run ends on an even offset. A length above 65535 cannot fit the prefix and
     * throws AssertionError.
     */
    private void writeLengthPrefixedGrpprl(LittleEndianOutput out, ByteArrayBuilder props)
    {
        int count = props.getCount();
        if (count > 65535)
            throw new AssertionError();
        out.writeUnsignedShort(count);
        out.writeBytes(props.getBuffer(), 0, props.getCount());
        if ((count & 1) != 0)
            out.writeByte((byte) 0);
    }

    /**
     * Creates the encoders after the constructor has finished styleIndexMap, so style references
     * inside properties resolve to file indexes. It must be called before writeStylesheet, because
     * the property builders use these fields directly.
     */
    public void initWriters(ListTable listTable)
    {
        paragraphWriter = new SprmBuilder(styleIndexMap, styles, listTable, null);
        characterWriter = new SprmBuilder(styleIndexMap, styles, listTable, null);
        tableWriter = new SprmEncoder(styleIndexMap);
    }

    /**
     * Writes the header, then the 15 fixed slots, then the remaining styles in document order, and
     * returns every byte written. The document's style collection must be the one given to the
     * constructor, because the slot arrays and the used set hold indexes into it.
     */
    public int writeStylesheet(LittleEndianOutput out, Document2 document)
    {
        Styles styles = document.getStyles();
        // header size, not counting this size field
        int written = 646;
        // 646 is 11 shorts (22 bytes) plus 156 ints (624 bytes), exactly what follows this field
        // before the first entry.
        out.writeShort((short) 646);
        // The entry count is the 15 fixed slots, empty or not, plus every style outside them. This
        // matches the number of entries the two loops below write.
        int count = 15;
        for (int fileStyleId = 0; fileStyleId < styles.getCount(); ++fileStyleId)
        {
            if (this.usedStyleIndexes.contains(fileStyleId))
                continue;
            count += 1;
        }
        out.writeShort((short) count);
        // Fixed header values. 15 matches the fixed slot count and 156 matches the number of zero
        // ints written after these fields.
        out.writeShort((short) 18);
        out.writeShort((short) 1);
        out.writeShort((short) 156);
        out.writeShort((short) 15);
        out.writeShort((short) 0);
        out.writeShort((short) 0);
        out.writeShort((short) 0);
        out.writeShort((short) 0);
        out.writeShort((short) 0);
        out.writeShort((short) 4);
        for (int t = 0; t < 156; ++t)
        {
            out.writeInt(0);
        }
        // Slot order is file order: slot n is always the n-th entry, even when empty, so file
        // index n points at the right record.
        for (int fileStyleId = 0; fileStyleId < 15; ++fileStyleId)
        {
            if (this.fixedStyleIndexes[fileStyleId] != -1)
            {
                // Converts the slot's document index back to a style; the slot number itself is
                // passed as the file index.
                AbstractStyle style = styles.getStyle(this.fixedStyleIndexes[fileStyleId]);
                StyleDescriptor styleDescriptor = buildStdRecord(style, styleIndexMap);
                written += writeStyleEntry(out, fileStyleId, style, styleDescriptor, document);
            }
            else
            {
                // empty style entry
                written += 2;
                out.writeShort((short) 0);
            }
        }
        // Continues numbering from 15 in the same order the constructor used, so each entry lands
        // at the file index that styleIndexMap gave it.
        int fileStyleId = 15;
        for (int id = 0; id < styles.getCount(); ++id)
        {
            // Styles already written in a fixed slot are skipped here.
            if (usedStyleIndexes.contains(id))
                continue;
            AbstractStyle style = styles.getStyle(id);
            StyleDescriptor descriptor = buildStdRecord(style, styleIndexMap);
            written += writeStyleEntry(out, fileStyleId, style, descriptor, document);
            fileStyleId += 1;
        }
        // include the leading size field
        return written + 2;
    }
}
