package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.parser.XmlConstants;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.NamedIntValue;
import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;
import java.util.zip.ZipOutputStream;

/**
 * XML writer that can write properties in an appropriate format.
 *
 */
public class PropertiesWriter extends XmlWriter {

    /**
     * Alignment names, indexed by value.
     */
    private static final byte[][] alignmentNames = { "left".getBytes(),
            "center".getBytes(), "right".getBytes(), "both".getBytes(),
            "distribute".getBytes() };

    /**
     * Border style names, indexed by value.
     */
    static final byte[][] borderStyleNames = { "nil".getBytes(),
            "none".getBytes(), "single".getBytes(), "thick".getBytes(), "double".getBytes(),
            "dotted".getBytes(), "dashed".getBytes(), "dotDash".getBytes(), "dotDotDash".getBytes(),
            "triple".getBytes(), "thinThickSmallGap".getBytes(), "thickThinSmallGap".getBytes(),
            "thinThickThinSmallGap".getBytes(), "thinThickMediumGap".getBytes(),
            "thickThinMediumGap".getBytes(), "thinThickThinMediumGap".getBytes(),
            "thinThickLargeGap".getBytes(), "thickThinLargeGap".getBytes(),
            "thinThickThinLargeGap".getBytes(), "wave".getBytes(), "doubleWave".getBytes(),
            "dashSmallGap".getBytes(), "dashDotStroked".getBytes(), "threeDEmboss".getBytes(),
            "threeDEngrave".getBytes(), "outset".getBytes(), "inset".getBytes() };

    /**
     * Shading pattern names, indexed by value.
     * 
     */
    static final byte[][] shadingPatternNames = { "nil".getBytes(), "clear".getBytes(),
            "solid".getBytes(), "horzStripe".getBytes(), "vertStripe".getBytes(),
            "reverseDiagStripe".getBytes(), "diagStripe".getBytes(), "horzCross".getBytes(),
            "diagCross".getBytes(), "thinHorzStripe".getBytes(), "thinVertStripe".getBytes(),
            "thinReverseDiagStripe".getBytes(), "thinDiagStripe".getBytes(),
            "thinHorzCross".getBytes(), "thinDiagCross".getBytes(), "pct5".getBytes(),
            "pct10".getBytes(), "pct12".getBytes(), "pct15".getBytes(), "pct20".getBytes(),
            "pct25".getBytes(), "pct30".getBytes(), "pct35".getBytes(), "pct37".getBytes(),
            "pct40".getBytes(), "pct45".getBytes(), "pct50".getBytes(), "pct55".getBytes(),
            "pct60".getBytes(), "pct62".getBytes(), "pct65".getBytes(), "pct70".getBytes(),
            "pct75".getBytes(), "pct80".getBytes(), "pct85".getBytes(), "pct87".getBytes(),
            "pct90".getBytes(), "pct95".getBytes()

    };

    /*
     * These instances of specialized writers are used repeatedly.
     */
    protected ParagraphPropertiesWriter paragraphPropertiesWriter;
    protected RunPropWriter runPropWriter;
    protected NumberFormatWriter numberFormatWriter;
    protected TablePropertiesWriter tablePropertiesWriter;
    protected RowPropertiesWriter rowPropertiesWriter;
    protected CellPropertiesWriter cellPropertiesWriter;
    protected SectPrWriter sectPrWriter;
    protected ParagraphChangeWriter paragraphChangeWriter;
    protected ShadingWriter shadingWriter;
    protected SectPrChangeWriter sectPrChangeWriter;

