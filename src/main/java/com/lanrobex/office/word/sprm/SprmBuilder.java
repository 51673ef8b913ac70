/*
 * Serializes paragraph, list, section, character and style formatting into property records in the
 * inherited buffer. Each public build method resets that buffer, writes its records and returns
 * the same buffer object, so a caller must use the result before the next build call. Style
 * indices go through styleIndexMap; when list or section output grows past
 * OffsetTableWriter.capacity(), everything after the leading two-byte style index is appended to
 * the writer's data stream, and a record holding the stream offset replaces it. List override
 * headers are first assembled in tempBuffer and moved to the data stream the same way.
 */
package com.lanrobex.office.word.sprm;

import android.util.SparseIntArray;

import com.lanrobex.common.ByteArrayBuilder;
import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.IntTriple;
import com.lanrobex.office.word.documentModel.properties.ObjectList;
import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle2;
import com.lanrobex.office.word.documentModel.styles.PropertyBundle;
import com.lanrobex.office.word.documentModel.styles.Styles;
import com.lanrobex.office.word.binaryio.SeekOrigin;
import com.lanrobex.office.word.binaryio.SpanBuffer;
import com.lanrobex.office.word.picture.PictureRecord;

import java.util.ArrayList;

/**
 * Constructs the UPX structures.
 */
public class SprmBuilder extends SprmWriterBase {
    static final boolean enableChecks = false;

    /**
     * Maps a tab alignment value to the three-bit code written in writeTabStopList; e.g. alignment
     * 3 becomes 2 and alignment 6 stays 6.
     */
    private final static int[] levelMap = {0, 0, 1, 2, 3, 4, 6};

    /**
     * Added to the running cell boundary in writeCellWidths for every cell whose width is missing
     * or not in twips.
     */
    private static short cellSpacing = 4000;

    int bufferOffset;

    /* internal buffer for stuff that needs to be written with an extra length */
    ByteArrayBuilder tempBuffer = new ByteArrayBuilder(512);

    /**
     * Data stream that oversized record blocks are appended to; flushBufferToStream always seeks
     * to its end first.
     */
    LittleEndianOutput writer;
    ListTable listTable;
    /**
     * Maps indices from styles to the index written into records; lookups that pass -1 as the
     * fallback treat -1 as "no mapping".
     */
    SparseIntArray styleIndexMap;
    /**
     * Mapped index of the default paragraph style, written when a paragraph has no style property
     * 0.
     */
    int defaultStyleIndex;
    Styles styles;


    /**
     * styleIndexMap and styles must be non-null, while listTable may be null as long as no
     * paragraph carries a list id other than -1. The default style is resolved from its name, to
     * its position in styles, to its mapped index; SparseIntArray.get returns 0 when the position
     * has no mapping.
     */
    public SprmBuilder(SparseIntArray styleIndexMap, Styles styles, ListTable listTable, LittleEndianOutput dataStream) {
        writer = dataStream;
        if (styleIndexMap == null) {
            throw new AssertionError();
        }
        if (styles == null) {
            throw new AssertionError();
        }
        this.listTable = listTable;

        this.styleIndexMap = styleIndexMap;
        this.styles = styles;
        ParagraphStyle s = this.styles.getDefaultParagraphStyle();

        String defaultStyleId = s.getName();
        // This local shadows the field, which is set from the mapped value on the next line.
        int defaultStyleIndex = this.styles.indexOfName(defaultStyleId);
        this.defaultStyleIndex = this.styleIndexMap.get(defaultStyleIndex);
    }

    /**
     * Writes the tab count as one byte, then every position (the triple's second value) as a
     * short, then one descriptor byte per tab. That makes 3 bytes per tab. Example: alignment 2
     * maps to 1 and a third value of 3 gives leader 2, so the descriptor is 1 | (2 << 3) = 17.
     */
    private void writeTabStopList(ObjectList objectList) {
        int count = objectList.size();
        buffer.writeLowByte((short) count);

        for (int i = 0; i < count; i++) {
            IntTriple triple = (IntTriple) objectList.getItem(i);
            // write the position
            buffer.writeShort((short) triple.getSecond());
        }

        for (int i = 0; i < count; i++) {
            IntTriple triple = (IntTriple) objectList.getItem(i);
            int alignment = triple.getFirst();
            // A negative alignment becomes 0, and any value of 7 or more also falls back to 0
            // below.
            if (alignment < 0)
                alignment = 0;

            if (alignment >= 0 && alignment < levelMap.length)
                alignment = levelMap[alignment];
            else
                alignment = 0;


            // The stored leader is one higher than the written one; 0 or less is written as 0, and
            // only the low three bits survive the mask.
            int leader = triple.getThird() - 1;
            if (leader < 0)
                leader = 0;

            int tbd = (alignment & 0x07) | ((leader & 0x07) << 3);
            buffer.writeByte((byte) tbd);
        }
    }

