package com.lanrobex.office.word.ooxml.export;

import com.lanrobex.office.core.ExportException;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.xml.writer.XmlWriter;
import com.lanrobex.office.word.Subdocument;
import com.lanrobex.office.word.documentModel.DocumentPart;
import com.lanrobex.office.word.documentModel.DocumentProperties;
import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

/**
 * Services a Word exporter needs: counters, style counts, text and byte lookups by key, the
 * settings source, and body writing.
 */
public interface WordWriterContext {
    void setCounter(int key, int value);

    int getStyleCount(int key);

    int getIntValue(int key);

    Subdocument createSubdocument(DocumentPart part);

    XmlNamespace getRelationships();

    DocumentProperties getProperties();

    void setStyleFlags(int length, int styleCount);

    StreamSource getSettings();

    int getVersion();

    String getLabel(int key);

    void writeTo(XmlWriter writer);

    String getText(int key);

    void setRange(long begin, long end);

    LinkedList getEntries();

    void writeBody(XmlWriter writer, UnknownPropertyValue body);

    /**
     * Completes output and reports failure as an ExportException.
     */
    void flush() throws ExportException;

    boolean isEmpty();

    String resolveTarget(DocumentPart part);

    /**
     * Converting the text to bytes can throw UnsupportedEncodingException.
     */
    byte[] getBytes(int key) throws UnsupportedEncodingException;

    String getString(int key);
}
