package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.styles.AbstractStyle;
import com.lanrobex.office.word.documentModel.styles.CharacterStyle2;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle2;
import com.lanrobex.office.word.documentModel.styles.PropertyBundle;
import com.lanrobex.office.word.documentModel.styles.Styles;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;

/**
 * Write an XML element for an arbitrary style type, including paragraph, table,
 * and character styles.
 *
 */
public class StyleWriter extends AbstractPartWriter {

    /**
     * Style to be written.
     */
    AbstractStyle style;
    /**
     * Position of style in the style list, used to look up its style id; kept in step with style
     * by writeAllStyles.
     */
    int styleIndex;


    public StyleWriter(WordWriterContext context) {
        super("style".getBytes(), context);
    }

    /**
     * Get the byte string corresponding to the document style type.
     * 
     * @return name corresponding to style type, or {@code null} for an
     *         unknown type
     */
    private byte[] styleType() {
        // Types other than 0 to 3 give null, and that null is passed straight to
        // writeAttributeBytes.
        int type = style.getType();
        byte[] value = type == 0 ? PropertyId.STYLE_TYPE_PARAGRAPH : null;
        value = type == 1 ? PropertyId.STYLE_TYPE_CHARACTER : value;
        value = type == 2 ? PropertyId.STYLE_TYPE_TABLE : value;
        value = type == 3 ? PropertyId.STYLE_TYPE_NUMBERING : value;

        return value;
    }

    /**
     * Write this style's attributes.
     * 
     */
    @Override
    public void writeAttributes(XmlWriter writer) {
        if (style != null) {
            writer.writeAttributeBytes(PropertyId.TYPE, styleType());
            // The model's custom flag is the default style's (w:default), its primary flag a
            // user style's (w:customStyle), as the .doc and .docx readers set them.
            if (style.isCustom()) {
                writer.writeAttributeBytes(PropertyId.PRIMARY_STYLE, PropertyId.VALUE_TRUE);
            }
            if (style.isPrimary()) {
                writer.writeAttributeBytes(PropertyId.CUSTOM_STYLE, PropertyId.VALUE_TRUE);
            }
            // The id comes from the list position styleIndex, while the based-on style below is
            // style.getStyleIndex(); the two can differ.
            writer.writeAttributeString(PropertyId.STYLE_ID,
                    context.getStyleName(styleIndex));
        }
    }