    public PropertiesWriter(ZipOutputStream zipOutputStream, String entryPath,
            WordWriterContext context) throws IOException {
        super(zipOutputStream, entryPath);
        paragraphPropertiesWriter = new ParagraphPropertiesWriter(context);
        runPropWriter = new RunPropWriter(context);
        numberFormatWriter = new NumberFormatWriter(context);
        tablePropertiesWriter = new TablePropertiesWriter(context);
        rowPropertiesWriter = new RowPropertiesWriter(context);
        cellPropertiesWriter = new CellPropertiesWriter(context);
        sectPrWriter = new SectPrWriter(context);
        paragraphChangeWriter = new ParagraphChangeWriter(context);
        shadingWriter = new ShadingWriter(context);
        sectPrChangeWriter = new SectPrChangeWriter(context);
    }

    /**
     * Encode an 8-bit value as a hex string.
     * 
     * @param val
     *            byte value
     * @return hex string
     */
    public static byte[] hexByte(int val) {
        // OR-ing in 0xff00 forces a leading "ff" so the result always has four digits, and
        // substring(2) drops it; for example 0x0a becomes "ff0a", then "0a". The 0xff mask keeps
        // only the low byte, so negative or larger values never widen the output.
        return Integer.toHexString(val & 0xff | 0xff00).substring(2).getBytes();
    }

    /**
     * Encode a 16-bit value as a 4-character hex string.
     * 
     * @param val
     *            char value
     * @return hex string
     */
    public static byte[] hexChar(char val) {
        // Same padding trick for 16 bits: 0x1f becomes "ff001f", then "001f", so the result is
        // always four characters.
        return Integer.toHexString(val & 0xffff | 0xff0000).substring(2)
                .getBytes();
    }

    /**
     * Encode a 24-bit (RRGGBB) value as a 6-character hex string.
     * 
     * @param val
     *            rgb value
     * @return hex string
     */
    public static byte[] hexRgb(int val) {
        // Setting the top byte makes toHexString return exactly eight digits, and substring(2)
        // leaves the six RRGGBB digits. 0x00ff00 gives "ff00ff00", then "00ff00". Bits 24 to 31 of
        // val are overwritten, so any alpha byte is ignored.
        return Integer.toHexString(val | 0xff000000).substring(2).getBytes();
    }

    /**
     * Encode a 32-bit value as a hex string.
     * 
     * @param val
     *            32-bit value
     * @return hex string
     */
    public static byte[] hexLong(int val) {
        // The mask stops sign extension when a negative int widens to long, and the extra 0xff
        // byte keeps leading zeros. -1 gives "ffffffffff", then "ffffffff"; 1 gives "ff00000001",
        // then "00000001".
        return Long.toHexString(val & 0xffffffffL | 0xff00000000L).substring(2)
                .getBytes();
    }

    /**
     * Add paragraph alignment (justification) attribute to the open tag.
     * 
     * @param alignment
     *            alignment id
     */
    public void writeAlignment(byte[] tagName, int alignment) {
        // Values outside 0..4 have no entry in alignmentNames, so nothing is written for them
        // rather than indexing past the table.
        if (alignment >= 0 && alignment <= 4) {
            writeEmptyBytesElement(tagName, alignmentNames[alignment]);
        }
    }

    /**
     * Write a toggle element for a boolean property, if it is set.
     * 
     * @param properties
     *            style library
     * @param propertyId
     *            property id
     */
    public void writeProperty(byte[] tagName, StyleBase properties,
            int propertyId, boolean defaultValue) {
        // No element is written when the property is absent, so the inherited value stays in
        // force. A value present under this id must be a BooleanValue, or the cast throws
        // ClassCastException.
        PropertyValue pv = properties.getProperty(propertyId);
        if (pv != null) {
            writeToggleElement(tagName, ((BooleanValue) pv).getValue(),
                    defaultValue);
        }
    }