    /**
     * Writes a nested SPRM list into the buffer.
     */
    private void writeNestedStyle(int sprmCode, PropertyBundle bundle) {
        // A null bundle writes nothing. Otherwise the record is a fixed code, a one-byte length
        // placeholder, sprmCode as a two-byte value and the nested definition. The length
        // therefore counts the two code bytes too: 10 bytes of nested content give a length of 12.
        if (bundle != null) {
            //write the sprm code
            buffer.writeShort((short) -10646);

            //remember the start position
            int start = buffer.getPosition();

            //write the dummy length
            buffer.writeByte((byte) 0);
            // write the style code
            buffer.writeLowShort(sprmCode);

            // write the nested content
            writeStyleDefinition(bundle);
            // The one-byte length placeholder is overwritten with the count of every byte after it.
            int end = buffer.getPosition();

            //seek and write the length
            buffer.seek(start);
            buffer.writeLowByte((short) (end - (start + 1)));

            //return to stream end
            buffer.seek(end);
        }
    }

    /**
     * spans must be non-null and listId positive, or an AssertionError is thrown. Two records are
     * always written, and the third is added only for list ids above 1.
     */
    private void writeListFlags(int listId, SpanBuffer spans) {
        if (spans == null) {
            throw new AssertionError();
        }
        if (listId <= 0) {
            throw new AssertionError();
        }

        writeSprm(9238, true);

        writeSprm(26185, listId);

        if (listId > 1) {
            writeSprm(9291, true);
        }
    }

    /**
     * Writes up to six cell border records for the cell at index, each tagged with its own bit
     * flag from 1 to 32. Properties 508, 510, 509, 511, 520 and 521 are paired with the flags in
     * that order. A missing property writes nothing.
     */
    private void writeBorderValues(int index, StyleBase properties) {
        writeCellBorder(index, (byte) 1, (BorderValue) properties.getProperty(508));
        writeCellBorder(index, (byte) 2, (BorderValue) properties.getProperty(510));
        writeCellBorder(index, (byte) 4, (BorderValue) properties.getProperty(509));
        writeCellBorder(index, (byte) 8, (BorderValue) properties.getProperty(511));
        writeCellBorder(index, (byte) 16, (BorderValue) properties.getProperty(520));
        writeCellBorder(index, (byte) 32, (BorderValue) properties.getProperty(521));
    }

    /**
     * Entry i of spans is treated as cell i, and its border properties are written with that
     * index.
     */
    private void writeListLevels(SpanBuffer spans) {
        int count = spans.entries.size();
        for (int i = 0; i < count; i++) {
            writeBorderValues(i, (StyleBase) spans.entries.get(i));
        }
    }

    /**
     * Entries are split into the ranges 0–21, 22–43 and 44–62, each written under its own code,
     * and the whole split is done twice with a second set of codes. Entries from index 63 on are
     * never written. Example: 30 entries give a 22-cell record and an 8-cell record per set.
     */
    private void writeTableWidths(SpanBuffer spans) {
        writeCellShadings(spans, 0, 22, 54802);
        writeCellShadings(spans, 22, 44, 54806);
        writeCellShadings(spans, 44, 63, 54796);

        writeCellShadings(spans, 0, 22, 54896);
        writeCellShadings(spans, 22, 44, 54897);
        writeCellShadings(spans, 44, 63, 54898);
    }

    /**
     * Two passes over the entries that have property 503. The first writes a record for every
     * width type; the second repeats only the twips and promils widths in a shorter form, without
     * a length byte or type byte.
     */
    private void writeVerticalMerges(SpanBuffer spans) {
        int count = spans.entries.size();
        for (int i = 0; i < count; i++) {
            int index = i;

            WidthValue widthValue = (WidthValue) ((StyleBase) spans.entries.get(i)).getProperty(503);
            if (widthValue != null) {
                // The length byte 5 covers the start cell, end cell, type byte and two-byte value
                // that follow.
                buffer.writeShort((short) -10699);
                buffer.writeByte((byte) 5);
                buffer.writeByte((byte) index); //start
                buffer.writeByte((byte) (index + 1));

                // Type codes: twips 3, promils 2, nil 1, any other type 0.
                if (widthValue.getType() == WidthValue.TYPE_TWIPS)
                    buffer.writeByte((byte) 3);
                else if (widthValue.getType() == WidthValue.TYPE_PROMILS)
                    buffer.writeByte((byte) 2);
                else if (widthValue.getType() == WidthValue.TYPE_NIL)
                    buffer.writeByte((byte) 1);
                else
                    buffer.writeByte((byte) 0);

                short margin = (short) widthValue.getValue();
                buffer.writeShort(margin);
            }
        }
        for (int i = 0; i < count; i++) {
            int index = i;

            WidthValue widthValue = (WidthValue) ((StyleBase) spans.entries.get(i)).getProperty(503);
            if (widthValue != null && (widthValue.getType() == WidthValue.TYPE_TWIPS || widthValue.getType() == WidthValue.TYPE_PROMILS)) {
                buffer.writeShort((short) 30243);
                buffer.writeByte((byte) index); //start
                buffer.writeByte((byte) (index + 1));

                short margin = (short) widthValue.getValue();
                buffer.writeShort(margin);
            }
        }
    }

