/*
 * Handles a pict element. For the element's duration the XML parser is pointed at a
 * ParserListener. A shape child is dispatched to a ShapeHandler built with this object, which
 * accepts an image id through setImageId. Every other child goes to the parser's fallback handler.
 * When the element ends, the listener's read() and getPosition() results give a range, stored as a
 * PICTURE UnknownPropertyValue on the element listener under that image id.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ParserListener;
import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;
import com.lanrobex.office.word.ooxml.export.ElementKinds;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class PictureParser extends NamedHandler implements ImageIdListener {

    /**
     * Cleared at each start tag, set by setImageId, and used as the property name when the element
     * ends.
     */
    protected String pictureName;
    protected WeakReference contextRef;
    protected WeakReference shapeListenerRef;
    protected ShapeHandler shapeParser;

    public PictureParser(ElementListener elementListener, ParserListener parserListener) {
        super("pict");
        if (parserListener != null) {
            contextRef = new WeakReference(parserListener);
            if (elementListener != null)
                shapeListenerRef = new WeakReference(elementListener);
            // A shape handler exists only when a ParserListener was given.
            shapeParser = new ShapeHandler(this);
        }
    }

    @Override
    protected void finishElement(OfficeXmlParser parser) throws ParseException2 {
        super.finishElement(parser);
        parser.clearListener();
        // Records the stream range covered by the picture's content
        try {
            int end = ((ParserListener) contextRef.get()).read();
            // Example: if read() returns 500 and getPosition() returns 120, the value starts at
            // 120 with length 380.
            int start = (int) ((ParserListener) contextRef.get()).getPosition();
            UnknownPropertyValue value = new UnknownPropertyValue(ElementKinds.PICTURE, start, end - start);
            ((ElementListener) shapeListenerRef.get()).setProperty(pictureName, value);
        } catch (IOException e) {
            // The IOException is wrapped so the method keeps the parser's own checked exception
            // type.
            throw new ParseException2(e);
        }
    }

    @Override
    public void startElement(String localName, Attributes attrs, OfficeXmlParser parser) throws ParseException2 {
        super.startElement(localName, attrs, parser);
        // Reset so that a name from an earlier pict element is not carried into this one.
        pictureName = null;
        try {
            parser.setListener((ParserListener) contextRef.get());
        } catch (IOException e) {
            throw new ParseException2(e);
        }
    }

    @Override
    public void handleStart(OfficeXmlParser parser, String localName, Attributes attrs) throws ParseException2 {
        // The local name is qualified using attribute id -5 before the comparison, so only a child
        // whose qualified name is exactly shape reaches the shape handler.
        final String name = qualify(localName, parser.findAttributeById(-5));
        if (name.compareTo("shape") == 0)
            dispatch(shapeParser, parser, localName, attrs);
        else
            parser.useFallbackHandler();
    }

    @Override
    public void setImageId(String name) {
        pictureName = name;
    }
}
