/*
 * Reads a Word style sheet: a header with counts, the record base size and three font ids, then
 * one length-prefixed style record per slot. load parses every record into a typed AbstractStyle
 * through readStyle and the apply*Props helpers, registers it with the document context, and keeps
 * the raw StyleDescriptor by slot. A second pass then resolves the style references and flags held
 * in those descriptors, which needs every slot mapped first. Lookups by slot or by registered
 * index work only after load.
 */
package com.lanrobex.office.word.sprm;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.word.binaryio.DocumentContext;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;
import com.lanrobex.office.word.binaryio.SeekOrigin;
import com.lanrobex.office.word.binaryio.StyleResolver;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.styles.AbstractStyle;
import com.lanrobex.office.word.documentModel.styles.CharacterStyle2;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle2;
import com.lanrobex.office.word.documentModel.styles.PropertyBundle;

import java.io.UnsupportedEncodingException;

public class StyleSheetReader {
    private int stshiSize;
    private int stdBaseSize;
    private int maxFixedIstd;
    private int fontFlags;
    private int builtInNamesVersion;
    private int stdInfoVersion;
    /**
     * Maps a record's slot number in the file to the index addStyle returned for it; empty slots
     * have no key.
     */
    protected SparseIntArray istdToIndex = new SparseIntArray();
    /**
     * Raw StyleDescriptor per slot, kept until the second pass in load has read the references and
     * flags.
     */
    protected SparseArray styleRecords = new SparseArray();
    /**
     * Styles keyed by their registered index.
     */
    protected SparseArray stylesByIndex = new SparseArray();
    SprmReader paragraphPropReader;
    SprmDecoder characterPropReader;
    private int[] fontIds;
    protected ParagraphStyle defaultParagraphStyle;
    protected AbstractStyle defaultListStyle;
    protected AbstractStyle defaultCharacterStyle;
    protected AbstractStyle defaultTableStyle;
    /**
     * Style reference meaning no style; lookupIstd maps it to -1.
     */
    public static final int NIL_ISTD = 4095;
    DocumentContext documentContext;

    private int lookupIstd(int styleIndex) {
        // Both the nil value and a slot that was empty or never read yield -1.
        return styleIndex != NIL_ISTD ? this.istdToIndex.get(styleIndex, -1) : -1;
    }

