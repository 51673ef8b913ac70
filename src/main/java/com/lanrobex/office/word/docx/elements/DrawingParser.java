/*
 * Forwards a "drawing" element to the WordReaderContext. onStart makes the context the reader's
 * listener and passes it the start tag. handleEnd detaches it, passes the end tag, then records a
 * BACKGROUND TabStop over the range the context reports. All child elements go to the fallback
 * handler.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.NamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ParserListener;
import com.lanrobex.office.word.documentModel.properties.TabStop;
import com.lanrobex.office.word.ooxml.export.ElementKinds;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class DrawingParser extends NamedHandler {

	/**
	 * Weak, so the context must be kept alive elsewhere for the whole parse; a null context leaves
	 * this field null.
	 */
	protected WeakReference contentRef;

	public DrawingParser(WordReaderContext content) {
		super("drawing");
		if (content == null)
			return;
		this.contentRef = new WeakReference(content);
	}

	@Override
	public void onStart(String uri, Attributes attrs, OfficeXmlParser reader)
			throws ParseException2 {
		super.onStart(uri, attrs, reader);
		
		ParserListener component = (ParserListener)this.contentRef.get();
		try {
			reader.setListener(component);
			component.startElement(uri, attrs);
		} catch (IOException e) {
			throw new ParseException2(e);
		}
	}

    @Override
    public void handleEnd(OfficeXmlParser reader, String name) throws ParseException2 {
        super.handleEnd(reader, name);
        ParserListener component = (ParserListener) contentRef.get();
        // Any IOException from the context, at either level, is rethrown wrapped in
        // ParseException2.
        try {
            reader.clearListener();
            component.endElement(name);
            try {
                int pos2 = component.read();
                int pos1 = (int) component.getPosition();
                // The offset is getPosition() and the length is read() minus it, e.g. read() 500
                // and position 380 give TabStop(BACKGROUND, 380, 120).
                TabStop stop = new TabStop(ElementKinds.BACKGROUND, pos1, pos2 - pos1);
                ((WordReaderContext) contentRef.get()).addRawPart(stop);
            } catch (IOException e) {
                throw new ParseException2(e);
            }
        } catch (IOException e) {
            throw new ParseException2(e);
        }
    }

	@Override
	public void handleStart(OfficeXmlParser reader, String name, Attributes attrs) {
		reader.useFallbackHandler();
	}
}
