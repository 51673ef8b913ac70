package com.lanrobex.office.word.util;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.render.geometry.IntRect;

/**
 * Table cell measures for the layout, in twips.
 */
public final class PropertyUtils {
	/** The cell width property (w:tcW) of the cell properties. */
	private static final int CELL_WIDTH = 503;
	/** The padding of a table cell when its table gives none, as in Word's normal table style. */
	private static final int DEFAULT_SIDE_PADDING = 108;
	/** A single border line of half a point. */
	private static final int DEFAULT_BORDER = 10;

	private PropertyUtils() {
	}

	/** The width property of the cell at offset, in a table of the given nesting depth, or null. */
	public static WidthValue findWidth(Document document, int offset, int depth) {
		// depth picks which nesting level of table the cell properties come from.
		StyleBase cell = document.getProperties(offset, depth, PropertyScope.cellProperties);
		PropertyValue width = cell == null ? null : cell.getProperty(CELL_WIDTH);
		// A property of any other type counts as no width.
		return width instanceof WidthValue ? (WidthValue) width : null;
	}

	/**
	 * A cell width in twips: given in twips, or as a share (fiftieths of a percent) of a table
	 * width given in twips. Anything else gives -1.
	 */
	public static float resolveWidth(WidthValue cell, WidthValue table, int tableWidthPx) {
		if (cell == null) {
			return -1;
		}
		// A twips width of zero or less is not used and gives -1.
		if (cell.getType() == WidthValue.TYPE_TWIPS && cell.getValue() > 0) {
			return cell.getValue();
		}
		if (cell.getType() == WidthValue.TYPE_PROMILS && table != null
				&& table.getType() == WidthValue.TYPE_TWIPS && table.getValue() > 0) {
			// For example, 2500 fiftieths (50%) of a 9000-twip table gives 4500 twips.
			return cell.getValue() * (float) table.getValue() / 5000f;
		}
		return -1;
	}

	/** The padding inside a cell: left, right, top and bottom, in twips. */
	public static void loadPadding(int offset, int tableLevel, IntRect margins) {
		// 108 twips each side is 0.075 inch (1440 twips per inch); top and bottom get none.
		margins.left = DEFAULT_SIDE_PADDING;
		margins.right = DEFAULT_SIDE_PADDING;
		margins.top = 0;
		margins.bottom = 0;
	}

	/** The border widths of a cell, in twips. */
	public static void loadBorders(int offset, int tableLevel, IntRect margins) {
		// 10 twips is half a point, at 20 twips per point.
		margins.left = DEFAULT_BORDER;
		margins.right = DEFAULT_BORDER;
		margins.top = DEFAULT_BORDER;
		margins.bottom = DEFAULT_BORDER;
	}
}