    /**
     * A null paragraph writes nothing. Several properties are written twice under two different
     * codes: the alignment, each indent and each border. The rest follow in a fixed order: level,
     * list id, line spacing, borders, shading and one byte property.
     */
    private void writeParagraphProps(StyleBase paragraph) {
        if (paragraph != null) {
            writeAlignment(paragraph, 208, 9219);
            writeAlignment(paragraph, 208, 9313);
            IntProperty level = (IntProperty) paragraph.getProperty(210);
            if (level != null) {
                // The level value is cut to one byte.
                writeSprm(9738, (byte) level.getValue()); //ilvl
            }
            IntProperty listId = (IntProperty) paragraph.getProperty(209);
            if (listId != null) {
                // A list id of -1 writes instance 0, and 0 also writes 0 without using listTable.
                // Any other id needs a non-null listTable that knows the id; otherwise an
                // AssertionError is thrown.
                if (listId.getValue() != -1) {
                    if (this.listTable == null) {
                        throw new AssertionError();
                    }
                    int listTableIndex;
                    if (listId.getValue() == 0)
                        listTableIndex = 0;
                    else
                        listTableIndex = this.listTable.getInstanceIndex(listId.getValue());

                    if (listTableIndex == -1) {
                        throw new AssertionError();
                    }

                    writeSprmShort(17931, listTableIndex == -1 ? 0 : listTableIndex); //ilfo
                } else
                    writeSprmShort(17931, 0); //ilfo
            }

            indent(paragraph, 201, 33806);
            indent(paragraph, 201, 33885);
            indent(paragraph, 200, 33807);
            indent(paragraph, 200, 33886);
            indent(paragraph, 202, 33809);
            indent(paragraph, 202, 33888);
            IntProperty lineSpacing = (IntProperty) paragraph.getProperty(206);
            IntProperty lineSpacingRule = (IntProperty) paragraph.getProperty(205);
            // The rule comes from property 205 and defaults to 0 when absent. Rule 0 writes the
            // value and then 1. Rule 1, and any unknown rule through the default label, writes the
            // value and then 0. Rule 2 writes 65536 minus the value, so 240 becomes 65296,
            // followed by 0.
            if (lineSpacing != null) {
                int rule = 0;
                if (lineSpacingRule != null)
                    rule = lineSpacingRule.getValue();

                buffer.writeShort((short) 25618);
                switch (rule) {
                    case 0:
                        buffer.writeLowShort(lineSpacing.getValue());
                        buffer.writeLowShort(1);
                        break;
                    default:
                    case 1:
                        buffer.writeLowShort(lineSpacing.getValue());
                        buffer.writeLowShort(0);
                        break;
                    case 2:
                        buffer.writeLowShort(65536 - lineSpacing.getValue());
                        buffer.writeLowShort(0);
                }
            }

            indent(paragraph, 203, 42003);
            indent(paragraph, 204, 42004);


            //border sprms
            writeParagraphBorder(paragraph, 214, 25636);
            // Each paragraph border property is written both by writeParagraphBorder and by
            // writeBorder under a second code.
            writeBorder(paragraph, 214, 50766);

            writeParagraphBorder(paragraph, 216, 25637);
            writeBorder(paragraph, 216, 50767);

            writeParagraphBorder(paragraph, 215, 25638);
            writeBorder(paragraph, 215, 50768);

            writeParagraphBorder(paragraph, 217, 25639);
            writeBorder(paragraph, 217, 50769);

            writeParagraphBorder(paragraph, 218, 25640);
            writeBorder(paragraph, 218, 50770);

            writeShading(paragraph, 213, 211, 212, 50765);

            writeByteProperty(paragraph, 220, 9281);
        }
    }

