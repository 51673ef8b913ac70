/*
 * Builds the property list of one table cell from a tcPr element. The start tag creates a new
 * TableCodes. Child handlers for conditional style, width, grid span, vertical merge, borders,
 * shading, margins and vertical alignment write into that list through this handler's callbacks or
 * through the package-visible field. The end tag hands the finished list to the cell-properties
 * listener, with each value under a fixed int key.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.TableCodes;
import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.handlers.CharsElement;
import com.lanrobex.office.word.handlers.TextElement;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 *	
 * 单元格的属性信息
 * 
 * 
 * */
public class TableCellPropertiesHandler extends ElementHandler implements
		CnfStyleSink, ShadingTarget, WidthListener, BorderListener {

	/**
	 * Replaced on every start tag, so each cell gets its own list and no values carry over from an
	 * earlier cell.
	 */
	protected TableCodes properties;

	protected WeakReference parentRef;

	/**
	 * Receives the finished cell properties; set only when the listener is a different object from
	 * the context.
	 */
	protected WeakReference tablePropertiesRef;

	/**
	 * Receives the tcMar margin widths and stores them by side under keys 504 to 507, apart from
	 * the tcW width, which this handler stores under 503.
	 */
	protected CellBorderHandler cellBorderHandler;

	/**
	 * 
	 * @param parent
	 *            父表格
	 * @param parentContext
	 *            父文档
	 * 
	 * */
	public TableCellPropertiesHandler(CellPropertiesListener parent,
			WordReaderContext parentContext) {
		super("tcPr");
		if (parentContext != null)
			parentRef = new WeakReference(parentContext);
		if(parentContext!=parent)
			tablePropertiesRef = new WeakReference(parent);
		cellBorderHandler = new CellBorderHandler(this);		
		// The borders and shading handlers take the context's writer, so the constructor needs a
		// non-null parentContext.
		childBindings = new ChildBinding[] {
				new ColorElement("cnfStyle", new CnfStyleHandler(this)),
				new ColorElement("tcW", new TableWidthHandler(this, "tcW")),
				new ColorElement("gridSpan", new CharsElement("gridSpan",
						new GridSpanHandler(this))),
				new ColorElement("vMerge", new TextElement("vMerge",
						new VerticalMergeHandler(this))),
				new ColorElement("tcBorders", new TableBordersHandler(this,parentContext.getWriter())),
				new ColorElement("shd", new ShadingHandler(this,parentContext.getWriter())),
				new ColorElement("tcMar", new CellMarginsHandler(cellBorderHandler,"tcMar")),
				new ColorElement("vAlign", new TextElement("vAlign",
						new VerticalAlignHandler2(this))) };
	}

	@Override
	protected void endElement(OfficeXmlParser y) {
		((CellPropertiesListener) tablePropertiesRef.get())
				.setCellProperties(properties);
	}

	@Override
	public void setWidth(WidthValue width,String tagName) {
		// The tag name is not used, so every width given here is stored under key 503.
		properties.setProperty(503, width);
	}

	@Override
	public void startElement(String elementName, Attributes atts, OfficeXmlParser y)
			throws ParseException2 {
		super.startElement(elementName, atts, y);
		properties = new TableCodes();
	}

	@Override
	public void setBorder(String tag, BorderValue val) {
		int i = 0;
		// Maps the border side to a key; for example, insideV gives 513 and tl2br gives 520. An
		// unlisted side keeps 0 and ends in an AssertionError.
		if (tag.compareTo("top") == 0)
			i = 508;
		else if (tag.compareTo("bottom") == 0)
			i = 509;
		else if (tag.compareTo("left") == 0)
			i = 510;
		else if (tag.compareTo("right") == 0)
			i = 511;
		else if (tag.compareTo("insideH") == 0)
			i = 512;
		else if (tag.compareTo("insideV") == 0)
			i = 513;
		else if (tag.compareTo("tl2br") == 0)
			i = 520;
		else if (tag.compareTo("tr2bl") == 0)
			i = 521;

		if (i == 0)
			throw new AssertionError();
		properties.setProperty(i, val);
	}

	@Override
	public void setCnfStyle(int i) {
		properties.setProperty(518, IntProperty.valueOf(i));
	}

	@Override
	public void setShadingColor(AutoIntValue iv) {
		// Shading color, fill and pattern go under three separate keys: 515, 516 and 517.
		properties.setProperty(515, iv);
	}

	@Override
	public void setShadingFill(AutoIntValue iv) {
		properties.setProperty(516, iv);
	}

	@Override
	public void setShadingPattern(IntProperty ip) {
		properties.setProperty(517, ip);
	}

}