    /**
     * Write a border tag.
     * 
     * @param property
     *            border property
     */
    public void writeBorders(byte[] tagName, BorderValue property) {
        // A null border writes nothing. Otherwise the element is always written, even if its style
        // is out of range and so has no val attribute.
        if (property != null) {
            /*
             * Don't write if value was never set.
             */
            writeOpenTagName(tagName);
            int bt = property.getStyle();
            if (bt >= 0 && bt < borderStyleNames.length)
                writeAttributeBytes(XmlConstants.VAL, borderStyleNames[bt]);
            AutoIntValue color = property.getColor();
            if (color != null)
                writeColor(PropertyId.COLOR, PropertyId.THEME_COLOR, PropertyId.THEME_TINT, PropertyId.THEME_SHADE, color);
            // The width attribute is left out when it equals 4, so a width of 4 produces no
            // attribute.
            if (property.getWidth() != 4)
                writeIntAttribute(PropertyId.BORDER_WIDTH, property.getWidth());
            writeSelfClose();
        }
    }

    /**
     * Write child elements reflecting borders.
     * 
     * @param parentName
     *            name of the enclosing tag
     * @param borders
     *            tag names and border values; entries without a value are skipped
     */
    public void writeBorderEntries(byte[] parentName, ValuedBorder[] borders) {
        // The parent element is opened and closed even when every entry has a null value, so an
        // empty parent can be written.
        writeOpenTag(parentName);
        for (int i = 0; i < borders.length; i++) {
            if (borders[i].value != null)
                writeBorders(borders[i].key, borders[i].value);
        }
        writeClosingTag(parentName);
    }

    /**
     * Write the color attributes of a color value: the auto value, or an RGB
     * value together with its theme attributes where present.
     * 
     * @param main
     *            color attribute name in export file
     * @param nameAttr
     *            name of color scheme color, e.g. <em>bg1</em> (optional)
     * @param themeTint
     *            scaling of brightness for a color (optional)
     * @param themeShade
     *            scaling of darkness for a color (optional)
     * @param color
     *            color value
     */
    public void writeColor(byte[] main, byte[] nameAttr, byte[] themeTint,
            byte[] themeShade, AutoIntValue color) {
        // An auto color writes only the auto keyword; theme attributes are never written for it.
        if (color.isAuto()) {
            writeAttributeBytes(main, PropertyId.AUTO);
        } else {
            writeAttributeBytes(main, hexRgb(color.getMaskedValue()));
            if (color instanceof NamedIntValue) {
                NamedIntValue ncv = (NamedIntValue) color;
                // getName() must not be null for a NamedIntValue, or getBytes() throws a
                // NullPointerException.
                writeAttributeBytes(nameAttr, ncv.getName().getBytes());
                // Tint and shade go through hexByte, so only the low 8 bits of each are written as
                // two hex digits.
                writeAttributeBytes(themeTint, hexByte(ncv.getExtra()));
                writeAttributeBytes(themeShade, hexByte(ncv.getValue2()));
            }
        }
    }

    /**
     * Write numbering format properties.
     * 
     * @param group
     *            properties group
     * @param index
     *            level index
     * @throws IOException
     * @throws ParseFailureException
     */
    public void writeSectionProperties(ParagraphGroup group, int index)
            throws ParseFailureException, IOException {
        if (group != null) {
            // The level must be set before writeTo, because the one shared numberFormatWriter
            // instance is reused on every call.
            numberFormatWriter.setLevel(group, index);
            numberFormatWriter.writeTo(this);
        }
    }

    /**
     * Write paragraph properties.
     * 
     * @param properties
     *            style library
     * @throws IOException
     * @throws ParseFailureException
     */
    public void writeIndentation(StyleBase properties)
            throws ParseFailureException, IOException {
        if (properties != null)
            writeIndentValues(properties, null, null);
    }

    /**
     * Write paragraph properties.
     * 
     * @param primary
     *            paragraph properties (may be {@code null})
     * @param alternative1
     *            further properties (may be {@code null})
     * @param alternative2
     *            further properties (may be {@code null})
     * @throws IOException
     * @throws ParseFailureException
     */
    public void writeIndentValues(StyleBase primary, StyleBase alternative1,
            StyleBase alternative2) throws ParseFailureException, IOException {
        // Delegation happens if any one of the three is non-null; the rest are passed through as
        // null.
        if (primary != null || alternative1 != null || alternative2 != null) {
            paragraphPropertiesWriter.setProperties(primary, alternative1,
                    alternative2);
            paragraphPropertiesWriter.writeTo(this);
        }
    }

