/*
 * Parses one p element and writes it through the DocumentWriter2 of the reader context.
 * startElement clears the per-paragraph state and installs a ParagraphStartHandler. That handler
 * sends pPr to a ParagraphPropertiesHandler and every other child to ParagraphChildHandler, which
 * tries parseStructural, then parseBookmarkOrComment, then parseFieldOrLink. When the pPr handler
 * flushes, applyProps begins the paragraph and keeps the run and section properties for later.
 * flush appends the paragraph mark, closes the run and the paragraph, and writes a section when
 * section properties were reported. The helper handlers reach this parser through WeakReferences
 * and read its fields directly.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.ElementEndHandler;
import com.lanrobex.office.parser.EndHandler;
import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ScopedHandler;
import com.lanrobex.office.parser.StartTagHandler;
import com.lanrobex.office.parser.StateEndHandler;
import com.lanrobex.office.word.documentModel.DocumentWriter2;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Reads a p element and writes the paragraph to the document.
 */
public class ParagraphParser extends ScopedHandler implements ParagraphListener {
	/**
	 * Created lazily by ParagraphStartHandler on the first pPr of each paragraph and reset to null
	 * in startElement, so properties never carry over from one paragraph to the next.
	 */
	protected ParagraphPropertiesHandler pPrHandler;
	/**
	 * The styleProps argument of applyProps. It stays null until that call and is cleared again by
	 * each startElement.
	 */
	protected CharacterPropertyIds props;
	protected WeakReference context;
	/**
	 * The section argument of applyProps. When it is non-null, flush writes a section after the
	 * paragraph.
	 */
	protected SectionPropertyIds numbering;
	protected EndHandler pendingHandler;
	protected EndHandler smartTagHandler;
	protected EndHandler customXmlHandler;
	protected EndHandler sdtHandler;
	protected EndHandler sdtContentHandler;
	protected EndHandler fieldEndHandler;
	protected StartTagHandler elementHandler;
	protected ParagraphChildHandler childHandler;
	protected RunTextParser runHandler;
	protected DeleteHandler deleteHandler;
	protected InsHandler insertHandler;
	protected HyperlinkEndHandler hyperlinkEndHandler;

	public ParagraphParser(WordReaderContext readerContext) {
		super("p");
		context = new WeakReference(readerContext);

		// The end and start helpers are built once and reused for every paragraph. Those that take
		// this parser keep only a WeakReference to it.
		smartTagHandler = new StateEndHandler(this, "smartTag");
		customXmlHandler = new StateEndHandler(this, "customXml");
		sdtContentHandler = new ElementEndHandler(this, "sdtContent");
		sdtHandler = new ElementEndHandler(this, "sdt");
		fieldEndHandler = new FieldSimpleEndHandler(this);
		elementHandler = new SdtContentHandler(this);
		childHandler = new ParagraphChildHandler(this);
		hyperlinkEndHandler = new HyperlinkEndHandler(this);
		// The run, deletion and insertion parsers receive the reader context instead of this
		// parser, and parseStructural starts them as child handlers.
		runHandler = new RunTextParser(readerContext);
		deleteHandler = new DeleteHandler(readerContext);
		insertHandler = new InsHandler(readerContext);
	}

	/**
	 * Starts a new handler for one of eight range markers (bookmark, comment-range,
	 * move-from-range and move-to-range starts and ends) and returns whether the name matched. Any
	 * other name returns false and starts nothing.
	 */
	boolean parseBookmarkOrComment(OfficeXmlParser xpp, String uri, Attributes attrs)
			throws ParseException2 {
		boolean handled = false;
		String name = localName(uri, xpp);
		NamedElementHandler handler = null;

		if (name.compareTo("bookmarkStart") == 0) {
			handler = new BookmarkStartHandler((WordReaderContext) context
					.get());
			handled = true;
		} else if (name.compareTo("bookmarkEnd") == 0) {
			handler = new BookmarkEndHandler((WordReaderContext) context.get());
			handled = true;
		} else if (name.compareTo("commentRangeStart") == 0) {
			handler = new CommentRangeStartHandler((WordReaderContext) context
					.get());
			handled = true;
		} else if (name.compareTo("commentRangeEnd") == 0) {
			handler = new CommentRangeEndHandler((WordReaderContext) context
					.get());
			handled = true;
		} else if (name.compareTo("moveFromRangeStart") == 0) {
			handler = new MoveFromRangeStartHandler((WordReaderContext) context
					.get());
			handled = true;
		} else if (name.compareTo("moveFromRangeEnd") == 0) {
			handler = new MoveFromRangeEndHandler((WordReaderContext) context
					.get());
			handled = true;
		} else if (name.compareTo("moveToRangeStart") == 0) {
			handler = new MoveToRangeStartHandler((WordReaderContext) context
					.get());
			handled = true;
		} else if (name.compareTo("moveToRangeEnd") == 0) {
			handler = new MoveToRangeEndHandler((WordReaderContext) context
					.get());
			handled = true;
		}
		// The cast and the start run only after a name matched, so handler is never null at this
		// point.
		if (handled)
			startChildHandler((ElementHandler2) handler, xpp, uri, attrs);
		return handled;
	}

