/*
 * Parses a tblStylePr element into a PropertyBundle and hands it, with the element's type
 * attribute, to the owning StyleCallback. startElement reads the type and creates a fresh bundle.
 * The child handlers for pPr, rPr, tblPr, trPr and tcPr report back through the listener methods
 * here, each storing its result in the bundle. finishElement then delivers the bundle. Callbacks
 * must come after startElement, since the bundle is null before it.
 */
package com.lanrobex.office.word.styles;

import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.documentModel.properties.TableCodes;
import com.lanrobex.office.word.documentModel.properties.TableProperties;
import com.lanrobex.office.word.documentModel.styles.PropertyBundle;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.docx.elements.CellPropertiesListener;
import com.lanrobex.office.word.docx.elements.ParagraphListener;
import com.lanrobex.office.word.docx.elements.ParagraphPropertiesHandler;
import com.lanrobex.office.word.docx.elements.RowPropertiesHandler;
import com.lanrobex.office.word.docx.elements.PropertyKeyListener;
import com.lanrobex.office.word.docx.elements.RunPropertiesListener;
import com.lanrobex.office.word.docx.elements.RunPropertiesParser;
import com.lanrobex.office.word.docx.elements.TableCellPropertiesHandler;
import com.lanrobex.office.word.docx.elements.TablePropertiesHandler;
import com.lanrobex.office.word.docx.elements.TablePropsSink;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Style of table rows, columns, etc. described in a "tblStylePr" tag.
 */
public class TableStylePr extends ElementHandler implements ParagraphListener, RunPropertiesListener,
		TablePropsSink, PropertyKeyListener, CellPropertiesListener {
	// value of the "type" attribute, passed on to the owner with the style
	String type;

	protected PropertyBundle style;

	/**
	 * Held through a WeakReference, so this handler does not keep the owner reachable. The owner
	 * must be non-null and still alive when the element finishes, or finishElement fails on the
	 * missing callback.
	 */
	protected WeakReference owner;

	public TableStylePr(StyleCallback paraOwner, WordReaderContext context) {
		super("tblStylePr");

		if (paraOwner != null)
			owner = new WeakReference(paraOwner);

		children = new ChildBinding[] {
				new ColorElement("pPr", //$NON-NLS-1$
						new ParagraphPropertiesHandler(this, context)),
				new ColorElement("rPr", //$NON-NLS-1$
						new RunPropertiesParser(this, context)),
				new ColorElement(
						"tblPr", new TablePropertiesHandler(this, context)), //$NON-NLS-1$				
				new ColorElement("trPr", new RowPropertiesHandler(this)), //$NON-NLS-1$				
				new ColorElement("tcPr", new TableCellPropertiesHandler(this, context)), //$NON-NLS-1$		
		};
	}

	/**
	 * Only the paragraph properties reach the bundle; the character and section arguments are
	 * ignored.
	 */
	@Override
	public void applyProps(DefaultProperties paraState, CharacterPropertyIds charState,
			SectionPropertyIds sectionState) {
		style.setParagraphFormat(paraState);
	}

	@Override
	public void setRunProperties(CharacterPropertyIds run) {
		style.setShadingFormat(run);
	}

	/**
	 * Delivers whatever the child handlers stored in the bundle since startElement, together with
	 * the type.
	 */
	@Override
	protected void finishElement(OfficeXmlParser parser) throws ParseException2 {
		super.finishElement(parser);

		StyleCallback dataSink = (StyleCallback) owner.get();

		dataSink.apply(style, type);
	}

	@Override
	public void startElement(String uri, Attributes atts, OfficeXmlParser parser)
			throws ParseException2 {
		super.startElement(uri, atts, parser);

		type = getAttributeValue(atts, "type", parser); //$NON-NLS-1$

		// A new bundle per element keeps properties from one tblStylePr out of the next one
		// handled by the same instance.
		style = new PropertyBundle();
	}

	@Override
	public void setTableProps(TableProperties paraState) {
		style.setTabFormat(paraState);
	}

	/**
	 * Row properties go into the bundle through setBorderFormat.
	 */
	@Override
	public void accept(FrameProperties rowState) {
		style.setBorderFormat(rowState);
	}

	@Override
	public void setCellProperties(TableCodes codes) {
		style.setFontFormat(codes);
	}

}
