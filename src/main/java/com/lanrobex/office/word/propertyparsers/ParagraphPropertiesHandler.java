/*
 * Collects the children of a paragraph-properties element into one DefaultProperties object and
 * hands it to a ParagraphPropertiesListener. startElement creates a fresh paragraphProps. The
 * child bindings built in initHandlers route each child to a parser that either calls back into
 * this class's sink methods or, for package helpers such as BidiHandler and ParagraphStyleHandler,
 * writes paragraphProps directly. flush passes the finished object on. The listener and the
 * WordReaderContext are reached only through weak references, and the context supplies the writer
 * for border and shading parsing, style lookups and numbering level indexes.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.docx.elements.BorderListener;
import com.lanrobex.office.word.docx.elements.IndHandler;
import com.lanrobex.office.word.docx.elements.IndSink;
import com.lanrobex.office.word.docx.elements.JcHandler;
import com.lanrobex.office.word.docx.elements.JcSink;
import com.lanrobex.office.word.docx.elements.NumPrHandler;
import com.lanrobex.office.word.docx.elements.NumPrSink;
import com.lanrobex.office.word.docx.elements.ParagraphBordersHandler;
import com.lanrobex.office.word.docx.elements.ShadingHandler;
import com.lanrobex.office.word.docx.elements.ShadingTarget;
import com.lanrobex.office.word.docx.elements.SpacingHandler;
import com.lanrobex.office.word.docx.elements.SpacingTarget;
import com.lanrobex.office.word.docx.elements.TabsHandler;
import com.lanrobex.office.word.docx.elements.TabStopsSink;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.handlers.ContentElement;
import com.lanrobex.office.word.handlers.TextElement;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ObjectList;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class ParagraphPropertiesHandler extends ElementHandler
		implements
		IndSink,
		JcSink,
		NumPrSink,
		ShadingTarget,
		SpacingTarget,
		TabStopsSink,
		BorderListener {


	
	/**
	 * Rebuilt on every startElement, so each element gets its own object. The sink methods and the
	 * package helper handlers all write into the object that the current element created, and a
	 * callback arriving before the first startElement would find it null.
	 */
	protected DefaultProperties paragraphProps;
	
	/**
	 * This listener is notified when there are new paragraph properties
	 */
	protected WeakReference listenerRef;
	/**
	 * Weak reference to the WordReaderContext. It is read by initHandlers for getWriter, by
	 * setNumbering for getLevelIndex and by ParagraphStyleHandler for countOf.
	 */
	protected WeakReference stylesRef;
	
	/**
	 * Binds this handler itself as the NumPrSink, so numPr results arrive in setNumbering below.
	 * initHandlers runs after this(...) because it reads stylesRef, which that call sets.
	 */
	public ParagraphPropertiesHandler(ParagraphPropertiesListener listener,
			WordReaderContext context
			) {
		this("pPr", listener, context);
		initHandlers(this);
	}
	
	/**
	 * Lets the caller receive numPr results in its own NumPrSink instead of this handler's
	 * setNumbering; every other child still reports here.
	 */
	public ParagraphPropertiesHandler(ParagraphPropertiesListener listener,
			WordReaderContext context,
			NumPrSink numPrSink 
			) {
		this("pPr", listener, context);
		initHandlers(numPrSink);
	}
	
	/**
	 * Builds no child bindings itself; children are bound only by initHandlers, which the two
	 * constructors above call. Both references are set only when context is non-null, so a null
	 * context leaves listenerRef and stylesRef null even when a listener is given.
	 */
	public ParagraphPropertiesHandler(String elementName, ParagraphPropertiesListener listener, WordReaderContext context
			) {
		super(elementName);
		if (context != null) {
			this.listenerRef = new WeakReference(listener);
			this.stylesRef = new WeakReference(context);
		}
	}

	/**
	 * Hands the object built since the last startElement to the listener, which receives the same
	 * instance this handler wrote into.
	 */
	@Override
	protected void flush(OfficeXmlParser x) {
		((ParagraphPropertiesListener)listenerRef.get()).accept(paragraphProps);
	}

	@Override
	public void startElement(String uri, Attributes attributes, OfficeXmlParser x)
			throws ParseException2 {
		super.startElement(uri, attributes, x);
		// Created after super.startElement and replaces the previous element's object, so no
		// property carries over from one paragraph to the next.
		paragraphProps = new DefaultProperties();
	}

	@Override
	public void setTabStops(ObjectList stops) {
		paragraphProps.setProperty(221, stops);
	}

	protected void initHandlers(NumPrSink numPrSink) {
		// Each binding wraps a child parser in a ColorElement under the child's name. On/off
		// children go through ContentElement and the style id goes through TextElement, while the
		// rest use dedicated parsers. The border and shading parsers receive the context's writer
		// here, so stylesRef must already be set when this runs.
		children = new ChildBinding[] {	
			new ColorElement
				("pStyle", new TextElement
						("pStyle", new ParagraphStyleHandler(this))
				),
			new ColorElement
				("keepNext", new ContentElement
					("keepNext", new KeepNextHandler(this))
				),
			new ColorElement
				("keepLines", new ContentElement
					("keepLines", new KeepLinesHandler(this))
				),
			new ColorElement
				("pageBreakBefore", new ContentElement
					("pageBreakBefore", new PageBreakBeforeHandler(this))
				),
			new ColorElement
				("numPr", new NumPrHandler(numPrSink)
				),
			new ColorElement
				("pBdr", new ParagraphBordersHandler(this,
						((WordReaderContext)this.stylesRef.get()).getWriter())
				),
			new ColorElement
				("shd", new ShadingHandler(this,
						((WordReaderContext)this.stylesRef.get()).getWriter())
				),
			new ColorElement
				("tabs", new TabsHandler(this)
				),
			new ColorElement
				("bidi", new ContentElement
					("bidi", new BidiHandler(this))
				),
			new ColorElement
				("spacing", new SpacingHandler(this)
				),
			new ColorElement
				("ind", new IndHandler(this)
				),
			new ColorElement
				("jc", new JcHandler(this)
				)
		};
	}

	/* implements SpacingTarget */
	@Override
	public void setSpacingAfter(IntProperty value) {
		paragraphProps.setProperty(204, value);
	}

	@Override
	public void setSpacingBefore(IntProperty value) {
		paragraphProps.setProperty(203, value);
	}

	/* implements BorderListener */
	@Override
	public void setBorder(String name, BorderValue value) {
		// Side names are matched exactly, top through bar, onto keys 214 to 219. Any other name is
		// ignored, and a null name throws because compareTo is called on it.
		if (name.compareTo("top") == 0) {
			paragraphProps.setProperty(214, value);
		}
		else if (name.compareTo("bottom") == 0) {
			paragraphProps.setProperty(215, value);
		}
		else if (name.compareTo("left") == 0) {
			paragraphProps.setProperty(216, value);
		}
		else if (name.compareTo("right") == 0) {
			paragraphProps.setProperty(217, value);
		}
		else if (name.compareTo("between") == 0) {
			paragraphProps.setProperty(218, value);
		}
		else if (name.compareTo("bar") == 0) {
			paragraphProps.setProperty(219, value);
		}
	}

	@Override
	public void setFirstLine(IntProperty hanging) {
		// setFirstLine and setHanging both write key 202, so whichever callback comes last decides
		// the stored value.
		paragraphProps.setProperty(202, hanging);
	}

	@Override
	public void setHanging(IntProperty hanging) {
		paragraphProps.setProperty(202, hanging);
	}

	@Override
	public void setAlignment(IntProperty key) {
		paragraphProps.setProperty(208, key);
	}

	@Override
	public void setLeft(IntProperty left) {
		paragraphProps.setProperty(200, left);
	}

	@Override
	public void setLineRule(IntProperty lineRule) {
		paragraphProps.setProperty(205, lineRule);
	}

	@Override
	public void setLineSpacing(IntProperty lineSpacing) {
		paragraphProps.setProperty(206, lineSpacing);
	}

	@Override
	public void setNumbering(int numId, int ilvl) {
		// The level number is translated through the context before it is stored:
		// getLevelIndex(ilvl) goes under key 209 and the raw numId under key 210. For numId 3 and
		// ilvl 0, key 210 holds 3 and key 209 holds whatever index the context gives for level 0.
		int counterIndex = ((WordReaderContext)stylesRef.get()).getLevelIndex(ilvl);
		paragraphProps.setProperty(209, IntProperty.of(counterIndex));
		paragraphProps.setProperty(210, IntProperty.of(numId));
	}

	@Override
	public void setRight(IntProperty right) {
		 paragraphProps.setProperty(201, right);
	}

	/* implements ShadingTarget */
	@Override
	public void setShadingColor(AutoIntValue shadingColor) {
		paragraphProps.setProperty(211, shadingColor);
	}

	@Override
	public void setShadingFill(AutoIntValue shadingFill) {
		paragraphProps.setProperty(212, shadingFill);
	}

	@Override
	public void setShadingPattern(IntProperty shadingPattern) {
		paragraphProps.setProperty(213, shadingPattern);
	}

}
