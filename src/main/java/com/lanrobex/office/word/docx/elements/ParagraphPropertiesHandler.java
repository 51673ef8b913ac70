/*
 * Collects the children of a pPr element into a new DefaultProperties, with one property id per
 * setting, through the sink interfaces it implements. The child handlers are bound in initHandlers
 * and either call these setters or write props directly through this handler. Run properties and
 * section properties are kept apart in styleRef and numbering. On flush, if a pPrChange was seen,
 * applyDefaults fills in explicit values, and then all three sets go to the ParagraphListener.
 * startElement has to run before any setter, because props is created there.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DocumentPropertyIds;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ObjectList;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.handlers.ContentElement;
import com.lanrobex.office.word.handlers.TextElement;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Reads a pPr element into paragraph properties and passes them to the
 * paragraph listener.
 */
public class ParagraphPropertiesHandler extends ElementHandler implements
		IndSink, JcSink, NumPrSink, ParagraphPropertiesChangeListener,
		RunPropertiesListener, SectionListener, ShadingTarget, SpacingTarget,
		TabStopsSink, BorderListener {

	/**
	 * Created in startElement. Every setter and every small child handler writes into it, and
	 * flush passes it to the listener.
	 */
	protected DefaultProperties props;
	/**
	 * Set by setRunProperties and passed as the second argument of applyProps.
	 */
	protected CharacterPropertyIds styleRef;
	/**
	 * Set by onSectionComplete and reset for every pPr. It becomes the section argument of
	 * applyProps.
	 */
	protected SectionPropertyIds numbering;
	protected WeakReference owner;
	protected WeakReference context;
	/**
	 * The earlier-properties set received through setProps. flush uses it and then clears it.
	 */
	protected DocumentPropertyIds pendingProps;

	/**
	 * Lets the caller receive the numPr callbacks. The two-argument constructor routes them to
	 * setNumbering on this handler instead.
	 */
	public ParagraphPropertiesHandler(ParagraphListener listener,
			WordReaderContext readerContext, NumPrSink numPrSink) {
		this("pPr", listener, readerContext);
		initHandlers(numPrSink);
	}

	public ParagraphPropertiesHandler(ParagraphListener listener,
			WordReaderContext readerContext) {
		this("pPr", listener, readerContext);
		initHandlers(this);
	}

	@Override
	public void setRunProperties(CharacterPropertyIds props) {
		styleRef = props;
	}

	/**
	 * Every property set in the changed-from formatting that the current
	 * paragraph lacks gets an explicit default value.
	 */
	private void applyDefaults() {
		// The earlier formatting, as stored under id 1804 by
		// ParagraphPropertiesChangeHandler.accept. When it is absent, nothing is filled in.
		StyleValue styleProp = (StyleValue) pendingProps
				.getProperty(1804);
		if (styleProp != null) {
			StyleBase style = styleProp.getStyle();
			Object value;
			value = style.getProperty(200);
			// Each check fills an id only when the earlier formatting set it and the current props
			// did not, so current values are never overwritten. For example, an earlier left
			// indent with no current one gives id 200 the value ZERO.
			if (value != null && props.getProperty(200) == null) {
				props.setProperty(200, IntProperty.ZERO);
			}
			value = style.getProperty(201);
			if (value != null && props.getProperty(201) == null) {
				props.setProperty(201, IntProperty.ZERO);
			}
			value = style.getProperty(202);
			if (value != null && props.getProperty(202) == null) {
				props.setProperty(202, IntProperty.ZERO);
			}
			value = style.getProperty(203);
			if (value != null && props.getProperty(203) == null) {
				props.setProperty(203, IntProperty.ZERO);
			}
			value = style.getProperty(204);
			if (value != null && props.getProperty(204) == null) {
				props.setProperty(204, IntProperty.ZERO);
			}
			value = style.getProperty(205);
			if (value != null && props.getProperty(205) == null) {
				props.setProperty(205, IntProperty.ZERO);
			}
			value = style.getProperty(206);
			if (value != null && props.getProperty(206) == null) {
				// Id 206 falls back to 240, not to zero.
				props.setProperty(206, IntProperty.of(240));
			}
			value = style.getProperty(208);
			if (value != null && props.getProperty(208) == null) {
				props.setProperty(208, IntProperty.ZERO);
			}
			value = style.getProperty(209);
			if (value != null && props.getProperty(209) == null) {
				// Id 209 falls back to -1.
				props.setProperty(209, IntProperty.of(-1));
			}

			value = style.getProperty(211);
			if (value != null
					&& props.getProperty(211) == null) {
				// Ids 211 and 212 both fall back to an AutoIntValue of 0xFF000000.
				props.setProperty(211, new AutoIntValue(
						0xFF000000));
			}
			value = style.getProperty(212);
			if (value != null
					&& props.getProperty(212) == null) {
				props.setProperty(212, new AutoIntValue(
						0xFF000000));
			}
			value = style.getProperty(213);
			if (value != null && props.getProperty(213) == null) {
				props.setProperty(213, IntProperty.ZERO);
			}
			value = style.getProperty(220);
			if (value != null && props.getProperty(220) == null) {
				// Id 220, which BidiHandler writes, falls back to BooleanValue.FALSE. Ids 221 to
				// 224 and the border ids 214 to 219 are not checked.
				props.setProperty(220, BooleanValue.FALSE);
			}
		}
	}

	@Override
	protected void flush(OfficeXmlParser xpp) {
		// applyDefaults runs only when setProps supplied an earlier set. pendingProps is cleared
		// so the next pPr does not reuse it.
		if (pendingProps != null) {
			applyDefaults();
			pendingProps = null;
		}
		((ParagraphListener) owner.get()).applyProps(props, styleRef, numbering);
	}

	@Override
	public void onSectionComplete(OfficeXmlParser xpp,
			SectionPropertyIds section) {
		numbering = section;
	}

	/**
	 * Runs after the three-argument constructor has set context, because several bindings call
	 * context.get() here. The handlers that receive this handler as their target reach props
	 * through it.
	 */
	protected void initHandlers(NumPrSink numPrSink) {
		childBindings = new ChildBinding[] {
				new ColorElement("pStyle", new TextElement("pStyle",
						new ParagraphStyleHandler(this))),
				new ColorElement("keepNext", new ContentElement("keepNext",
						new KeepNextHandler(this))),
				new ColorElement("keepLines", new ContentElement("keepLines",
						new KeepLinesHandler(this))),
				new ColorElement("pageBreakBefore", new ContentElement(
						"pageBreakBefore", new PageBreakBeforeHandler(this))),
				new ColorElement("numPr", new NumPrHandler(numPrSink)),
				new ColorElement("pBdr", new ParagraphBordersHandler(this,
						((WordReaderContext) context.get()).getWriter())),
				new ColorElement("shd", new ShadingHandler(this,
						((WordReaderContext) context.get()).getWriter())),
				new ColorElement("tabs", new TabsHandler(this)),

				new ColorElement("bidi", new ContentElement("bidi",
						new BidiHandler(this))),

				new ColorElement("spacing", new SpacingHandler(this)),
				new ColorElement("ind", new IndHandler(this)),
				new ColorElement("jc", new JcHandler(this)),
				new ColorElement("rPr", new RunPropertiesParser(this,
						(WordReaderContext) context.get())),
				new ColorElement("sectPr", new SectPrHandler(
						(WordReaderContext) context.get(), this)),
				new ColorElement("pPrChange",
						new ParagraphPropertiesChangeHandler(
								(WordReaderContext) context.get(), this)) };
	}

	public ParagraphPropertiesHandler(String name, ParagraphListener listener,
			WordReaderContext readerContext) {
		super(name);

		// Without a reader context both references stay null. initHandlers then cannot resolve the
		// context, so the two public listener constructors need a non-null readerContext.
		if (readerContext != null) {
			owner = new WeakReference(listener);
			context = new WeakReference(readerContext);
		}
	}

	public void startElement(String uri, Attributes atts, OfficeXmlParser xpp)
			throws ParseException2 {
		super.startElement(uri, atts, xpp);

		// A new set is made for each pPr. styleRef and numbering are cleared so that a pPr without
		// rPr or sectPr reports null for them.
		props = new DefaultProperties();
		styleRef = null;
		numbering = null;
	}

	@Override
	public void setAlignment(IntProperty align) {
		props.setProperty(208, align);
	}

	@Override
	public void setFirstLine(IntProperty first) {
		// setFirstLine and setHanging both write id 202, so whichever is called last decides the
		// value.
		props.setProperty(202, first);
	}

	@Override
	public void setLeft(IntProperty left) {
		props.setProperty(200, left);
	}

	@Override
	public void setRight(IntProperty right) {
		props.setProperty(201, right);
	}

	@Override
	public void setHanging(IntProperty hang) {
		props.setProperty(202, hang);
	}

	@Override
	public void setSpacingAfter(IntProperty after) {
		props.setProperty(204, after);
	}

	@Override
	public void setSpacingBefore(IntProperty before) {
		props.setProperty(203, before);
	}

	@Override
	public void setLineSpacing(IntProperty intProperty) {
		props.setProperty(206, intProperty);
	}

	@Override
	public void setLineRule(IntProperty intProperty) {
		props.setProperty(205, intProperty);
	}

	@Override
	public void setNumbering(int numID, int level) {
		// The level is translated through getLevelIndex on the context before it is stored under
		// 209. The numbering id is stored unchanged under 210.
		int id = ((WordReaderContext) context.get()).getLevelIndex(level);
		props.setProperty(209, IntProperty.of(id));

		props.setProperty(210, IntProperty.of(numID));
	}

	@Override
	public void setShadingColor(AutoIntValue value) {
		props.setProperty(211, value);
	}

	@Override
	public void setShadingFill(AutoIntValue value) {
		props.setProperty(212, value);
	}

	@Override
	public void setShadingPattern(IntProperty value) {
		props.setProperty(213, value);
	}

	@Override
	public void setBorder(String name, BorderValue border) {
		// Maps the six border names to ids 214 to 219. Any other name sets nothing.
		if (name.compareTo("top") == 0) {
			props.setProperty(214, border);
		} else if (name.compareTo("bottom") == 0) {
			props.setProperty(215, border);
		} else if (name.compareTo("left") == 0) {
			props.setProperty(216, border);
		} else if (name.compareTo("right") == 0) {
			props.setProperty(217, border);
		} else if (name.compareTo("between") == 0) {
			props.setProperty(218, border);
		} else if (name.compareTo("bar") == 0) {
			props.setProperty(219, border);
		}
	}

	@Override
	public void setTabStops(ObjectList list) {
		props.setProperty(221, list);
	}

	/**
	 * The revision id, date and author from pPrChange are stored under ids 299, 297 and 298 of the
	 * current props.
	 */
	@Override
	public void setId(StringValue stringValue) {
		props.setProperty(299, stringValue);
	}

	@Override
	public void setDate(StringValue stringValue) {
		props.setProperty(297, stringValue);
	}

	@Override
	public void setAuthor(StringValue stringValue) {
		props.setProperty(298, stringValue);
	}

	@Override
	public void setProps(DocumentPropertyIds docProps) {
		// Kept for applyDefaults in flush, and also stored under id 296 so the earlier set travels
		// with the paragraph properties.
		pendingProps = docProps;
		props.setProperty(296, new StyleValue(docProps));
	}
}