    /**
     * Only entries from start up to min(size, end) are written, and nothing at all when that range
     * is empty. Each cell takes 10 bytes: a back color int, a fore color int and a two-byte
     * pattern. Example: start 22, end 44 and 30 entries give count 8, length byte 80 and cells 22
     * to 29.
     */
    private void writeCellShadings(SpanBuffer spans, int start, int end, int sprmToWrite) {
        int cellCount = spans.entries.size();
        int count = (cellCount < end ? cellCount : end) - start;

        if (count <= 0) {
            return;
        }

        buffer.writeShort((short) sprmToWrite);

        buffer.writeLowByte((short) (count * 10));

        for (int i = start; i < count + start; i++) {
            StyleBase properties = (StyleBase) spans.entries.get(i);

            int colorBack;
            int colorFore;

            int pattern;

            // A null cell gets the constant -16777216 for both colors and pattern 0.
            if (properties == null) {
                colorBack = -16777216;
                colorFore = -16777216;
                pattern = 0;
            } else {
                IntProperty prop = (IntProperty) properties.getProperty(517);
                if (prop == null)
                    pattern = 0;
                else
                    pattern = patternCodes[prop.getValue()];
                colorBack = getColor(properties, 515);
                colorFore = getColor(properties, 516);
            }

            buffer.writeInt(colorBack);
            buffer.writeInt(colorFore);
            buffer.writeLowShort(pattern);
        }
    }

    /**
     * A null property writes nothing. The length byte 6 covers the cell range 0 to 1, the border
     * flag, the type byte and a two-byte value. An auto width is written as type 0 with value 0;
     * every other type is written as type 3 with its value.
     */
    private void writeBorderCode(WidthValue property, int border) {
        if (property != null) {
            buffer.writeShort((short) -10700);
            buffer.writeByte((byte) 6);
            buffer.writeByte((byte) 0);
            buffer.writeByte((byte) 1);
            buffer.writeByte((byte) border);
            if (property.getType() != WidthValue.TYPE_AUTO) {
                buffer.writeByte((byte) 0x03);
                // The value is cut to 16 bits and written as a short.
                buffer.writeShort((short) property.getValue());
            } else {
                buffer.writeByte((byte) 0x00);
                buffer.writeShort((short) 0);
            }
        }
    }

    /**
     * Writes margin records for properties 1003, 1005, 1004 and 1006 with flags 1, 2, 4 and 8.
     */
    private void writeCellMargins(StyleBase cellMargins) {
        if (cellMargins != null) {
            writeBorderCode((WidthValue) cellMargins.getProperty(1003), 1);
            writeBorderCode((WidthValue) cellMargins.getProperty(1005), 2);

            writeBorderCode((WidthValue) cellMargins.getProperty(1004), 4);
            writeBorderCode((WidthValue) cellMargins.getProperty(1006), 8);
        }
    }

    /**
     * Moves every byte after the first two to the data stream and rebuilds the buffer from the
     * style index plus one record holding the stream offset. It relies on writeParagraphStyle
     * having written exactly the two-byte style index first, and it needs more than two bytes in
     * the buffer.
     */
    private void writeBlockWithLength(StyleBase paragraph) {
        int offset = flushBufferToStream(buffer, 2);

        buffer.reset();

        writeStyleIndex(paragraph);

        // reference the sprms that were moved to the data stream
        writeSprm(26182, offset);
    }

    /**
     * Appends at the end of the data stream an unsigned short length, then the buffer bytes from
     * leaveAtBeginning onwards. It returns the offset where the length starts. Example: a 300-byte
     * buffer with 2 skipped appends 298 followed by 298 bytes. A buffer with no bytes past the
     * skipped ones throws an AssertionError.
     */
    private int flushBufferToStream(ByteArrayBuilder buffer, int leaveAtBeginning) {
        if (buffer.getCount() - leaveAtBeginning <= 0) {
            throw new AssertionError();
        }

        //seek to the end of the stream
        writer.seek(SeekOrigin.end, 0);

        int offset = (int) writer.getPosition();

        //write the length
        writer.writeUnsignedShort(buffer.getCount() - leaveAtBeginning);
        writer.writeBytes(buffer.getBuffer(), leaveAtBeginning, (buffer.getCount() - leaveAtBeginning));
        return offset;
    }

    /**
     * The length byte count * 3 + 2 covers a zero byte, the count byte, and 3 bytes per tab from
     * writeTabStopList. Five tabs give 17.
     */
    private void writeTabStops(StyleBase properties) {
        if (properties != null) {
            ObjectList tabs = (ObjectList) properties.getProperty(221);
            if (tabs != null) {
                int count = tabs.size();
                buffer.writeShort((short) -14827);
                buffer.writeLowByte((short) ((count) * 3 + 2));
                buffer.writeLowByte((short) 0);

                writeTabStopList(tabs);
            }
        }
    }

