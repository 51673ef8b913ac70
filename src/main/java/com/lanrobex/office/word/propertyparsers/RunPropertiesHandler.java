/*
 * Parses a run-properties element into a CharacterPropertyIds object that startElement creates and
 * flush hands to an optional RunPropertiesListener. The constructor binds each child to a parser.
 * Simple flags, sizes and alignments go to small setter handlers, while fonts, colors, underline,
 * borders, shading and tracked-change markers arrive through the listener interfaces this class
 * implements. Font names become integer codes through the WordReaderContext's getTypeCode. Theme
 * font names are first resolved through the context's Theme and then paired with a slot from
 * fontThemeSlot.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.docx.elements.BorderHandler;
import com.lanrobex.office.word.docx.elements.BorderListener;
import com.lanrobex.office.word.docx.elements.ColorHandler;
import com.lanrobex.office.word.docx.elements.DeleteEndHandler;
import com.lanrobex.office.word.docx.elements.DeleteEndListener;
import com.lanrobex.office.word.docx.elements.FontsHandler;
import com.lanrobex.office.word.docx.elements.FontsParser;
import com.lanrobex.office.word.docx.elements.InsFinishSink;
import com.lanrobex.office.word.docx.elements.ShadingHandler;
import com.lanrobex.office.word.docx.elements.ShadingTarget;
import com.lanrobex.office.word.docx.elements.UnderlineHandler;
import com.lanrobex.office.word.docx.elements.UnderlineListener;
import com.lanrobex.office.word.elements.ColorAttributeHandler;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.elements.ColorListener;
import com.lanrobex.office.word.handlers.CharsElement;
import com.lanrobex.office.word.handlers.ContentElement;
import com.lanrobex.office.word.handlers.TextElement;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.EnumProperty;
import com.lanrobex.office.word.documentModel.properties.IndexedValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles the &lt;w:rPr&gt; element.
 */
