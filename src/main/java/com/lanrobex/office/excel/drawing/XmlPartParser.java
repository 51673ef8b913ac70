/*
 * Base SAX handler for one package part: parse builds a namespace-aware reader with this object as
 * its content handler and reads the part from a ZipEntryStream whose entry the caller has already
 * opened. startElement pushes an ElementName from nameTable and calls the acceptStartElement hook;
 * endElement checks that the closing name matches the top of the stack, calls acceptEndElement and
 * pops. A rejected tag or a mismatched close sets errorCode, and parse returns true only when
 * shouldParse allows it, the read finishes and errorCode is still ErrNone. As a ProgressTracker it
 * exposes a startOffset..endOffset range and forwards progress to a weakly held converter.
 */
package com.lanrobex.office.excel.drawing;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Base SAX handler for a package part. It keeps the stack of open elements
 * and reports read progress.
 */
public class XmlPartParser implements ProgressTracker, ContentHandler {

	public XmlPartParser() {
		elementStack = new ArrayList();
		textBuffer = null;
		collectingText = false;
		documentEnded = false;
		errorCode = ParseError.ErrNone;
		saxParser = null;
		xmlReader = null;
		packageStream = null;
		nameTable = null;
		monitorRef = null;
		startOffset = 0;
		endOffset = 0;
	}

	/**
	 * SAX may deliver one text node in several chunks, so each piece is appended to what has been
	 * collected so far.
	 */
	protected void appendText(char[] ch, int start, int length) {
		String newText = new String(ch, start, length);
		if (textBuffer != null) {
			textBuffer = textBuffer.concat(newText);
		} else {
			textBuffer = new String(newText);
		}
	}

	protected ElementName currentElement() {
		ElementName result = null;
		final int idx = elementStack.size() - 1;
		if (idx >= 0) {
			result = (ElementName) elementStack.get(idx);
		}
		return result;
	}

	protected boolean acceptEndElement(String uri, String localName) {
		/*
		 * We allow anything to continue.
		 */
		return true;
	}

	protected boolean acceptStartElement(String uri, String localName,
			Attributes attributes) {
		/*
		 * Anything goes.
		 */
		return true;
	}

	/**
	 * With false here, the base parse returns false without reading anything; subclasses must
	 * return true to be parsed.
	 */
	protected boolean shouldParse() {
		/*
		 * Subclasses override this to enable parsing.
		 */
		return false;
	}
	