    /**
     * The style index must come first, because writeBlockWithLength keeps exactly the first two
     * bytes.
     */
    private void writeParagraphStyle(StyleBase paragraph) {
        writeStyleIndex(paragraph);
        writeParagraphProps(paragraph);
        writeTabStopsOverride(paragraph);
    }

    /**
     * Same layout as writeTabStops under a different code; this is the form used by the
     * style-based and character builds.
     */
    private void writeTabStopsOverride(StyleBase properties) {
        if (properties != null) {
            ObjectList tabs = (ObjectList) properties.getProperty(221);
            if (tabs != null) {
                int count = tabs.size();
                buffer.writeShort((short) -14835);
                buffer.writeLowByte((short) ((count) * 3 + 2));

                buffer.writeLowByte((short) 0);

                writeTabStopList(tabs);
            }
        }
    }

    /**
     * Writes the FrameProperties.HEADER_ROW byte property under code 13316.
     */
    private void writeCharacterStyle(StyleBase paragraph) {
        writeByteProperty(paragraph, FrameProperties.HEADER_ROW, 13316);
    }

    /**
     * When writer is set, buffer is temporarily swapped for tempBuffer, so the header is built
     * there, appended whole to the data stream, and referenced by an offset record. The main
     * buffer must be restored before that record is written, and tempBuffer reset so the next call
     * starts empty. Without a writer the header is skipped. The flags and writeListData output
     * always go to the main buffer.
     */
    private void writeListOverrideBlock(int listId, SpanBuffer spans) {
        if (spans == null) {
            throw new AssertionError();
        }
        if (listId <= 0) {
            throw new AssertionError();
        }

        // the header is built in the temporary buffer and moved to the data stream
        if (writer != null) {
            ByteArrayBuilder oldBuffer = buffer;
            buffer = tempBuffer;

            writeListHeader(spans, listId);
            int offset = flushBufferToStream(buffer, 0);
            buffer = oldBuffer;
            tempBuffer.reset();

            writeSprm(25707, offset);
        }

        writeSprm(9238, true);
        writeSprm(9239, true);

        writeSprm(26185, listId);

        if (listId > 1) {
            writeSprm(9291, true);

            writeSprm(9292, true);
        }

        writeListData(spans);
    }

    /**
     * Property 1103 of startProperties picks the form, and nothing is written when it is absent. 0
     * writes 0, 1 writes the negated property 1102, and any other value writes 1102 unchanged.
     * Example: 1103 = 1 with 1102 = 720 writes -720.
     */
    private void writeOutlineLevel(SpanBuffer spans) {
        int value = spans.startProperties.getInt(1103, -1);
        if (value != -1) {
            buffer.writeShort((short) -27641);
            switch (value) {
                case 0:
                    buffer.writeShort((short) 0);
                    break;
                case 1:
                    value = spans.startProperties.getInt(1102, 0);
                    buffer.writeShort((short) -value);
                    break;
                default:
                    value = spans.startProperties.getInt(1102, 0);
                    buffer.writeShort((short) value);
                    break;
            }
        }
    }

    /**
     * Writes eight border records for properties 508 to 513, 520 and 521; a null style writes
     * nothing.
     */
    private void writeBorderValuesAlt(StyleBase properties) {
        if (properties != null) {
            writeBorder(properties, 508, 54399);
            writeBorder(properties, 509, 54912);
            writeBorder(properties, 510, 54913);
            writeBorder(properties, 511, 54914);
            writeBorder(properties, 512, 54915);
            writeBorder(properties, 513, 54916);
            writeBorder(properties, 520, 54917);
            writeBorder(properties, 521, 54918);
        }
    }

    /**
     * Every path that returns writes exactly two bytes. A style without property 0, or a null
     * style, gets defaultStyleIndex. A style index with no mapping throws an AssertionError, so
     * the default-index branch after it is never reached.
     */
    private void writeStyleIndex(StyleBase paragraphOrListStyle) {
        IntProperty styleIndexProperty = null;
        if (paragraphOrListStyle != null) {
            styleIndexProperty = (IntProperty) paragraphOrListStyle.getProperty(0);
        }

        if (styleIndexProperty != null) {
            short index = (short) styleIndexMap.get(styleIndexProperty.getValue(), -1);

            if (index == -1) {
                throw new AssertionError();
            }
            if (index != -1) {
                buffer.writeShort(index);
            } else {
                buffer.writeShort((short) this.defaultStyleIndex);
            }
        } else {
            buffer.writeShort((short) this.defaultStyleIndex);
        }
    }