    private AbstractStyle readStyle(DocumentStreamReader reader, DocumentStreamReader streamFactory, int lsIndex, boolean fileUnicode) throws FormatException, UnsupportedEncodingException {
        // Start of the record body, so the name can be found at a fixed distance from it whatever
        // is read before it.
        long baseOffset = reader.position();

        StyleDescriptor styleRecord = new StyleDescriptor();
        // Stored by slot; the fields below fill this same object, which the second pass of load
        // reads back.
        styleRecords.append(lsIndex, styleRecord);
        styleRecord.istd = reader.readShort();
        styleRecord.styleType = reader.readShort();
        styleRecord.baseAndNextIstd = reader.readShort();
        styleRecord.stdSize = reader.readShort();
        styleRecord.flags = reader.readShort();
        // The five shorts fill 10 bytes; a larger base carries three more fields, and a base of 10
        // or less leaves them 0.
        if (stdBaseSize > 10) {
            styleRecord.nextIstd = reader.readShort();
            styleRecord.dataSize = reader.readInt();
            styleRecord.extraFlags = reader.readShort();
        }
        // Jumps over any base bytes not read above, so a base longer than the 18 bytes read still
        // lands on the name length.
        reader.seek(SeekOrigin.begin, baseOffset + stdBaseSize);
        long multiplier = 1L;
        short nameLength;
        if (!fileUnicode) {
            nameLength = reader.readByte();
        } else {
            nameLength = reader.readShort();
            // Unicode names have a 16-bit character count, so 6 characters take 12 bytes.
            multiplier = 2;
        }
        String name = reader.readString((int) (nameLength * multiplier), "UTF-16LE");
        // The low 4 bits of baseAndNextIstd give how many property groups follow the name.
        int upxCount = StyleDescriptor.linkMask.getValue(styleRecord.baseAndNextIstd);
        AbstractStyle output;
        // The low 4 bits of styleType choose the style class; any value other than 1 to 4 rejects
        // the record.
        switch (StyleDescriptor.styleTypeMask.getValue(styleRecord.styleType)) {
            case 1:
                ParagraphStyle para;
                para = new ParagraphStyle();
                applyParaStyleProps(reader, streamFactory, para, upxCount);
                output = para;
                break;

            case 2:
                ParagraphBaseStyle num;
                num = new ParagraphBaseStyle();
                applyNumStyleProps(reader, streamFactory, num, upxCount);
                output = num;
                break;
            case 3:
                ParagraphStyle2 table;
                table = new ParagraphStyle2();
                applyTableStyleProps(reader, streamFactory, table, upxCount);
                output = table;
                break;
            case 4:
                CharacterStyle2 chp;
                chp = new CharacterStyle2();
                applyCharStyleProps(reader, streamFactory, chp, upxCount);
                output = chp;
                break;
            default:
                throw new ValidationException();
        }
        int baseIstd = StyleDescriptor.istdBitMask.getValue(styleRecord.istd);
        // These four istd values are the same ones load records as the default paragraph,
        // character, list and table styles.
        if (baseIstd == 0
                || baseIstd == 65
                || baseIstd == 105
                || baseIstd == 107) {
            output.setCustom(true);
        }
        output.setName(name);
        return output;
    }

    private void applyCharStyleProps(DocumentStreamReader reader, DocumentStreamReader streamFactory, CharacterStyle2 chp, int upxCount) throws FormatException {
        if (upxCount > 0) {
            short cbUpx = reader.readShort();
            // Limits the reader to the cbUpx bytes of this group while its properties are parsed.
            reader.setLength(reader.position() + cbUpx);
            FormatFlags flags = paragraphPropReader.readStyleParagraphProperties(reader, streamFactory);
            reader.refreshLength();
            // Odd-length groups are followed by one pad byte, so a 5-byte group ends 8 bytes after
            // its length field.
            if ((cbUpx & 1) == 1) {
                reader.seek(SeekOrigin.current, 1);
            }
            upxCount--;
            // Only the first group is read; the seek in load past the whole record skips any
            // others.
            chp.setCharacterProperties(flags.properties);
        }
    }

    private void applyParaStyleProps(DocumentStreamReader reader, DocumentStreamReader streamFactory, ParagraphStyle p, int upxCount) throws FormatException {
        if (upxCount > 0) {
            short cbUpx = reader.readShort();
            reader.setLength(reader.position() + cbUpx);
            FormatFlags flags = paragraphPropReader.readStyleParagraphProperties(reader, streamFactory);
            reader.refreshLength();
            if ((cbUpx & 1) == 1) {
                reader.seek(SeekOrigin.current, 1);
            }
            upxCount--;
            p.setParagraphProperties(flags.properties);
            // A second group is parsed as character properties, and only its shading is kept,
            // through setTableProperties.
            if (upxCount > 0) {
                cbUpx = reader.readShort();
                reader.setLength(reader.position() + cbUpx);
                TextRunProperties r = characterPropReader.parse(reader, null);
                reader.refreshLength();
                if ((cbUpx & 1) == 1) {
                    reader.seek(SeekOrigin.current, 1);
                }
                upxCount--;
                p.setTableProperties(r.shading);
            }
        }
    }