	/**
	 * Structural children are tried before range markers. ParagraphChildHandler falls through to
	 * parseFieldOrLink only when this returns false.
	 */
	boolean parseInlineOrStructural(OfficeXmlParser xpp, String uri, Attributes attrs)
			throws ParseException2 {
		if (!parseStructural(xpp, uri, attrs)) {
			return parseBookmarkOrComment(xpp, uri, attrs);
		}
		return true;
	}

	/**
	 * Returns true for r, del, ins, smartTag, customXml and sdt. Runs and revisions get a child
	 * handler. smartTag and customXml push only an end handler and install no new start handler.
	 * sdt also pushes SdtContentHandler, so that only its sdtContent child is read.
	 */
	public boolean parseStructural(OfficeXmlParser xpp, String uri, Attributes attrs)
			throws ParseException2 {
		String name = localName(uri, xpp);
		boolean handled = true;

		if (name.compareTo("r") == 0) {
			startChildHandler(runHandler, xpp, uri, attrs);
		} else if (name.compareTo("del") == 0) {
			startChildHandler(deleteHandler, xpp, uri, attrs);
		} else if (name.compareTo("ins") == 0) {
			startChildHandler(insertHandler, xpp, uri, attrs);
		} else if (name.compareTo("smartTag") == 0) {
			pushEndHandler(smartTagHandler);
		} else if (name.compareTo("customXml") == 0) {
			pushEndHandler(customXmlHandler);
		} else if (name.compareTo("sdt") == 0) {
			pushEndHandler(sdtHandler);
			pushStartHandler(elementHandler);
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Pushes hyperlinkEndHandler before reading any attributes, so the matching close tag pops it.
	 * The id attribute is looked up using the prefix of the attribute that xpp finds for id -200.
	 * Both id and anchor are passed to setAttribute on the context, and id is null when that
	 * attribute is absent.
	 */
	void parseHyperlink(OfficeXmlParser xpp, String uri, Attributes attrs)
			throws ParseException2 {
		pushEndHandler(hyperlinkEndHandler);

		String nsPrefix = xpp.findAttributeById(-200).getPrefix();
		String id = attrs.getValue(nsPrefix + "id");

		String anchor = readAttribute(attrs, "anchor", xpp);
		((WordReaderContext) context.get()).setAttribute(id, anchor);
	}

	/**
	 * Handles the children that no earlier step claimed: fldSimple and hyperlink. Every other name
	 * goes to the fallback handler of the parser.
	 */
	void parseFieldOrLink(OfficeXmlParser xpp, String uri, Attributes attrs)
			throws ParseException2 {
		String name = localName(uri, xpp);
		if (name.compareTo("fldSimple") == 0) {
			// The context calls run in a fixed order: beginNumbering, then pushElement (only when
			// instr is present), then endStyles. FieldSimpleEndHandler calls endSettings when the
			// element closes.
			String instr = readAttribute(attrs, "instr", xpp);
			((WordReaderContext) context.get()).beginNumbering();
			if (instr != null)
				((WordReaderContext) context.get()).pushElement(instr);
			((WordReaderContext) context.get()).endStyles();
			pushEndHandler(fieldEndHandler);
		} else if (name.compareTo("hyperlink") == 0) {
			parseHyperlink(xpp, uri, attrs);
		} else {
			xpp.useFallbackHandler();
		}
	}

	/**
	 * Reads property 131 from the run properties. The result is false when there are no run
	 * properties or the property is unset.
	 */
	protected boolean isVanished() {
		boolean vanished = false;
		if (props != null) {
			BooleanValue flag = (BooleanValue) props.getProperty(131);
			vanished = !(flag == null) ? flag.getValue() : false;
		}
		return vanished;
	}

	@Override
	public void applyProps(DefaultProperties props, CharacterPropertyIds styleProps,
			SectionPropertyIds section) {
		// The paragraph begins here, not in startElement, because its properties are known only
		// once the pPr handler flushes. beginParagraph is reached only by this route.
		DocumentWriter2 writer = ((WordReaderContext) context.get())
				.getDocument();
		writer.beginParagraph(props);

		this.props = styleProps;
		this.numbering = section;
	}

	@Override
	public void flush(OfficeXmlParser xpp) {
		DocumentWriter2 writer = ((WordReaderContext) context.get())
				.getDocument();

		isVanished();
		// The paragraph mark is written as a newline. A run is opened with the run properties only
		// when some were reported, but endRun and endParagraph are called in every case.
		writer.appendText("\n");

		if (props != null) {
			writer.beginRun(props);
		}

		writer.endRun();
		writer.endParagraph();

		// Section properties reported with this paragraph are written right after it, as a
		// beginSection and endSection pair with nothing between them.
		if (numbering != null) {
			writer.beginSection(numbering);
			writer.endSection();
		}
	}

	@Override
	public void startElement(String uri, Attributes atts, OfficeXmlParser xpp)
			throws ParseException2 {
		super.startElement(uri, atts, xpp);

		// The per-paragraph state is reset after the superclass has started the element. The start
		// handler is replaced so that every paragraph begins with pPr dispatch.
		pPrHandler = null;
		startHandler = new ParagraphStartHandler(this);
		props = null;
		numbering = null;
	}
}