    /**
     * Nothing is written unless at least one of the six borders exists. In that case the fixed
     * length byte 48 is followed by all six values in order, and the null ones are passed to
     * writeBorderValue as well.
     */
    private void writeTableBorders(StyleBase tableProperties) {
        if (tableProperties != null) {
            BorderValue left = (BorderValue) tableProperties.getProperty(1007);
            BorderValue right = (BorderValue) tableProperties.getProperty(1009);
            BorderValue top = (BorderValue) tableProperties.getProperty(1008);
            BorderValue bottom = (BorderValue) tableProperties.getProperty(1010);

            BorderValue insideH = (BorderValue) tableProperties.getProperty(1011);
            BorderValue insideV = (BorderValue) tableProperties.getProperty(1012);

            if (left != null || right != null || top != null || bottom != null || insideH != null || insideV != null) {
                buffer.writeShort((short) -10733);
                buffer.writeByte((byte) 48);
                writeBorderValue(left);
                writeBorderValue(right);
                writeBorderValue(top);
                writeBorderValue(bottom);
                writeBorderValue(insideH);
                writeBorderValue(insideV);
            }
        }
    }

    /**
     * start and end only decide whether anything is written; the record itself always covers every
     * cell. The length is 2 + (n + 1) * 2 + 20 * n, so 3 cells give 70. It holds the cell count, n
     * + 1 boundaries and one descriptor per cell.
     */
    private void writeCellWidths(SpanBuffer spans, int start, int end, int sprmToWrite) {
        int cellCount = spans.entries.size();
        int count = (cellCount < end ? cellCount : end) - start;
        if (count <= 0)
            return;

        buffer.writeShort((short) sprmToWrite);
        int len = 2 + (cellCount + 1) * 2 + 20 * cellCount;
        buffer.writeLowShort(len);
        buffer.writeLowByte((short) cellCount);

        // Boundaries start at the twips width of property 1002, otherwise 0. Each cell adds its
        // twips width or cellSpacing: widths of 2000 twips, nil and 1500 twips give 0, 2000, 6000,
        // 7500. The short compound additions wrap silently past 32767.
        short current = 0;

        WidthValue widthValue = (WidthValue) spans.endProperties.getProperty(1002);
        if (widthValue != null && widthValue.getType() == WidthValue.TYPE_TWIPS) {
            current = (short) widthValue.getValue();
        }

        buffer.writeShort(current);
        for (int i = 0; i < cellCount; i++) {
            StyleBase currentCell = ((StyleBase) spans.entries.get(i));
            WidthValue cellWidth = (WidthValue) currentCell.getProperty(503);

            if (cellWidth == null)
                current += cellSpacing;
            else {
                switch (cellWidth.getType()) {
                    default:
                        current += cellSpacing;
                        break;
                    case WidthValue.TYPE_TWIPS:
                        current += cellWidth.getValue();
                        break;
                }
            }

            buffer.writeShort(current);
        }

        // A single descriptor is reused for all cells and reset after each write, so a cell
        // without a width does not inherit the previous cell's type or width.
        PictureRecord cellDescriptor = new PictureRecord();

        for (int i = 0; i < cellCount; i++) {
            StyleBase currentCell = ((StyleBase) spans.entries.get(i));
            WidthValue cellWidth = (WidthValue) currentCell.getProperty(503);

            if (cellWidth != null) {
                switch (cellWidth.getType()) {
                    default: //write nothing
                        break;
                    case WidthValue.TYPE_TWIPS:
                        cellDescriptor.setWidthType((short) 3);
                        break;
                    case WidthValue.TYPE_PROMILS:
                        cellDescriptor.setWidthType((short) 2);
                        break;
                    case WidthValue.TYPE_NIL:
                        cellDescriptor.setWidthType((short) 1);
                        break;
                }
                cellDescriptor.setWidth((short) cellWidth.getValue());
            }

            cellDescriptor.writeTo(buffer);
            cellDescriptor.reset();
        }
    }

    /**
     * Writes a fixed code, a zero byte, value cut to one byte, and sprm written as a trailing
     * short value.
     */
    private void writeIntProperty(int value, int sprm) {
        buffer.writeShort((short) 30241);

        buffer.writeByte((byte) 0);

        buffer.writeByte((byte) value);

        buffer.writeShort((short) sprm);
    }

    /**
     * A null border writes nothing. The length byte 11 counts the start, end and type bytes plus
     * the border value, which covers the single cell from cellIndex to cellIndex + 1.
     */
    private void writeCellBorder(int cellIndex, byte type, BorderValue border) {
        if (border != null) {
            buffer.writeShort((short) -10705);
            buffer.writeByte((byte) 11);

            //start cell
            buffer.writeByte((byte) cellIndex);

            //end cell
            buffer.writeByte((byte) (cellIndex + 1));

            buffer.writeByte(type);

            writeBorderValue(border);
        }
    }

