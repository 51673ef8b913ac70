/*
 * Parses a run ("r") element into DocumentWriter2 calls. rPr goes to a RunPropertiesParser that
 * reports back through setRunProperties. Other children are looked up by local name in handlerMap,
 * whose handlers call back into the methods here. Plain text is written at once and counted in
 * pendingTextLength until flushPendingText closes it with the run's properties. Breaks, note
 * markers, symbols and drawings are each written as a separate run carrying a copy of those
 * properties plus their own ids. A footnote or endnote reference can instead be held as a delayed
 * property, which the next text or symbol run picks up.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.AbstractNamedHandler;
import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ParserListener;
import com.lanrobex.office.word.documentModel.DocumentWriter2;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.SizeValue;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.drawing.DrawingHandler;
import com.lanrobex.office.word.handlers.EmptyElement;

import java.lang.ref.WeakReference;
import java.nio.CharBuffer;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class RunTextParser extends AbstractNamedHandler implements RunPropertiesListener, ElementListener {
	protected WeakReference contextRef;
	protected DocumentWriter2 writer;
	protected RunPropertiesParser runPropertiesHandler;
	/**
	 * inRunProperties is true while a delayed property waits; most callbacks then write nothing
	 * until appendText or setSymbol consumes it.
	 */
	protected boolean inChildElement, inRunProperties;
	/**
	 * Characters written since the last close; zero means flushPendingText has nothing to close.
	 */
	protected int pendingTextLength;
	protected CharacterPropertyIds runProperties;
	/**
	 * The delayed property's value and id, set by setPendingProperty and read only while
	 * inRunProperties is true.
	 */
	protected int pendingIndex;
	protected int pendingPropertyId;

	/**
	 * Built once, on the first onStart, and reused for every later run.
	 */
	protected HashMap handlerMap;

	/**
	 * Scratch buffer; setSymbol only uses index 0.
	 */
	protected char[] charBuffer;

	/**
	 * Set from outside through setHyperlink and setRevision; flushPendingText copies the strings
	 * into runProperties when a flag is true.
	 */
	boolean hasHyperlink = false;
	String hyperlinkFirst = "";
	String hyperlinkSecond = "";
	boolean hasRevision = false;
	String revisionFirst = "";
	String revisionSecond = "";

	public RunTextParser(WordReaderContext context) {
		super("r");
		// With a null context, no reference, properties handler or buffer is created.
		if (context == null) {
			return;
		}

		this.contextRef = new WeakReference(context);
		this.runPropertiesHandler = new RunPropertiesParser(this, context);
		this.charBuffer = new char[20];
	}

	/**
	 * Adds the hyperlink and revision ids to runProperties itself, not a copy, so they stay on it
	 * for the rest of this run. Then it calls startRun only if there are properties, and always
	 * calls endRun. Does nothing while no text is pending.
	 */
	private void flushPendingText() {
		if (pendingTextLength > 0) {
			if(hasHyperlink){
				if(runProperties == null)
					runProperties = new CharacterPropertyIds();
				runProperties.put(131, BooleanValue.TRUE);
				runProperties.put(1810, new StringValue(hyperlinkFirst));
				runProperties.put(1812, new StringValue(hyperlinkSecond));
			}
			if(hasRevision){
				if(runProperties == null)
					runProperties = new CharacterPropertyIds();
				runProperties.put(132, BooleanValue.TRUE);
				runProperties.put(1811, new StringValue(revisionFirst));
				runProperties.put(1813, new StringValue(revisionSecond));
			}
			if(runProperties != null)
				writer.startRun(runProperties);
			writer.endRun();
			// Reset so that a second flush before new text does nothing.
			pendingTextLength = 0;
		}
	}

	private void setPendingProperty(int type, int property, String text, boolean delayed) {
		// -1 is the callers' not-found lookup result; a second delayed property is also dropped
		// while one already waits.
		if (inRunProperties || type == -1) {
			return;
		}

		// Pending text is closed first, so it keeps the plain run properties and does not get the
		// marker's id.
		flushPendingText();

		if (!delayed) {
			CharacterPropertyIds props;
			if (runProperties != null) {
				props = (CharacterPropertyIds)runProperties.copy();
			} else {
				props = new CharacterPropertyIds();
			}
			writer.writeText(text);

			props.put(property, IntProperty.of(type));
			writer.startRun(props);
			writer.endRun();
		} else {
			// Nothing is written now; the next appendText or setSymbol puts property = type on its
			// run.
			inRunProperties = true;
			pendingIndex = type;
			pendingPropertyId = property;
		}
	}

	public void handleChildStart(OfficeXmlParser reader, String name, Attributes attrs)
			throws ParseException2 {
		String localName = resolveName(name, reader);
		// Names with no handler go to the fallback handler and are not processed by this class.
		ElementHandler2 handler = (ElementHandler2)handlerMap.get(localName);
		if (handler != null) {
			dispatch(handler, reader, name, attrs);
		} else {
			reader.useFallbackHandler();
		}
	}

	/**
	 * Each handler gets this parser or the context fetched at this moment, so it keeps the context
	 * from the first onStart.
	 */
	protected void registerHandlers() {
		handlerMap = new HashMap();
		handlerMap.put("br", new BreakHandler(this));
		handlerMap.put("t", new TextRunHandler(this));
		handlerMap.put("delText", new DeletedTextHandler(this));
		handlerMap.put("noBreakHyphen", new EmptyElement("noBreakHyphen", new NoBreakHyphenHandler(this)));
		handlerMap.put("softHyphen", new EmptyElement("softHyphen", new SoftHyphenHandler(this)));
		handlerMap.put("separator", new EmptyElement("separator", new SeparatorHandler(this)));
		handlerMap.put("continuationSeparator", new EmptyElement("continuationSeparator", new ContinuationSeparatorHandler(this)));

		handlerMap.put("footnoteReference", new FootnoteReferenceHandler(this));
		handlerMap.put("endnoteReference", new EndnoteReferenceHandler(this));
		handlerMap.put("commentReference", new CommentReferenceHandler(this));
		handlerMap.put("footnoteRef", new EndnoteRefEndHandler(this));
		handlerMap.put("endnoteRef", new EndnoteRefHandler(this));
		handlerMap.put("annotationRef", new AnnotationRefParser(this));

		handlerMap.put("sym", new SymHandler(this));
		handlerMap.put("tab", new TabHandler(this));

		handlerMap.put("object", new ObjectHandler(this, (com.lanrobex.office.parser.ParserListener)
				contextRef.get()));
		handlerMap.put("pict", new PictureParser(this, (com.lanrobex.office.parser.ParserListener)
				contextRef.get()));
		handlerMap.put("fldChar", new FldCharHandler((WordReaderContext)contextRef.get()));
		handlerMap.put("instrText", new InstrTextHandler((WordReaderContext)contextRef.get()));

		handlerMap.put("drawing", new DrawingHandler(this, (ParserListener) contextRef.get()));
	}

	@Override
	public void setRunProperties(CharacterPropertyIds props) {
		this.runProperties = props;
	}

    @Override
    protected void onEnd(OfficeXmlParser reader) throws ParseException2  {
        super.onEnd(reader);
        // Flushed before clearing so the last text gets this run's properties; hasHyperlink and
        // hasRevision are not reset and carry into later runs.
        flushPendingText();
        runProperties = null;
    }

    @Override
    public void onStart(String uri, Attributes attrs, OfficeXmlParser reader)
        throws ParseException2 {
            super.onStart(uri, attrs, reader);
            inChildElement = false;
            // pendingTextLength and inChildElement are reset for each run but inRunProperties is
            // not, so a delayed property still waiting carries over to the next run.
            pendingTextLength = 0;
            if (handlerMap == null) {
                registerHandlers();
            }
            // The writer is re-read from the context at every run start.
            writer = ((WordReaderContext)contextRef.get()).getDocument();
    }

    public void onCommentReference(String name)  {
        flushPendingText();
        // Flushes, then for a name the context does not report as known asks it to skip that
        // element and end the tag.
        if (!((WordReaderContext)contextRef.get()).isKnownElement(name)) {
            ((WordReaderContext)contextRef.get()).skipElement(name);
            ((WordReaderContext)contextRef.get()).endTag(name);
        }
    }

    @Override
    public void handleStart(OfficeXmlParser reader, String name, Attributes attrs)
        throws ParseException2 {
            String localName = resolveName(name, reader);
            // rPr goes to the properties parser and does not set inChildElement.
            if (localName.compareTo("rPr") == 0) {
                dispatch(runPropertiesHandler, reader, name, attrs);
            } else {
                inChildElement = true;
                handleChildStart(reader, name, attrs);
            }
    }

	@Override
	public void handleAnnotationRef() {
		if (!inRunProperties) {
			appendSymbolRun("\ue00a");
		}
	}

	@Override
	public void onColumnBreak() {
		if (!inRunProperties) {
			appendSymbolRun("\ue001");
		}
	}

	@Override
	public void onFootnoteReference(String type, boolean delayed) {
		// The context maps the type to an index; -1 means no property is written.
		int listId = ((WordReaderContext)contextRef.get()).getIndexOf(type);
		setPendingProperty(listId, 125, "\ue004",
				delayed);
	}

	@Override
	public void onEndnoteReference() {
		if (!inRunProperties) {
			appendSymbolRun("\ue007");
		}
	}

	@Override
	public void onEndnoteReference(String type, boolean delayed) {
		int endnoteListSize = ((WordReaderContext)contextRef.get()).getValueOf(type);
		setPendingProperty(endnoteListSize, 124, "\ue003",
				delayed);
	}

	@Override
	public void onEndnoteRefEnd() {
		if (!inRunProperties) {
			appendSymbolRun("\ue006");
		}
	}

    @Override
    public void addDrawing(String shapeId, int width, int height, boolean simple, int type,
    		UnknownPropertyValue cropRect) throws ParseException2 {
        // The whole drawing is dropped while a delayed property waits.
        if (!inRunProperties) {
            flushPendingText();
            CharacterPropertyIds character = new CharacterPropertyIds();
            if (runProperties != null) {
                character = (CharacterPropertyIds)runProperties.copy();
            }
            // Id 121 holds the context's integer for the shape id.
            character.put(121, IntProperty.of(((WordReaderContext)contextRef.get()).readInteger(shapeId)));
            // Size is stored only when both values are non-negative; setProperty passes -1, -1, so
            // it stores none.
            if ((width >= 0) && (height >= 0)) {
                character.put(122,
                        new SizeValue(width, height));
            }
            // The crop rectangle goes under id 1 only when one is given.
            if (cropRect != null) {
            	character.put(1, cropRect);
            }
            writer.writeText("\ue005");
            writer.startRun(character);
            writer.endRun();
            ((WordReaderContext)contextRef.get()).setState(type);
        }
    }

	@Override
	public void setObject(String shapeId, int width, int height, UnknownPropertyValue cropRect) throws ParseException2 {
		if (!inRunProperties) {
			addDrawing(shapeId, width, height, false, 0, cropRect);
		}
	}

	@Override
	public void onPageBreak() {
		if (!inRunProperties) {
			appendSymbolRun("\ue000");
		}
	}

	@Override
	public void setProperty(String shapeId, UnknownPropertyValue cropRect) throws ParseException2 {
		if (!inRunProperties) {
			addDrawing(shapeId, -1, -1, false, 0, cropRect);
		}
	}

	/**
	 * Writes text as its own run with a copy of the run properties plus id 126 set true, after
	 * closing any pending text so the two stay apart.
	 */
	protected void appendSymbolRun(String text) {
		CharacterPropertyIds prop;
		if (runProperties != null) {
			prop = (CharacterPropertyIds)runProperties.copy();
		} else {
			prop = new CharacterPropertyIds();
		}
		prop.put(126, BooleanValue.TRUE);
		this.flushPendingText();
		writer.startRun(prop);
		writer.writeText(text);
		writer.endRun();
	}

	@Override
	public void setSymbol(String symbol, int code) {
		if (symbol == null) {
			// Without a font name, the code's low 16 bits are added as plain text, e.g. 0x1F600
			// becomes 0xF600.
			charBuffer[0] = (char)(code & 0xffff);
			appendText(charBuffer, 0, 1);
		} else {
			// With a font name, its type code goes under ids 100 and 103, and a waiting delayed
			// property is put on this run too.
			int index = ((WordReaderContext)contextRef.get()).getTypeCode(symbol);
			CharacterPropertyIds prop;
			if (runProperties != null) {
				prop = (CharacterPropertyIds)runProperties.copy();
			} else {
				prop = new CharacterPropertyIds();
			}
			prop.put(100, IntProperty.of(index));
			prop.put(103, IntProperty.of(index));
			flushPendingText();
			if (inRunProperties) {
				inRunProperties = false;
				prop.put(pendingPropertyId, IntProperty.of(pendingIndex));
			}
			writer.startRun(prop);
			charBuffer[0] = (char)(code & 0xffff);
			CharBuffer buffer = CharBuffer.wrap(charBuffer, 0, 1);
			writer.writeText(buffer);
			writer.endRun();
		}
	}

	@Override
	public void complete() {
		if (!inRunProperties) {
			writer.writeText("\t");
			pendingTextLength += 1;
		}
	}

	@Override
	public void onLineBreak() {
		if (!inRunProperties) {
			appendSymbolRun("\ue002");
		}
	}

	@Override
	public void appendText(char[] block, int pos, int length){

		pendingTextLength += length;
		CharBuffer buffer = CharBuffer.wrap(block, pos, length);
		writer.writeText(buffer);
		// e.g. a delayed footnote (id 125, index 3) followed by "12" writes "12" and closes it at
		// once with id 125 = 3. It then clears the count so flushPendingText won't close the text
		// again.
		if (inRunProperties) {
			inRunProperties = false;
			// The delayed property goes on this text's run, with a copy of the run properties if any.
			CharacterPropertyIds prop = new CharacterPropertyIds();
			if (runProperties != null) {
				prop = (CharacterPropertyIds)runProperties.copy();
			}
			prop.put(pendingPropertyId, IntProperty.of(pendingIndex));
			writer.startRun(prop);
			writer.endRun();
			pendingTextLength = 0;
		}
	}
	/**
	 * The strings change only when first is true, so turning the flag off keeps the old values.
	 */
	public void setHyperlink(boolean first, String second, String third){
		hasHyperlink = first;
		if(hasHyperlink){
			hyperlinkFirst = second;
			hyperlinkSecond = third;
		}
	}

	/**
	 * Unlike setHyperlink, this replaces both strings whatever first is.
	 */
	public void setRevision(boolean first, String second, String third){
		hasRevision = first;
		revisionFirst = second;
		revisionSecond = third;
	}

}
