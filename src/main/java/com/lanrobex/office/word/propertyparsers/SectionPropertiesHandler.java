/*
 * Collects the children of a section-properties element into a SectionPropertyIds object.
 * startElement creates it, and the child parsers bound in the constructor either call the page
 * size, margin, numbering and column setters here or, through SectionTypeHandler and
 * TitlePageHandler, write sectionProps directly. flush then passes the object, with the parser, to
 * a SectionPropertiesListener. Header and footer references are translated into global ids through
 * the WordReaderContext kept in documentRef, and references the context cannot resolve are left
 * out.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.docx.elements.ColumnsParser;
import com.lanrobex.office.word.docx.elements.PageMarginHandler;
import com.lanrobex.office.word.docx.elements.PageMarginParser;
import com.lanrobex.office.word.docx.elements.PageNumberTypeHandler;
import com.lanrobex.office.word.docx.elements.PageNumberTypeParser;
import com.lanrobex.office.word.docx.elements.PageSizeHandler;
import com.lanrobex.office.word.docx.elements.PageSizeParser;
import com.lanrobex.office.word.docx.elements.SectPrSettable;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.handlers.ContentElement;
import com.lanrobex.office.word.handlers.TextElement;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.documentModel.properties.ValueList;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class SectionPropertiesHandler
		extends ElementHandler
		implements
		PageMarginHandler,
		PageNumberTypeHandler,
		PageSizeHandler,
		SectPrSettable {


	/**
	 * Kind codes compared in setHeaderFooterReference. KIND_DEFAULT looks up ids with
	 * lookupStyleId into secondGroupIds, and KIND_EVEN uses lookupValue into firstGroupIds; any
	 * other kind stores nothing.
	 */
	private static int KIND_DEFAULT = 0;
	private static int KIND_EVEN = 1;
	
	/**
	 * Replaced on each startElement. Every setter here and the two package helpers write into the
	 * current object, which flush hands on.
	 */
	protected SectionPropertyIds sectionProps;

	/*
	 * Context used to resolve header and footer references
	 */
	protected WeakReference documentRef;
	
	
	/**
	 * Parses w:sectPr.
	 */
	public SectionPropertiesHandler(WordReaderContext document, SectionPropertiesListener listener) {
		super("sectPr");
		if (document != null) {
			documentRef = new WeakReference(document);
		}
		if (listener != null) {
			listenerRef = new WeakReference(listener);
		}
		// Each child parser bound here reports back to this object, which implements its callback
		// interface; titlePg goes through ContentElement and type goes through TextElement.
		children = new ChildBinding[] {
			new ColorElement
				("type", new TextElement
					("type", new SectionTypeHandler(this))
				),
			new ColorElement
				("pgSz", new PageSizeParser(this)
				),
			new ColorElement
				("pgMar", new PageMarginParser(this)
				),
			new ColorElement
				("pgNumType", new PageNumberTypeParser(this)
				),
			new ColorElement
				("cols", new ColumnsParser(this)
				),
			new ColorElement
				("titlePg", new ContentElement
					("titlePg", new TitlePageHandler(this)
					)
				)	
		};
	}
	
	/**
	 * This callback notifies the listener when this element (&lt;w:sectPr&gt;)
	 * is finished parsing.
	 * 
	 * The listener will be notified even if no property is set.
	 */
	protected WeakReference listenerRef;
	
	/**
	 * The parser is passed along with the properties, and the listener gets the same object this
	 * handler filled.
	 */
	@Override
	protected void flush(OfficeXmlParser x) {
		//send properties to the listener
		((SectionPropertiesListener)listenerRef.get()).accept(x, sectionProps);
	}

	@Override
	public void startElement(String uri, Attributes attributes, OfficeXmlParser x)
			throws ParseException2 {
		super.startElement(uri, attributes, x);
		sectionProps = new SectionPropertyIds();
	}
	
	@Override
	public void setBottomMargin(int bottomMargin) {
		sectionProps.setProperty(305, IntProperty.of(bottomMargin));
	}

	@Override
	public void setGutter(int gutter) {
		sectionProps.setProperty(312, IntProperty.of(gutter));
	}

	@Override
	public void setSectionStart(int sectionStart) {
		sectionProps.setProperty(313, IntProperty.of(sectionStart));
	}

	@Override
	public void setVerticalAlign(ValueList verticalAlign) {
		sectionProps.setProperty(317, verticalAlign);
	}

	@Override
	public void setStartPage(int pageNumber) {
		sectionProps.setProperty(311, IntProperty.of(pageNumber));
	}

	@Override
	public void setTitlePg(boolean title) {
		sectionProps.setProperty(314, BooleanValue.valueOf(title));
	}

	@Override
	public void setRtlGutter(boolean rtlGutter) {
		sectionProps.setProperty(318, BooleanValue.valueOf(rtlGutter));
	}

	@Override
	public void setGutterMargin(int gutter) {
		// setGutter and setGutterMargin write different keys, 312 and 308, so both values can be
		// kept.
		sectionProps.setProperty(308, IntProperty.of(gutter));
	}

	public void setHeaderFooterReference(int kind, String type, String relationId) {
		if (type == null || relationId == null) {
			//ignore if type or relationId is missing
			return;
		}
		
		/// first determine type
		int whichType;
		// Type names map default to 0, even to 1 and first to 2. An unrecognised name falls back
		// to 0, so it is stored like a default reference.
		if (type.compareTo("default") == 0) {
			whichType = 0;
		}
		else if (type.compareTo("even") == 0) {
			whichType = 1;
		}
		else if (type.compareTo("first") == 0) {
			whichType = 2;
		}
		else {
			whichType = 0;
		}
		
		// Example: for kind 1, type first and a relation id the context knows, whichType is 2, and
		// lookupValue(2, id) returns the global id, which is stored under firstGroupIds[2]. A
		// result of -1 means no id was found, and nothing is stored.
		if (kind == KIND_EVEN) {
			int globalHeaderId = ((WordReaderContext)documentRef.get()).lookupValue(whichType, relationId);
			if (globalHeaderId != -1) {
				sectionProps.setProperty(
						SectionPropertyIds.firstGroupIds[whichType], 
						IntProperty.of(globalHeaderId)
				);
			}
		}
		else if (kind == KIND_DEFAULT) {
			int globalHeaderId = ((WordReaderContext)documentRef.get()).lookupStyleId(whichType, relationId);
			if (globalHeaderId != -1) {
				sectionProps.setProperty(
						SectionPropertyIds.secondGroupIds[whichType], 
						IntProperty.of(globalHeaderId)
				);
			}
		}
	}

	@Override
	public void setLandscape(boolean landscape) {
		if (landscape) {
			// Orientation is stored as an IntProperty under key 301, with 1 for landscape and 0
			// otherwise.
			sectionProps.setProperty(301, IntProperty.of(1));
		}
		else
			sectionProps.setProperty(301, IntProperty.of(0));
	}
	
	@Override
	public void setLeftMargin(int leftMargin) {
		sectionProps.setProperty(306, IntProperty.of(leftMargin));
	}

	@Override
	public void setHeight(int height) {
		sectionProps.setProperty(302, IntProperty.of(height));
	}

	@Override
	public void setWidth(int width) {
		sectionProps.setProperty(303, IntProperty.of(width));
	}
	

	@Override
	public void setRightMargin(int rightMargin) {
		sectionProps.setProperty(307, IntProperty.of(rightMargin));
	}

	@Override
	public void setFooter(int footer) {
		sectionProps.setProperty(309, IntProperty.of(footer));
	}

	@Override
	public void setHeader(int header) {
		sectionProps.setProperty(310, IntProperty.of(header));
	}

	@Override
	public void setTopMargin(int topMargin) {
		sectionProps.setProperty(304, IntProperty.of(topMargin));
	}
}