    /**
     * The bundle must be non-null. Its tab format supplies the table borders and cell margins, and
     * its font format supplies the eight-border set.
     */
    private void writeStyleDefinition(PropertyBundle paragraphStyle) {
        this.writeTableBorders(paragraphStyle.getTabFormat());
        this.writeBorderValuesAlt(paragraphStyle.getFontFormat());
        this.writeCellMargins(paragraphStyle.getTabFormat());
    }

    /**
     * properties must be non-null. Values below -38 are split across two records: -100 gives
     * overrideAdjust 62 and da -38, so -38 is written first and 62 in a second record.
     */
    private void writeIndentation(StyleBase properties) {
        WidthValue widthValue = (WidthValue) properties.getProperty(1002);

        if (widthValue != null) {
            short da = (short) widthValue.getValue();
            short overrideAdjust = 0;

            // values below -38 are split into a second sprm
            if (da < -38) {
                overrideAdjust = (short) (-da - 38);
                da += overrideAdjust;
            }

            buffer.writeShort((short) -27135);
            buffer.writeShort(da);
            if (overrideAdjust != 0) {
                buffer.writeShort((short) -27134);
                buffer.writeShort(overrideAdjust);
            }
        }
    }


    private void writeListData(SpanBuffer spans) {
        // end is the entry count, so every cell's boundaries and descriptors are written.
        writeCellWidths(spans, 0, spans.entries.size(), 54792);

        writeOutlineLevel(spans);

        writeIndentation(spans.endProperties);

        // Property 1017 is written twice, under two codes.
        writeShortProperty(spans.endProperties, 1017, 22027);
        writeShortProperty(spans.endProperties, 1017, 22116);


        writeTableBorders(spans.endProperties);

        writeKeepLines(spans.endProperties);

        writeCharacterStyle(spans.startProperties);

        writeShading(spans.endProperties, 1016, 1014, 1015, 54880);

        writeTableWidths(spans);

        writeListLevelNumbers(spans);
    }

    /**
     * Writes into whatever buffer is current, which during writeListOverrideBlock is tempBuffer.
     * It repeats the list flags, then writes row-level records, per-cell widths, borders, shading
     * and level numbers.
     */
    private void writeListHeader(SpanBuffer spans, int listId) {
        writeSprm(9238, true);
        writeSprm(9239, true);

        writeSprm(26185, listId);

        if (listId > 1) {
            writeSprm(9291, true);

            writeSprm(9292, true);
        }

        writeIndentation(spans.endProperties);

        writeIntProperty(spans.entries.size(), 360);

        writeVerticalMerges(spans);

        IntProperty pstyle = (IntProperty) spans.endProperties.getProperty(0);

        // The style from endProperties must map, or an AssertionError is thrown; the mapped index
        // follows code 22074.
        if (pstyle != null) {
            short index = (short) styleIndexMap.get(pstyle.getValue(), -1);
            if (index == -1) {
                throw new AssertionError();
            }
            if (index != -1) {
                buffer.writeShort((short) 22074);
                buffer.writeShort(index);
            }
        }

        writeOutlineLevel(spans);

        writeShortProperty(spans.endProperties, 1017, 22027);
        writeShortProperty(spans.endProperties, 1017, 22116);

        writeKeepLines(spans.endProperties);

        writeCharacterStyle(spans.startProperties);

        writeShading(spans.endProperties, 1016, 1014, 1015, 54880);

        writeTableBorders(spans.endProperties);

        writeListLevels(spans);


        writeTableWidths(spans);

        writeListLevelNumbers(spans);
    }

    /**
     * Every entry must be non-null. For each entry with property 519, a record is written with
     * length 2, the cell index, then 1 when the value is 1 and 3 for any other value.
     */
    private void writeListLevelNumbers(SpanBuffer spans) {
        ArrayList borders = spans.entries;
        for (int i = 0; i < borders.size(); i++) {
            StyleBase properties = (StyleBase) borders.get(i);

            int val = properties.getInt(519, -1);
            if (val != -1) {
                buffer.writeShort((short) -10709); //write the sprm
                buffer.writeByte((byte) 0x02);
                buffer.writeByte((byte) i);
                if (val == 1)
                    buffer.writeByte((byte) 0x01);
                else
                    buffer.writeByte((byte) 0x03);
            }
        }
    }

    /**
     * p must be non-null. A width of type 3 becomes a one-byte flag record, and any other type is
     * written as a width under 62996.
     */
    private void writeKeepLines(StyleBase p) {
        WidthValue keepTogether = (WidthValue) p.getProperty(1000);
        if (keepTogether != null) {
            if (keepTogether.getType() != 0x03)
                writeWidth(p, 1000, 62996);
            else {
                buffer.writeShort((short) 13845);
                buffer.writeByte((byte) 1);
            }
        }
    }