    private void applyNumStyleProps(DocumentStreamReader reader, DocumentStreamReader streamFactory, ParagraphBaseStyle num, int upxCount) throws FormatException {
        if (upxCount > 0) {
            short cbUpx = reader.readShort();
            reader.setLength(reader.position() + cbUpx);
            // The single group is parsed as character properties with no style context, and only
            // its shading is stored.
            TextRunProperties r = characterPropReader.parse(reader, null);
            reader.refreshLength();
            if ((cbUpx & 1) == 1) {
                reader.seek(SeekOrigin.current, 1);
            }
            upxCount--;
            num.setTableProperties(r.shading);
        }
    }

    private void applyTableStyleProps(DocumentStreamReader reader, DocumentStreamReader streamFactory, ParagraphStyle2 table,
                                      int upxCount) throws FormatException {
        if (upxCount > 0) {
            short cbUpx = reader.readShort();
            reader.setLength(reader.position() + cbUpx);
            // Table sprms in the first group are applied to the style through this resolver.
            StyleResolver resolver = new StyleResolver(table);
            paragraphPropReader.applyTableSprms(reader, streamFactory, null, resolver);
            reader.refreshLength();
            if ((cbUpx & 1) == 1) {
                reader.seek(SeekOrigin.current, 1);
            }
            upxCount--;
            if (upxCount > 0) {
                cbUpx = reader.readShort();
                reader.setLength(reader.position() + cbUpx);
                // The second group's paragraph properties are held until the third group is read;
                // with only two groups they are dropped.
                FormatFlags flags = paragraphPropReader.readStyleParagraphProperties(reader, streamFactory);
                reader.refreshLength();
                if ((cbUpx & 1) == 1) {
                    reader.seek(SeekOrigin.current, 1);
                }
                upxCount--;
                if (upxCount > 0) {
                    cbUpx = reader.readShort();
                    reader.setLength(reader.position() + cbUpx);
                    TextRunProperties r = characterPropReader.parse(reader, null);
                    reader.refreshLength();
                    if ((cbUpx & 1) == 1) {
                        reader.seek(SeekOrigin.current, 1);
                    }
                    upxCount--;
                    PropertyBundle format = table.getDefaultFormat();
                    // The default format is created on first use and then receives both the
                    // shading and the paragraph properties.
                    if (format == null) {
                        format = new PropertyBundle();
                        table.setDefaultFormat(format);
                    }
                    format.setShadingFormat(r.shading);
                    format.setParagraphFormat(flags.properties);
                }
            }
        }
    }

    public int indexOfIstd(int istd) {
        // Unlike lookupIstd, the value 4095 gets no special case.
        return istdToIndex.get(istd, -1);
    }

    public int asciiFontId() {
        // fontIds exists only after load, so these three getters need load to have run.
        return fontIds[0];
    }

    public ParagraphStyle getDefaultParagraphStyle() {
        return defaultParagraphStyle;
    }

    public int farEastFontId() {
        return fontIds[1];
    }

    public int otherFontId() {
        return fontIds[2];
    }

    public AbstractStyle getStyle(int index) {
        return (AbstractStyle) stylesByIndex.get(index);
    }