    /**
     * Write the content for this style.
     * 
     * @throws IOException
     * @throws ParseFailureException
     * 
     */
    @Override
    public void writeContent(XmlWriter writer) throws ParseFailureException,
            IOException {
        if (style != null) {
            writer.writeEmptyStringElement(PropertyId.NAME, style.getName());
            // As the model and the .doc reader and writer keep them: getStyleIndex is the style it
            // is based on, getBaseStyleId the next style, getNumberingId the linked style.
            if (!style.isCustom()) {
                String unique = context.getStyleName(style.getStyleIndex());
                if (unique != null)
                    writer.writeEmptyStringElement(PropertyId.BASED_ON, unique);
            }
            if (style instanceof ParagraphStyle) {
                // -1 means there is no next style, and then the next element is left out.
                int link = ((ParagraphStyle) style).getBaseStyleId();
                if (link != -1) {
                    String base = context.getStyleName(link);
                    // getStyleName may return null here; unlike the based-on style above, this is
                    // not checked.
                    writer.writeEmptyStringElement(PropertyId.NEXT_STYLE, base);
                }
            }
            if (style instanceof ParagraphBaseStyle) {
                int link = ((ParagraphBaseStyle) style).getNumberingId();
                if (link != -1) {
                    String numbering = context.getStyleName(link);
                    writer.writeEmptyStringElement(PropertyId.STYLE_LINK, numbering);
                }
            }
            if (style.isSemiHidden())
                writer.writeBooleanElement(PropertyId.SEMI_HIDDEN, true);
            // The base index is written on every style, unconditionally.
            writer.writeIntAttributeNs(PropertyId.BASE_INDEX, style.getBaseIndex());
            if (style.isPersonalCompose())
                writer.writeBooleanElement(PropertyId.PERSONAL_COMPOSE, true);
            if (style.isHiddenWhenUnused())
                writer.writeBooleanElement(PropertyId.HIDDEN_WHEN_UNUSED, true);
            // The quick-format flag is read as property 1207, and a value there must be a
            // BooleanValue or the cast throws.
            PropertyValue qf1207 = style
                    .getProperty(1207);
            if (qf1207 != null)
                writer.writeBooleanElement(PropertyId.QUICK_FORMAT,
                        ((BooleanValue) qf1207).getValue());
            // These casts require the writer to be a PropertiesWriter; any other XmlWriter throws
            // ClassCastException.
            if (style instanceof ParagraphStyle)
                ((PropertiesWriter) writer).writeIndentation(((ParagraphStyle) style)
                        .getParagraphProperties());
            if (style instanceof ParagraphBaseStyle)
                ((PropertiesWriter) writer).writeKerning(((ParagraphBaseStyle) style)
                        .getTableProperties());
            if (style instanceof CharacterStyle2)
                ((PropertiesWriter) writer).writeIndentation(((CharacterStyle2) style)
                        .getCharacterProperties());
            // Group elements are written only when a default format exists; if it is null, every
            // group below is skipped too.
            if (style instanceof ParagraphStyle2) {
                // The base format stylesheet.
                PropertyBundle baseFormat = ((ParagraphStyle2) style)
                        .getDefaultFormat();
                if (baseFormat != null) {
                    StyleBase paraChanges;
                    paraChanges = baseFormat.getParagraphFormat();
                    ((PropertiesWriter) writer).writeIndentation(paraChanges);
                    paraChanges = baseFormat.getShadingFormat();
                    ((PropertiesWriter) writer).writeKerning(paraChanges);
                    paraChanges = baseFormat.getTabFormat();
                    ((PropertiesWriter) writer).writeFont(paraChanges);
                    writeBorderGroup(writer, PropertyId.GROUP_WHOLE_TABLE, ((ParagraphStyle2) style)
                            .getRunFormat());
                    writeBorderGroup(writer, PropertyId.GROUP_FIRST_ROW, ((ParagraphStyle2) style)
                            .getSpacing());
                    writeBorderGroup(writer, PropertyId.GROUP_LAST_ROW, ((ParagraphStyle2) style)
                            .getNumbering());
                    writeBorderGroup(writer, PropertyId.GROUP_FIRST_COL, ((ParagraphStyle2) style)
                            .getFrame());
                    writeBorderGroup(writer, PropertyId.GROUP_LAST_COL, ((ParagraphStyle2) style)
                            .getTabs());
                    writeBorderGroup(writer, PropertyId.GROUP_BAND1_VERT, ((ParagraphStyle2) style)
                            .getSecondAltFormat());
                    writeBorderGroup(writer, PropertyId.GROUP_BAND2_VERT, ((ParagraphStyle2) style)
                            .getAltFormat());
                    writeBorderGroup(writer, PropertyId.GROUP_BAND1_HORZ, ((ParagraphStyle2) style)
                            .getSecondaryFormat());
                    writeBorderGroup(writer, PropertyId.GROUP_BAND2_HORZ, ((ParagraphStyle2) style)
                            .getPrimaryFormat());
                    // Levels are written in the order 0, 1, 3, 2; changing this order changes the
                    // element order in the output.
                    writeBorderGroup(writer, PropertyId.GROUP_NE_CELL, ((ParagraphStyle2) style)
                            .getLevelFormat(0));
                    writeBorderGroup(writer, PropertyId.GROUP_NW_CELL, ((ParagraphStyle2) style)
                            .getLevelFormat(1));
                    writeBorderGroup(writer, PropertyId.GROUP_SW_CELL, ((ParagraphStyle2) style)
                            .getLevelFormat(3));
                    writeBorderGroup(writer, PropertyId.GROUP_SE_CELL, ((ParagraphStyle2) style)
                            .getLevelFormat(2));

                }
            }
        }
    }

    /**
     * Write all styles within the style sheet.
     * 
     * @param writer
     *            XML writer object
     * @throws IOException
     * @throws ParseFailureException
     */
    public void writeAllStyles(XmlWriter writer) throws ParseFailureException,
            IOException {
        Styles styles = context.getProperties().getStyles();
        // The shared style and styleIndex fields are overwritten on each pass, so this method must
        // not be re-entered while a style is being written.
        for (int i = 0; i < styles.size(); i++) {
            style = styles.getStyle(i);
            styleIndex = i;
            writeTo(writer);
        }
    }

    /**
     * Write all formatting of one property group.
     * 
     * @param writer
     *            XML output
     * @param type
     *            value of the group's type attribute
     * @param inst
     *            properties of the group (may be {@code null})
     * @throws IOException
     * @throws ParseFailureException
     */
    protected void writeBorderGroup(XmlWriter writer, byte[] type,
            PropertyBundle inst) throws ParseFailureException, IOException {
        /*
         * The group element carries its type as an attribute.
         */
        if (inst != null) {
            // A null bundle writes nothing. Otherwise the group element is written even if all of
            // its formats turn out empty.
            writer.writeStartTagWithNamedAttr(PropertyId.FORMAT_GROUP, PropertyId.TYPE, type);
            ((PropertiesWriter) writer).writeIndentation(inst.getParagraphFormat());
            ((PropertiesWriter) writer).writeKerning(inst.getShadingFormat());
            ((PropertiesWriter) writer).writeFont(inst.getTabFormat());
            ((PropertiesWriter) writer).writeKeep(inst.getBorderFormat());
            ((PropertiesWriter) writer).writeTabStops(inst.getFontFormat());
            writer.writeClosingTag(PropertyId.FORMAT_GROUP);
        }
    }

}