    /**
     * No style index is written here, and the result is never moved to the data stream however
     * long it grows.
     */
    public ByteArrayBuilder buildParagraphSprms(StyleBase paragraph) {
        //reset the buffer
        buffer.reset();

        writeParagraphProps(paragraph);

        //write tabs
        writeTabStops(paragraph);

        return this.buffer;
    }

    public ByteArrayBuilder buildParagraphSprmsWithPrefix(StyleBase paragraph, int prefixSprm) {
        //reset the buffer
        buffer.reset();

        // The caller's prefix code leads the record list.
        buffer.writeShort((short) prefixSprm);

        writeParagraphProps(paragraph);

        //write tabs
        writeTabStops(paragraph);

        return this.buffer;
    }


    /**
     * listIndex must be positive and writeProperties non-null. If the result exceeds
     * OffsetTableWriter.capacity(), it is shrunk to the style index plus a data stream reference.
     */
    public ByteArrayBuilder buildListSprms(
            StyleBase paragraph,
            int listIndex,
            SpanBuffer writeProperties) {
        //reset the buffer
        buffer.reset();

        writeParagraphStyle(paragraph);
        writeListFlags(listIndex, writeProperties);

        //if the sprms are too long, move them to the data stream
        if (buffer.getCount() > OffsetTableWriter.capacity())
            writeBlockWithLength(paragraph);

        return this.buffer;
    }


    /**
     * List records are added only for listIndex above 0; any other value leaves just the style
     * index and paragraph records.
     */
    public com.lanrobex.common.ByteArrayBuilder buildSectionSprms(StyleBase paragraph, int listIndex) {
        //reset the buffer
        buffer.reset();

        writeParagraphStyle(paragraph);

        if (listIndex > 0) {
            writeSprm(9238, true);
            writeSprm(26185, listIndex);
        }

        //if the sprms are too long, move them to the data stream
        if (buffer.getCount() > OffsetTableWriter.capacity())
            writeBlockWithLength(paragraph);

        return this.buffer;
    }


    /**
     * The list header may already have been appended to the data stream by writeListOverrideBlock
     * before the size check, which can then move the rest of the buffer as well.
     */
    public com.lanrobex.common.ByteArrayBuilder buildListOverrideSprms(
            StyleBase paragraph,
            int listIndex,
            SpanBuffer writeProperties) {
        //reset the buffer
        buffer.reset();

        writeParagraphStyle(paragraph);

        //write the list override block
        writeListOverrideBlock(listIndex, writeProperties);

        //if the sprms are too long, move them to the data stream
        if (buffer.getCount() > OffsetTableWriter.capacity())
            writeBlockWithLength(paragraph);

        return this.buffer;
    }


    /**
     * Like buildParagraphSprmsWithPrefix, except that tabs use the writeTabStopsOverride code.
     */
    public com.lanrobex.common.ByteArrayBuilder buildCharacterSprms(StyleBase paragraph, int prefixSprm) {
        //reset the buffer
        buffer.reset();
        buffer.writeShort((short) prefixSprm);

        writeParagraphProps(paragraph);

        //write tabs
        writeTabStopsOverride(paragraph);

        return this.buffer;
    }


    /**
     * The default format is written directly, without a wrapper. Every other bundle becomes one
     * nested record tagged 0 for the run format, then 1, 2, 4 up to 0x0800, and any null bundle is
     * skipped.
     */
    public com.lanrobex.common.ByteArrayBuilder buildStyleSprms(ParagraphStyle2 style) {
        //reset the buffer
        buffer.reset();

        PropertyBundle paragraphStyle = style.getDefaultFormat();
        if (paragraphStyle != null) {
            this.writeStyleDefinition(paragraphStyle);
        }

        this.writeNestedStyle(0x0000, style.getRunFormat());
        this.writeNestedStyle(0x0001, style.getSpacing());
        this.writeNestedStyle(0x0002, style.getNumbering());
        this.writeNestedStyle(0x0004, style.getFrame());
        this.writeNestedStyle(0x0008, style.getTabs());
        this.writeNestedStyle(0x0010, style.getSecondAltFormat());
        this.writeNestedStyle(0x0020, style.getAltFormat());
        this.writeNestedStyle(0x0040, style.getSecondaryFormat());
        this.writeNestedStyle(0x0080, style.getPrimaryFormat());
        this.writeNestedStyle(0x0100, style.getLevelFormat(0));
        this.writeNestedStyle(0x0200, style.getLevelFormat(1));
        this.writeNestedStyle(0x0400, style.getLevelFormat(2));
        this.writeNestedStyle(0x0800, style.getLevelFormat(3));

        //return the assembled sprm-list
        return this.buffer;
    }
}