    public void load(DocumentStreamReader reader, DocumentStreamReader streamFactory, DocumentContext context) throws FormatException, UnsupportedEncodingException {
        this.documentContext = context;
        this.paragraphPropReader = new SprmReader(context);
        this.characterPropReader = new SprmDecoder(context);
        this.stshiSize = reader.readShort();
        short stdCount = reader.readShort();
        this.stdBaseSize = reader.readShort();
        this.maxFixedIstd = reader.readShort();
        this.fontFlags = reader.readShort();
        this.builtInNamesVersion = reader.readShort();
        this.stdInfoVersion = reader.readShort();
        this.fontIds = new int[3];
        this.fontIds[0] = reader.readShort();
        this.fontIds[1] = reader.readShort();
        this.fontIds[2] = reader.readShort();
        // stshiSize counts the header after its own field, and nine shorts, 18 bytes, have been
        // read, so this skips the rest; a size of 22 leaves 4 bytes to skip.
        reader.seek(SeekOrigin.current, this.stshiSize - 18);
        /** Initial read pass **/
        for (int i = 0; i < stdCount; i++) {
            short cbStd = reader.readShort();
            // A slot of zero or negative length holds no style; it gets no key in istdToIndex, so
            // references to it resolve to -1.
            if (cbStd > 0) {
                long fileOffset = reader.position();
                // Every record is read with Unicode names.
                AbstractStyle s = readStyle(reader, streamFactory, i, true);
                int realIndex = this.documentContext.getStringInfo().addStyle(s);
                this.stylesByIndex.append(realIndex, s);
                this.istdToIndex.append(i, realIndex);
                // Seeking by cbStd from the record start skips anything the parse left unread, so
                // one record's layout cannot shift the next.
                reader.seek(SeekOrigin.begin, fileOffset + cbStd);
            }
        }
        /** Derived reference pass **/
        for (int i = 0; i < istdToIndex.size(); i++) {
            // References can point to later slots, so they are resolved only here, after every
            // slot has a registered index.
            int styleId = istdToIndex.keyAt(i);
            int realIndex = istdToIndex.valueAt(i);
            AbstractStyle style = (AbstractStyle) stylesByIndex.get(realIndex);
            StyleDescriptor record = (StyleDescriptor) styleRecords.get(styleId);
            // Bit 0 of flags sets unhideWhenUsed.
            style.setUnhideWhenUsed(1 == StyleDescriptor.autoRedefineFlag.getValue(record.flags));
            // The upper 12 bits of styleType are mapped through lookupIstd to the style's index.
            style.setStyleIndex(lookupIstd(StyleDescriptor.istdMask.getValue(record.styleType)));
            if (style instanceof ParagraphBaseStyle) {
                // the linked style; 0 is none (BinaryDocWriter leaves it 0 for an unlinked style)
                int nextStyle = StyleDescriptor.nextIstdMask.getValue(record.nextIstd);
                nextStyle = nextStyle != 0 ? lookupIstd(nextStyle) : -1;
                ((ParagraphBaseStyle) style).setNumberingId(nextStyle);
            }
            if (style instanceof ParagraphStyle) {
                // For ParagraphStyle the upper 12 bits of baseAndNextIstd give the base style, -1
                // when nil or missing.
                int baseStyle = lookupIstd(StyleDescriptor.baseIstdMask.getValue(record.baseAndNextIstd));
                ((ParagraphStyle) style).setBaseStyleId(baseStyle);
            }
            int baseIstd = StyleDescriptor.istdBitMask.getValue(record.istd);
            // Only the istd value 4094 marks a style primary.
            style.setPrimary(NIL_ISTD - 1 == baseIstd);
            switch (baseIstd) {
                case 0:
                    // The cast needs the style with istd 0 to be a ParagraphStyle.
                    defaultParagraphStyle = (ParagraphStyle) style;
                    break;
                case 65:
                    defaultCharacterStyle = style;
                    break;
                case 105:
                    defaultListStyle = style;
                    break;
                case 107:
                    defaultTableStyle = style;
                    break;
            }
            // Bits 1, 9 and 8 of flags (values 2, 512 and 256) map to semi-hidden, personal and
            // personal-compose.
            style.setSemiHidden(1 == StyleDescriptor.copyFlag.getValue(record.flags));
            style.setPersonal(1 == StyleDescriptor.scratchFlag.getValue(record.flags));
            style.setPersonalCompose(1 == StyleDescriptor.bit8Flag.getValue(record.flags));
            // Bit 12 sets property 1207 only when present; it is never cleared here.
            if (1 == StyleDescriptor.bit12Flag.getValue(record.flags)) {
                style.setProperty(1207, BooleanValue.TRUE);
            }
            // Upper 12 bits of extraFlags; 0 when the base size left that field unread.
            style.setBaseIndex(StyleDescriptor.upxMask.getValue(record.extraFlags));
        }
    }
}
