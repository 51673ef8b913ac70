package com.lanrobex.office.word.ooxml.export;

import com.lanrobex.office.xml.writer.RawAttribute;
import com.lanrobex.office.xml.writer.XmlReadListener;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.util.HashSet;

/**
 * Copies a settings XML stream to the writer while skipping listed top-level children. The
 * exporter's own settings are inserted once, at the first child of the root element or at the
 * root's end if it has none.
 */
class WmlSettingsWriter implements XmlReadListener {
    final DocxExporter context;
    String namespacePrefix;
    boolean bodyWritten;
    int depth;
    /**
     * Holds local names, or prefixed names such as "m:mathPr" when the element lacks the root's
     * prefix, of children that are never copied.
     */
    HashSet ignoredElements;
    boolean writeElements;

    public WmlSettingsWriter(DocxExporter context) {
        this.ignoredElements = new HashSet();
        this.depth = 0;
        this.bodyWritten = false;
        this.writeElements = true;
        this.context = context;
        this.ignoredElements.add("compat");
        this.ignoredElements.add("docVars");
        this.ignoredElements.add("rsids");
        this.ignoredElements.add("m:mathPr");
        this.ignoredElements.add("uiCompat97To2003");
        this.ignoredElements.add("attachedSchema");
        this.ignoredElements.add("themeFontLang");
        this.ignoredElements.add("clrSchemeMapping");
        this.ignoredElements.add("doNotIncludeSubdocsInStats");
        this.ignoredElements.add("doNotAutoCompressPictures");
        this.ignoredElements.add("forceUpgrade");
        this.ignoredElements.add("captions");
        this.ignoredElements.add("readModeInkLockDown");
        this.ignoredElements.add("sl:schemaLibrary");
        this.ignoredElements.add("shapeDefaults");
        this.ignoredElements.add("doNotEmbedSmartTags");
        this.ignoredElements.add("decimalSymbol");
        this.ignoredElements.add("listSeparator");
    }

    @Override
    public void onEndElement(final XmlWriter writer, final String s) {
        // Depth 1 here means the root element is closing without any child having started, so the
        // exporter settings are still written before the closing tag.
        if (this.depth == 1 && !this.bodyWritten) {
            this.context.writeTo(writer);
        }
        if (this.writeElements) {
            writer.writeAsciiChar('<');
            writer.writeAsciiChar('/');
            writer.writeBytes(s.getBytes());
            writer.writeAsciiChar('>');
        }
        // Assumes startElement has already set namespacePrefix from a prefixed root. With an
        // unprefixed root it stays null and this line throws.
        final String substring = s.substring(this.namespacePrefix.length());
        // Writing resumes once a footnotePr or endnotePr element closes.
        if (substring.compareTo("footnotePr") == 0 || substring.compareTo("endnotePr") == 0) {
            this.writeElements = true;
        }
        --this.depth;
    }

    @Override
    public void onStartElement(final XmlWriter writer, final String s, final RawAttribute[] array) {
        if (this.depth == 0) {
            // 58 is the character ':'. For a root named "w:settings" the prefix becomes "w:" and
            // the namespace "w" is declared on the writer.
            final int lastIndex = s.lastIndexOf(58);
            if (lastIndex != -1) {
                this.namespacePrefix = s.substring(0, lastIndex + 1);
                writer.swapNamespace(new XmlNamespace(this.namespacePrefix.substring(0, lastIndex), "http://schemas.openxmlformats.org/wordprocessingml/2006/main"));
            }
        }
        // Runs only for the first child of the root. Everything the exporter writes goes ahead of
        // it, and bodyWritten keeps it from running twice.
        if (this.depth == 1 && !this.bodyWritten) {
            boolean included;
            if (this.namespacePrefix != null && s.startsWith(this.namespacePrefix)) {
                included = !this.ignoredElements.contains(s.substring(this.namespacePrefix.length()));
            } else {
                included = !this.ignoredElements.contains(s);
            }
            if (included && this.namespacePrefix != null && s.startsWith(this.namespacePrefix)) {
                final String substring = s.substring(this.namespacePrefix.length());
                // Both comparisons must match the same string, so this branch never runs and
                // writeElements is never cleared here.
                if (substring.compareTo("footnotePr") == 0 && substring.compareTo("endnotePr") == 0) {
                    this.writeElements = false;
                }
            }
            this.context.writeTo(writer);
            this.bodyWritten = true;
        }
        if (this.writeElements) {
            writer.writeAsciiChar('<');
            writer.writeBytes(s.getBytes());
            for (int i = 0; i < array.length; ++i) {
                writer.writeAsciiChar(' ');
                writer.writeBytes(array[i].name.getBytes());
                writer.writeAsciiChar('=');
                writer.writeAsciiChar('\"');
                writer.writeText((CharSequence) array[i].value);
                writer.writeAsciiChar('\"');
            }
            writer.writeAsciiChar('>');
        }
        else {
            // Depth grows only while output is suppressed, yet endElement decrements on every
            // close. The depth checks therefore depend on writeElements staying true.
            ++this.depth;
        }
    }

    @Override
    public void onText(final XmlWriter writer, final String s) {
        if (this.writeElements) {
            writer.writeText((CharSequence) s);
        }
    }
}