	public boolean parse( ZipEntryStream partStream )
	{
		boolean result = false;
		
		// Per-parse state is reset at the start of every call.
		textBuffer = null;
		collectingText = false;
		documentEnded = false;
		errorCode = ParseError.ErrNone;
		packageStream = partStream;	
		
		if( shouldParse() )
		{
			// pushElement takes its ElementName objects from this table, so it must exist before
			// the reader starts.
			nameTable = new NameTable();
			nameTable.initialize();

			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness supplies localName, which startElement and endElement prefer
			// over the prefixed qName.
			spf.setNamespaceAware(true);
			/*
			 * Parts come from untrusted files: do not resolve external
			 * entities where the parser allows turning that off.
			 */
			try {
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// not supported by this parser
			} catch (SAXException e) {
				// not supported by this parser
			}
			try {
				saxParser = spf.newSAXParser();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				return result;
			} catch (SAXException e) {
				e.printStackTrace();
				return result;
			}
			try {
				xmlReader = saxParser.getXMLReader();
			} catch (SAXException e) {
				e.printStackTrace();
				return result;
			}

			// The reader calls back into this object for every element and text event.
			xmlReader.setContentHandler(this);
			/*
			 * Report read progress through this parser.
			 */
			packageStream.setProgressTracker(this);
			InputSource chunk = new InputSource( packageStream );
			try {
				xmlReader.parse(chunk);
			} catch (IOException e) {
				e.printStackTrace();
				/*
				 * Close the entry and detach the tracker.
				 */ 
				packageStream.closeCurrentEntry();
				packageStream.setProgressTracker(null);
				return result;
			} catch (SAXException e) {
				e.printStackTrace();
				return result;
			}
			/*
			 * Close the entry and detach the tracker.
			 */ 
			packageStream.closeCurrentEntry();
			packageStream.setProgressTracker(null);

			// errorCode is set by the element callbacks during the read, so a well-formed part can
			// still fail here.
			if( errorCode == ParseError.ErrNone )
			{
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Returns false when the stack is already empty.
	 */
	protected boolean popElement() {
		boolean result = false;
		int index = elementStack.size() - 1;
		if (index >= 0) {
			elementStack.remove(index);
			result = true;
		}
		return result;
	}

	/**
	 * A null symbol pushes nothing.
	 */
	protected void pushElement(String symbol) {
		if (symbol != null) {
			ElementName anElement = nameTable.elementFor(symbol);
			elementStack.add(anElement);
		}
	}

	protected void clearText() {
		textBuffer = null;
	}
	
	public void setMonitor( ExcelDrawingConverter inConverter )
	{
		/*
		 * Keep only a weak reference to the converter.
		 */
		monitorRef = new WeakReference(inConverter);
		
		if( monitorRef != null )
		{
			/*
			 * Re-base the progress range on the converter's current progress.
			 */
			int length = endOffset - startOffset;
			// The range keeps its length but moves to start at the converter's current progress,
			// e.g. 0..500 with the converter at 2000 becomes 2000..2500.
			startOffset = ((ExcelDrawingConverter) monitorRef.get() ).getProgress();
			setEndOffset( length );
		}
	}

	// ContentHandler implementations.

	public void setDocumentLocator(Locator locator) {
	}

	public void startDocument() {
	}

	public void endDocument() {
		documentEnded = true;
	}

	public void startPrefixMapping(String prefix, String uri) {
	}

	public void endPrefixMapping(String prefix) {
	}
	
	public void setEndOffset( int inOffset )
	{
		if( inOffset <= 0)
			endOffset = startOffset; 

		/*
		 * Never go past the maximum progress.
		 */
		endOffset = startOffset + inOffset;
		// The end is capped at 10000: a start of 9500 with an offset of 1000 gives 10000 rather
		// than 10500.
		if( endOffset > 10000 )
			endOffset = 10000;
	}
	
	/**
	 * Reads 0 when no monitor is set.
	 */
	public int getProgress()
	{
		int result = 0;
		
		if( monitorRef != null  )
		{
			result  = ((ExcelDrawingConverter) monitorRef.get() ).getProgress();
		}
		
		return result;
	}
	
	public void setProgress( int inValue )
	{
		if( monitorRef != null )
		{
			((ExcelDrawingConverter) monitorRef.get() ).setProgress( inValue );
		}
	}

	public int getStart()
	{
		return startOffset;
	}

	public int getEnd()
	{
		return endOffset;
	}	

	
	/**
	 * The element is pushed before the hook runs, so acceptStartElement sees it as the current
	 * element.
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		if (localName != null) {
			qName = localName;
		}

		pushElement(qName);

		if (!acceptStartElement(uri, qName, attributes)) {
			errorCode = ParseError.EBadTag;
		}

	}

	/**
	 * The stack is popped only when the closing name matches the open element; a mismatch leaves
	 * the stack unchanged.
	 */
	public void endElement(String uri, String localName, String qName) {

		if (localName != null) {
			qName = localName;
		}

		{
			ElementName anElement = currentElement();
			if (anElement != null && anElement.matchesName(qName)) {
				if (!acceptEndElement(uri, qName)) {
					errorCode = ParseError.EBadTag;
				}
				popElement();
			} else {
				// the closing tag does not match the open element
				errorCode = ParseError.EBadXml;
			}
		}

	}

	/**
	 * Text is kept only while a subclass has set collectingText.
	 */
	public void characters(char[] ch, int start, int length) {
		if (collectingText) {
			appendText(ch, start, length);
		}

	}

	public void ignorableWhitespace(char[] ch, int start, int length) {
	}

	public void processingInstruction(String target, String data) {
	}

	public void skippedEntity(String name) {
	}

	/**
	 * One ElementName per open element, innermost last.
	 */
	protected ArrayList elementStack;
	protected String textBuffer;
	protected boolean collectingText;
	protected boolean documentEnded;
	public ParseError errorCode;
	protected SAXParser saxParser;
	protected XMLReader xmlReader;
	protected ZipEntryStream packageStream;
	protected NameTable nameTable;
	protected WeakReference monitorRef;
	protected int startOffset;
	protected int endOffset;
}