    /**
     * Write section properties.
     */
    public void writeBidi(StyleBase properties) throws ParseFailureException,
            IOException {
        if (properties != null) {
            sectPrWriter.setProps(properties);
            sectPrWriter.writeTo(this);
        }
    }

    /**
     * Write section property change information.
     * 
     * @param style
     *            properties group
     * @param changedBy
     *            id of change author
     * @param changeDate
     *            change's date
     * @throws IOException
     * @throws ParseFailureException
     */
    public void writeFontRange(StyleBase style, StringValue changedBy,
            StringValue changeDate) throws ParseFailureException, IOException {
        if (style != null) {
            sectPrChangeWriter.setChange(style, changedBy, changeDate);
            sectPrChangeWriter.writeTo(this);
        }
    }

    /**
     * Write shading change information.
     * 
     * @param style
     *            properties group
     * @param changedBy
     *            id of change author
     * @param changeDate
     *            change's date
     * @throws IOException
     * @throws ParseFailureException
     */
    public void writeShadingRange(StyleBase style, StringValue changedBy,
            StringValue changeDate) throws ParseFailureException, IOException {
        if (style != null) {
            shadingWriter.setChangeInfo(style, changedBy, changeDate);
            shadingWriter.writeTo(this);
        }
    }

    /**
     * Write a shading pattern tag.
     * 
     * @param tagName
     *            xml name of tag
     * @param fg
     *            foreground (may be {@code null})
     * @param bg
     *            background (may be {@code null})
     * @param pattern
     *            background pattern (may be {@code null})
     */
    public void writeShadingPattern(byte[] tagName, AutoIntValue fg,
            AutoIntValue bg, IntProperty pattern) {
        if (pattern != null) {
            int i = pattern.getValue();
            // A null or out-of-range pattern suppresses the whole element, colors included. This
            // differs from writeBorders, which still writes the tag.
            if (i >= 0 && i < shadingPatternNames.length) {
                writeOpenTagName(tagName);
                writeAttributeBytes(XmlConstants.VAL, shadingPatternNames[i]);
                if (fg != null)
                    writeColor(PropertyId.COLOR, PropertyId.THEME_COLOR, PropertyId.THEME_TINT, PropertyId.THEME_SHADE, fg);
                if (bg != null)
                    writeColor(PropertyId.FILL_COLOR, PropertyId.FILL_THEME_COLOR, PropertyId.FILL_THEME_TINT, PropertyId.FILL_THEME_SHADE, bg);
                writeSelfClose();
            }
        }
    }

    /**
     * Write paragraph change information.
     * 
     * @param style
     *            paragraph properties group
     * @param changedBy
     *            author id (may be {@code null})
     * @param changeDate
     *            change date (may be {@code null})
     * @throws IOException
     * @throws ParseFailureException
     */
    public void writeKerningRange(StyleBase style, StringValue changedBy,
            StringValue changeDate) throws ParseFailureException, IOException {
        if (style != null) {
            paragraphChangeWriter.setChangeInfo(style, changedBy, changeDate);
            paragraphChangeWriter.writeTo(this);
        }
    }

    /**
     * Write run formatting properties.
     * 
     * @param properties
     *            run property format
     * @throws IOException
     * @throws ParseFailureException
     */
    public void writeKerning(StyleBase properties)
            throws ParseFailureException, IOException {
        if (properties != null) {
            runPropWriter.setProps(properties);
            runPropWriter.writeTo(this);
        }
    }

