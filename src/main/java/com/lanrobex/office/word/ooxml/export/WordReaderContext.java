/*
 * Declares the operations a Word reader context offers while a document is parsed. It extends
 * ReaderContext with begin and end calls for the styles, numbering, footnotes and settings
 * sections, and with setters that pass parsed property objects into the model. It also has lookups
 * that turn names or ids into integer codes, and getters for the document, package and theme
 * objects. Only setAttribute and readInteger declare ParseException2, so they are the only methods
 * here that can stop parsing with a checked exception.
 */
package com.lanrobex.office.word.ooxml.export;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.core.ReaderContext;
import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.word.documentModel.DocumentOperations;
import com.lanrobex.office.word.documentModel.DocumentWriter2;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.documentModel.properties.TableProperties;
import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.documentModel.properties.TabStop;
import com.lanrobex.office.word.documentModel.properties.ListCodes;
import com.lanrobex.office.word.documentModel.properties.TableCodes;

import java.util.LinkedList;

public interface WordReaderContext extends ReaderContext {
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_ZERO = 0;

    void beginStyles();

    void endStyles();

    /**
     * The definition's styleKind may be null when its type string matched none of the four names
     * StyleDefinition recognizes, so implementations must allow for that.
     */
    void addStyle(StyleDefinition style);

    void endNumbering();

    void setParagraphFormat(int kind, PropertyValue value);

    Theme getWriter();

    void addRawPart(TabStop tab);

    void setProperty(String name, String value);

    void beginTag(String tag);

    void setTableRowProperties(FrameProperties row);

    void pushElement(String tag);

    int lookupStyleId(int kind, String id);

    void addHyperlink(String hyperlinkId, String hyperlinkUrl, String docHyperlinkId, String hyperlinkDefaultName);

    void beginFootnotes();

    void endFootnotes();

    void endTag(String tag);

    void appendRunProperties(TableCodes run);

    void setTableProperties(TableProperties table);

    void skipElement(String tag);

    DocumentOperations getPackage();

    void clearNumberingLevel(PropertyGroup page, int level);

    int getOffset(int id);

    int lookupValue(int kind, String id);

    void clearTableProperties(TableProperties table);

    int getValueOf(String enumeration);

    void setCharacterFormat(int kind, ListCodes value);

    void beginSettings();

    void endSettings();

    void setState(int state);

    int getTypeCode(String type);

    /**
     * May throw ParseException2, so attribute values can be rejected while parsing.
     */
    void setAttribute(String name, String value) throws ParseException2;

    /**
     * The list is a raw LinkedList, so the compiler does not check what type its elements are.
     */
    void setNamespaceDeclarations(int kind, LinkedList value);

    int countOf(String name);

    boolean isKnownElement(String tag);

    /**
     * Throws ParseException2 instead of returning a default when the value cannot be read as an
     * integer.
     */
    int readInteger(String name) throws ParseException2;

    void setNumberingLevel(PropertyGroup value, int level);

    void beginNumbering();

    DocumentWriter2 getDocument();

    void setSectionProperties(SectionPropertyIds page);

    int getLevelIndex(int index);

    void setNamespace(int typeCode, XmlNamespace value);

    int getIndexOf(String string);
}