public class RunPropertiesHandler
		extends ElementHandler
		implements
		ColorListener,
		InsFinishSink,
		FontsHandler,
		ShadingTarget,
		UnderlineListener,
		BorderListener,
		DeleteEndListener {

	/* output */
	protected CharacterPropertyIds paragraphStyleRef;

	/**
	 * Null when the constructor got no listener; flush checks for that case and then sends
	 * nothing.
	 */
	protected WeakReference /* RunPropertiesListener */ listenerRef;
	/**
	 * Null when no context was given. setStyleIndex and setFontIndex dereference it, so font
	 * callbacks need a context.
	 */
	protected WeakReference /* WordReaderContext */ stylesRef;
	
	
	/**
	 * The listener receives the parsed properties when &lt;w:rPr&gt;
	 * parsing is finished.
	 */
	public RunPropertiesHandler(RunPropertiesListener listener, 
			WordReaderContext context) {
		super("rPr");
		
		if (listener != null) {
			this.listenerRef = new WeakReference(listener);
		}
		if (context != null) {
			this.stylesRef = new WeakReference(context);
		}
		// Children whose value is a number are bound through CharsElement, on/off children through
		// ContentElement and string values through TextElement. highlight reports back to this
		// object as a ColorListener, and the color, underline, border and shading parsers get the
		// context's writer.
		children = new ChildBinding[] {
			new ColorElement
				("del", new DeleteEndHandler(this)
				),
			new ColorElement
				("rStyle", new TextElement
						("rStyle", new FontNameResolver(this))
				),
			new ColorElement
				("rFonts", new FontsParser(this)
				),
			new ColorElement
				("b", new ContentElement
					("b", new BoolFlag105Setter(this))
				),
			new ColorElement
				("i", new ContentElement
					("i", new BoolFlag104Setter(this))
				),
			new ColorElement
				("caps", new ContentElement
					("caps", new BoolFlag128Setter(this))
				),
			new ColorElement
				("smallCaps", new ContentElement
					("smallCaps", new BoolFlag127Setter(this))
				),
			new ColorElement
				("strike", new ContentElement
					("strike", new StyleFlagOne114Setter(this))
				),
			new ColorElement
				("dstrike", new ContentElement
					("dstrike", new StyleFlagOn114Setter(this))
				),
			new ColorElement
				("outline", new ContentElement
					("outline", new StyleValue115FourSetter(this))
				),
			new ColorElement
				("shadow", new ContentElement
					("shadow", new StyleValue115Toggler(this))
				),
			new ColorElement
				("emboss", new ContentElement
					("emboss", new StyleValue115TwoSetter(this))
				),
			new ColorElement
				("imprint", new ContentElement
					("imprint", new StyleValue115ThreeSetter(this))
				),
			new ColorElement
				("vanish", new ContentElement
					("vanish", new VanishHandler(this))
				),
			new ColorElement
				("color", new ColorHandler
					("color", new NullableValue108Setter(this),
							context.getWriter()
					)
				),
			new ColorElement
				("spacing", new CharsElement
						("spacing", new IntValue117Setter(this)
				)),
			new ColorElement
				("w", new CharsElement
						("w", new IntValue129Setter(this)
				) ),
			new ColorElement
				("position", new CharsElement
						("position", new IntValue130Setter(this)
				)),
			new ColorElement
				("sz", new CharsElement
						("sz", new IntValue107Setter(this)
				) ),
			new ColorElement
				("highlight", new ColorAttributeHandler
						("highlight", this)
				),
			new ColorElement
				("u", new UnderlineHandler(this,
						context.getWriter())
				),
			new ColorElement
				("bdr", new BorderHandler(this,
						context.getWriter())
				),
			new ColorElement
				("shd", new ShadingHandler(this,
						context.getWriter())
				),
			new ColorElement
				("vertAlign", new TextElement
					("vertAlign", new VertAlignHandler(this)
					)
				),
			new ColorElement
				("rtl", new ContentElement
					("rtl", new BoolFlag123Setter(this)
					)
				)
		};
	}

	/**
	 * Looks up a literal font name with getTypeCode and stores the code as a plain IntProperty
	 * under the given key. setAscii, setCs, setEastAsia and setHAnsi use it.
	 */
	private void setStyleIndex(String content, int type) {
		int index = ((WordReaderContext)stylesRef.get()).getTypeCode(content);
		if (index == -1) {
			/* unknown fonts fall back to index 0 */
			index = 0;
		}
		paragraphStyleRef.setProperty(type, IntProperty.of(index));
	}
	
	/**
	 * Handles theme font names. The name is resolved to a real font through the Theme, and that
	 * font's code is looked up the same way as in setStyleIndex. An IndexedValue then pairs the
	 * code with the theme slot of the original name; with no Theme, nothing is stored. For
	 * minorHAnsi the slot is 7 whatever font it resolves to.
	 */
	private void setFontIndex(String content, int type) {
		Theme theme = ((WordReaderContext)stylesRef.get()).getWriter();
		if (theme == null) {
			return;
		}
		String fontName = theme.resolveFont(content);
		int index = ((WordReaderContext)stylesRef.get()).getTypeCode(fontName);
		if (index == -1) {
			index = 0;
		}
		int theme2 = fontThemeSlot(content);
		paragraphStyleRef.setProperty(type, new IndexedValue(index, theme2));
	}
	
	@Override
	public void flush(OfficeXmlParser x) {
		// The listener is optional; without one the parsed object goes nowhere.
		if (listenerRef != null) {
			((RunPropertiesListener)listenerRef.get()).accept(this.paragraphStyleRef);
		}
	}


	@Override
	public void setAsciiTheme(String content) {
		// Literal and theme setters for the same script share one key (ascii 100, cs 101, eastAsia
		// 102, hAnsi 103), so whichever callback comes last decides the stored value. Null content
		// leaves the key untouched.
		if (content != null) {
			setFontIndex(content, 100);
		}
	}


	@Override
	public void setCs(String content) {
		if (content != null) {
			setStyleIndex(content, 101);
		}
	}


	@Override
	public void setCsTheme(String content) {
		if (content != null) {
			setFontIndex(content, 101);
		}
	}


	@Override
	public void setEastAsia(String content) {
		if (content != null) {
			setStyleIndex(content, 102);
		}
	}


	@Override
	public void setEastAsiaTheme(String content) {
		if (content != null) {
			setFontIndex(content, 102);
		}
	}


	@Override
	public void setAscii(String content) {
		if (content != null) {
			setStyleIndex(content, 100);
		}
	}


	@Override
	public void setHAnsi(String content) {
		if (content != null) {
			setStyleIndex(content, 103);
		}
	}


	@Override
	public void setHAnsiTheme(String content) {
		if (content != null) {
			setFontIndex(content, 103);
		}
	}
	

	@Override
	public void startElement(String uri, Attributes attributes, OfficeXmlParser x)
			throws ParseException2 {
		super.startElement(uri, attributes, x);
		// A new object per element keeps the properties of one run from leaking into the next, and
		// it has to exist before any child callback writes to it.
		paragraphStyleRef = new CharacterPropertyIds();
	}
	
	/* maps a theme font name to its slot; unmatched names give 2 */
	public int fontThemeSlot(String localname) {
		// Exact names are tested only inside the matching major or minor branch. For example,
		// majorBidi gives 1 and minorEastAsia gives 4, while minorFoo or a name with neither
		// prefix keeps 2. A null name throws on startsWith, and setFontIndex passes only non-null
		// content.
		int type = 2;
		if (localname.startsWith("major")) {
			if (localname.compareTo("majorAscii") == 0) {
				type = 2;
			}
			if (localname.compareTo("majorHAnsi") == 0) {
				type = 3;
			}
			if (localname.compareTo("majorBidi") == 0) {
				type = 1;
			}
			if (localname.compareTo("majorEastAsia") == 0) {
				type = 0;
			}
		}
		else if (localname.startsWith("minor")) {
			if (localname.compareTo("minorAscii") == 0) {
				type = 6;
			}
			if (localname.compareTo("minorHAnsi") == 0) {
				type = 7;
			}
			if (localname.compareTo("minorBidi") == 0) {
				type = 5;
			}
			if (localname.compareTo("minorEastAsia") == 0) {
				type = 4;
			}
		}
		return type;
	}
	
	/* implements BorderListener */
	@Override
	public void setBorder(String side, BorderValue border) {
		paragraphStyleRef.setProperty(120, border);
	}
	
	/* implements DeleteEndListener */
	@Override
	public void finishDelete() {
		// DeleteEndHandler's callback sets key 131 to TRUE; nothing in this class clears it again
		// for the current element.
		paragraphStyleRef.setProperty(131, BooleanValue.TRUE);
	}
	
	/* implements ShadingTarget */
	@Override
	public void setShadingColor(AutoIntValue color) {
		paragraphStyleRef.setProperty(110, color);
	}

	@Override
	public void setShadingFill(AutoIntValue fill) {
		paragraphStyleRef.setProperty(109, fill);
	}

	@Override
	public void setStyle(IntProperty halfPoint) {
		// setStyle stores its IntProperty unchanged under key 106. The two setColor overloads keep
		// auto values under 113 and enum values under 119, so both can be present at once.
		paragraphStyleRef.setProperty(106, halfPoint);
	}

	@Override
	public void setColor(AutoIntValue color) {
		paragraphStyleRef.setProperty(113, color);
	}

	@Override
	public void setColor(EnumProperty enumProperty) {
		paragraphStyleRef.setProperty(119, enumProperty);
	}

	@Override
	public void setShadingPattern(IntProperty pattern) {
		paragraphStyleRef.setProperty(111, pattern);
	}

	/* implements InsFinishSink */
	@Override
	public void finish() {
		// InsFinishSink callback; like finishDelete, it only ever sets its key, here 132, to TRUE.
		paragraphStyleRef.setProperty(132, BooleanValue.TRUE);
	}
}