    /**
     * Write cell properties with a width of -1.
     * 
     * @param properties
     *            cell properties
     * @throws IOException
     * @throws ParseFailureException
     */
    public void writeTabStops(StyleBase properties)
            throws ParseFailureException, IOException {
        if (properties != null) {
            cellPropertiesWriter.setProperties(properties);
            // The width is reset to -1 on every call because cellPropertiesWriter is shared;
            // otherwise the width from an earlier writeCellWidth call would carry over.
            cellPropertiesWriter.setWidth(-1);
            cellPropertiesWriter.writeTo(this);
        }
    }

    /**
     * Write cell properties with the given width.
     * 
     * @param properties
     *            cell properties
     * @param width
     *            cell width
     * 
     * @throws IOException
     * @throws ParseFailureException
     */
    public void writeCellWidth(StyleBase properties, int width)
            throws ParseFailureException, IOException {
        if (properties != null) {
            cellPropertiesWriter.setProperties(properties);
            cellPropertiesWriter.setWidth(width);
            cellPropertiesWriter.writeTo(this);
        }
    }

    /**
     * Write table formatting properties.
     * 
     * @param properties
     *            table properties
     * @throws IOException
     * @throws ParseFailureException
     */
    public void writeFont(StyleBase properties) throws ParseFailureException,
            IOException {
        if (properties != null) {
            tablePropertiesWriter.setProperties(properties);
            tablePropertiesWriter.writeTo(this);
        }
    }

    /**
     * Write row formatting properties.
     * 
     * @param properties
     *            row properties
     * @throws IOException
     * @throws ParseFailureException
     */
    public void writeKeep(StyleBase properties) throws ParseFailureException,
            IOException {
        // Unlike the other delegating methods, empty row properties are skipped here as well as
        // null ones.
        if (properties != null && !properties.isEmpty()) {
            rowPropertiesWriter.setProperties(properties);
            rowPropertiesWriter.writeTo(this);
        }
    }

    /**
     * Write a numbering tag whose type attribute reflects the given value.
     * 
     * @param numbering
     *            property value: 1 selects the numbered type, any other value
     *            the auto type
     */
    public void writeParagraphNumbering(IntProperty numbering) {
        if (numbering != null) {
            writeOpenTagName(PropertyId.NUMBERING_TAG);
            // Only 1 selects the numbered type; 0 and every other value write auto.
            if (numbering.getValue() == 0) {
                writeAttributeBytes(PropertyId.TYPE, PropertyId.AUTO);
            } else if (numbering.getValue() == 1) {
                writeAttributeBytes(PropertyId.TYPE, PropertyId.NUMBERED);
            } else {
                writeAttributeBytes(PropertyId.TYPE, PropertyId.AUTO);
            }
            writeSelfClose();
        }
    }

    /**
     * Write the attributes of an indent tag.
     * 
     * @param indent
     *            width value
     */
    public void writeIndent(byte[] tagName, WidthValue indent) {
        if (indent != null) {
            writeOpenTagName(tagName);
            int type = indent.getType();
            int value = indent.getValue();

            switch (type) {
            // Type 0 always writes width 0 whatever the stored value is.
            case 0:
                writeIntAttribute(PropertyId.WIDTH, 0);
                writeAttributeBytes(PropertyId.TYPE, PropertyId.WIDTH_TYPE_NIL);
                break;
            case 1:
                writeIntAttribute(PropertyId.WIDTH, value);
                writeAttributeBytes(PropertyId.TYPE, PropertyId.WIDTH_TYPE_PCT);
                break;
            case 2:
                writeIntAttribute(PropertyId.WIDTH, value);
                writeAttributeBytes(PropertyId.TYPE, PropertyId.WIDTH_TYPE_DXA);
                break;
            case 3:
                writeIntAttribute(PropertyId.WIDTH, value);
                writeAttributeBytes(PropertyId.TYPE, PropertyId.AUTO);
                break;
            // For an unknown type the width attribute is left out and only the type is written.
            default:
                /*
                 * Unknown type: write only the auto type.
                 */
                writeAttributeBytes(PropertyId.TYPE, PropertyId.AUTO);
            }

            writeSelfClose();
        }
    }

}
