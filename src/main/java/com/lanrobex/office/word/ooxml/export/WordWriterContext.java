/*
 * Declares what a Word writer draws on while producing output. It offers integer-keyed counters
 * and style data, header and footer registration that return strings, and conversion of picture
 * parts into subdocuments or targets. It also has methods that write through a supplied XmlWriter.
 * Only flush, createSubdocument and getBytes declare checked exceptions.
 */
package com.lanrobex.office.word.ooxml.export;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.xml.writer.XmlWriter;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

public interface WordWriterContext {
    void setCounter(int key, int value);

    int getStyleCount(int key);

    int getIntValue(int key);

    ImageSize createSubdocument(PictureData part) throws IOException;

    XmlNamespace getRelationships();

    Document2 getProperties();

    void setStyleFlags(int length, int styleCount);

    StreamSource getSettings();

    int getVersion();

    String addFooter(int key);

    void writeTo(XmlWriter writer);

    String addHeader(int key);

    void setRange(long begin, long end);

    /**
     * Returns a raw LinkedList, so callers must cast its elements themselves.
     */
    LinkedList getEntries();

    void writeBody(XmlWriter writer, UnknownPropertyValue body);

    /**
     * Completes output and reports failure as a ParseFailureException.
     */
    void flush() throws ParseFailureException;

    boolean isEmpty();

    String resolveTarget(PictureData part);

    byte[] getBytes(int key) throws UnsupportedEncodingException;

    String getStyleName(int key);
}
