/*
 * Builds an HSSF workbook from an .xlsx package by parsing four parts in turn through one BasePart
 * callback; the mode field tells the callbacks which part is open. parse reads the workbook's
 * relationships first to learn where the shared strings and styles are, then reads those two
 * parts, then the workbook part that creates the sheets. Shared strings and cell styles are kept
 * in file order, so a cell's string index or style index maps straight to an entry. Each new
 * workbook is registered with its reader, which lets SheetDrawingReader find the strings and
 * styles of the same workbook afterwards.
 */
package com.lanrobex.office.excel.drawing;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.xml.sax.Attributes;

import com.lanrobex.office.excel.storage.TempFileManager;

/**
 * Reads the workbook part of an .xlsx package with its shared strings and styles into a new
 * workbook: one sheet per sheet element, named as in the file, and one cell style per cell format
 * (fonts, fills, borders, number formats, alignment). The sheet readers look the strings and
 * styles up through {@link #forWorkbook(HSSFWorkbook)}.
 */
public class WorkbookReader extends BasePart {
	/**
	 * Weak keys and weak values: the registry keeps neither the workbook nor the reader alive, so
	 * forWorkbook returns null once the reader is collected.
	 */
	private static final Map<HSSFWorkbook, WeakReference<WorkbookReader>> READERS = new WeakHashMap<HSSFWorkbook, WeakReference<WorkbookReader>>();

	private final String workbookPath;
	private final TempFileManager resolver;
	private HSSFWorkbook workbook;
	/**
	 * Shared strings in the order of their si elements; a cell's value of type s indexes this
	 * list.
	 */
	private final ArrayList<String> sharedStrings = new ArrayList<String>();
	/**
	 * One style per xf inside cellXfs, in order, so a cell's s attribute indexes it directly.
	 */
	private final ArrayList<HSSFCellStyle> styles = new ArrayList<HSSFCellStyle>();
	/**
	 * Relationship type to target, from the workbook's relationships part.
	 */
	private final Map<String, String> partTypes = new HashMap<String, String>();

	// what the current part is and the parse state within it
	private int mode;
	private static final int WORKBOOK = 0, RELS = 1, STRINGS = 2, STYLES = 3;
	private String openPath;
	private StringBuilder text;
	private final Map<Integer, String> numberFormats = new HashMap<Integer, String>();
	private final ArrayList<HSSFFont> fonts = new ArrayList<HSSFFont>();
	/**
	 * Each fill is {pattern, foreground color index}.
	 */
	private final ArrayList<short[]> fills = new ArrayList<short[]>();
	/**
	 * Each border holds the left, right, top and bottom styles in slots 0 to 3 and their colors in
	 * slots 4 to 7.
	 */
	private final ArrayList<short[]> borders = new ArrayList<short[]>();
	private HSSFFont font;
	private short[] fill;
	private short[] border;
	/**
	 * The slot of the side being read, or -1 outside a side element.
	 */
	private int borderSide = -1;
	private boolean inCellXfs;
	private HSSFCellStyle style;

	public WorkbookReader(String workbookPath, RenderContext context, TempFileManager resolver) {
		this.workbookPath = workbookPath;
		this.resolver = resolver;
	}

	static WorkbookReader forWorkbook(HSSFWorkbook workbook) {
		WeakReference<WorkbookReader> ref = READERS.get(workbook);
		return ref != null ? ref.get() : null;
	}

	String getSharedString(int index) {
		// An index out of range gives "", so a bad index yields an empty cell rather than an
		// exception.
		return index >= 0 && index < sharedStrings.size() ? sharedStrings.get(index) : "";
	}

	HSSFCellStyle getStyle(int index) {
		return index >= 0 && index < styles.size() ? styles.get(index) : null;
	}

	public HSSFWorkbook getWorkbook() {
		return workbook;
	}

	@Override
	protected boolean shouldParse() {
		return openPart(openPath);
	}

	private boolean parsePart(PackageReader archive, int partMode, String path) {
		mode = partMode;
		openPath = path;
		// Mode and path must be set before super.parse, since shouldParse and the callbacks read
		// them. A null path, as when a part type was not found, parses nothing and returns false.
		return path != null && super.parse(archive);
	}

	@Override
	public boolean parse(PackageReader archive) {
		workbook = HSSFBridge.create(resolver, false);
		// Registered before any part is read, so the registry is in place when sheet readers run
		// later.
		READERS.put(workbook, new WeakReference<WorkbookReader>(this));
		// Keeps the trailing slash: "xl/workbook.xml" gives "xl/".
		String dir = workbookPath.substring(0, workbookPath.lastIndexOf('/') + 1);
		// Relationships go first, since the paths of the other parts come from partTypes.
		parsePart(archive, RELS, RelationshipResolver.relsPath(workbookPath));
		parsePart(archive, STRINGS, partOfType(dir, "/sharedStrings"));
		parsePart(archive, STYLES, partOfType(dir, "/styles"));
		// Only the workbook part decides success, together with at least one sheet; a missing
		// strings or styles part is tolerated.
		return parsePart(archive, WORKBOOK, workbookPath) && workbook.getNumberOfSheets() > 0;
	}

	private String partOfType(String dir, String typeEnd) {
		// The first type ending with the suffix wins, in HashMap order if several match; its
		// target is resolved with the workbook's directory.
		for (Map.Entry<String, String> e : partTypes.entrySet())
			if (e.getKey().endsWith(typeEnd))
				return PathResolver.resolve(e.getValue(), dir);
		return null;
	}

	private static int intValue(String s, int otherwise) {
		try {
			return s == null ? otherwise : (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static boolean isTrue(Attributes a, String name) {
		String v = attribute(a, name);
		// Any value other than "0" or "false" is true, so "1" and "true" both count; a missing
		// attribute is false.
		return v != null && !"0".equals(v) && !"false".equals(v);
	}

	/** The palette index of a color element: indexed as it is, rgb as the nearest palette color. */
	private short color(Attributes a, short otherwise) {
		String indexed = attribute(a, "indexed");
		if (indexed != null)
			return (short) intValue(indexed, otherwise);
		String rgb = attribute(a, "rgb");
		if (rgb != null && rgb.length() >= 6) {
			// Only the last six hex digits count, so "FFFF0000" is read as red 255, green 0, blue
			// 0 and mapped to the closest palette color.
			int v = (int) Long.parseLong(rgb.substring(rgb.length() - 6), 16);
			HSSFPalette palette = workbook.getCustomPalette();
			HSSFColor c = palette.findSimilarColor((byte) (v >> 16), (byte) (v >> 8), (byte) v);
			if (c != null)
				return c.getIndex();
		}
		// A color element with neither attribute gives the fallback.
		return otherwise;
	}

	private static short borderStyle(String s) {
		if (s == null || "none".equals(s))
			return HSSFCellStyle.BORDER_NONE;
		if ("medium".equals(s))
			return HSSFCellStyle.BORDER_MEDIUM;
		if ("thick".equals(s))
			return HSSFCellStyle.BORDER_THICK;
		if ("double".equals(s))
			return HSSFCellStyle.BORDER_DOUBLE;
		if ("dashed".equals(s))
			return HSSFCellStyle.BORDER_DASHED;
		if ("dotted".equals(s))
			return HSSFCellStyle.BORDER_DOTTED;
		if ("hair".equals(s))
			return HSSFCellStyle.BORDER_HAIR;
		// Any other named style is drawn as thin.
		return HSSFCellStyle.BORDER_THIN;
	}

	private static short horizontal(String s) {
		if ("left".equals(s))
			return HSSFCellStyle.ALIGN_LEFT;
		if ("center".equals(s))
			return HSSFCellStyle.ALIGN_CENTER;
		if ("right".equals(s))
			return HSSFCellStyle.ALIGN_RIGHT;
		if ("justify".equals(s))
			return HSSFCellStyle.ALIGN_JUSTIFY;
		if ("fill".equals(s))
			return HSSFCellStyle.ALIGN_FILL;
		if ("centerContinuous".equals(s))
			return HSSFCellStyle.ALIGN_CENTER_SELECTION;
		return HSSFCellStyle.ALIGN_GENERAL;
	}

	@Override
	protected boolean acceptStartElement(String uri, String name, Attributes a) {
		switch (mode) {
		case RELS:
			// Relationships without a type are skipped; a repeated type keeps its last target.
			if ("Relationship".equals(name) && a.getValue("Type") != null)
				partTypes.put(a.getValue("Type"), a.getValue("Target"));
			break;
		case WORKBOOK:
			if ("sheet".equals(name)) {
				// Sheets are created in file order with the file's names, and each gets its
				// relationship id through HSSFBridge.
				HSSFSheet sheet = workbook.createSheet(attribute(a, "name"));
				HSSFBridge.setId(sheet, attribute(a, "id"));
			}
			break;
		case STRINGS:
			// A string item's text is collected from all its t elements, so rich text runs are
			// joined; a t under an rPh element is left out.
			if ("si".equals(name))
				text = new StringBuilder();
			else if ("t".equals(name) && text != null && !"rPh".equals(parentName()))
				collect();
			break;
		case STYLES:
			startStyle(name, a);
			break;
		}
		return true;
	}

	private String parentName() {
		// The element just started is on top of the stack, so the entry below it is the parent;
		// null at the root.
		int i = elementStack.size() - 2;
		return i >= 0 ? ((ElementName) elementStack.get(i)).name : null;
	}

	private void collect() {
		collectingText = true;
		clearText();
	}

	private void startStyle(String name, Attributes a) {
		if ("numFmt".equals(name)) {
			numberFormats.put(intValue(attribute(a, "numFmtId"), -1), attribute(a, "formatCode"));
		} else if ("font".equals(name) && "fonts".equals(parentName())) {
			// Only fonts directly under a fonts element are counted, which keeps fontId in step
			// with their order.
			font = workbook.createFont();
			fonts.add(font);
		} else if (font != null && "b".equals(name)) {
			// For b, i and strike, a missing val means on; otherwise val decides through isTrue.
			font.setBoldweight(attribute(a, "val") == null || isTrue(a, "val") ? HSSFFont.BOLDWEIGHT_BOLD : HSSFFont.BOLDWEIGHT_NORMAL);
		} else if (font != null && "i".equals(name)) {
			font.setItalic(attribute(a, "val") == null || isTrue(a, "val"));
		} else if (font != null && "strike".equals(name)) {
			font.setStrikeout(attribute(a, "val") == null || isTrue(a, "val"));
		} else if (font != null && "u".equals(name)) {
			// Any u element underlines; only val "double" gives a double underline.
			font.setUnderline("double".equals(attribute(a, "val")) ? HSSFFont.U_DOUBLE : HSSFFont.U_SINGLE);
		} else if (font != null && "sz".equals(name)) {
			font.setFontHeightInPoints((short) intValue(attribute(a, "val"), 11));
		} else if (font != null && "name".equals(name)) {
			font.setFontName(attribute(a, "val"));
		} else if (font != null && "color".equals(name)) {
			font.setColor(color(a, HSSFFont.COLOR_NORMAL));
		} else if ("fill".equals(name)) {
			// Every fill element adds an entry, so fillId follows the order of fills.
			fill = new short[] { HSSFCellStyle.NO_FILL, HSSFColor.AUTOMATIC.index };
			fills.add(fill);
		} else if (fill != null && "patternFill".equals(name)) {
			String type = attribute(a, "patternType");
			// Only solid maps to a solid fill; every other pattern is shown as fine dots.
			fill[0] = type == null || "none".equals(type) ? HSSFCellStyle.NO_FILL : "solid".equals(type) ? HSSFCellStyle.SOLID_FOREGROUND
					: HSSFCellStyle.FINE_DOTS;
		} else if (fill != null && "fgColor".equals(name)) {
			fill[1] = color(a, HSSFColor.AUTOMATIC.index);
		} else if ("border".equals(name) && "borders".equals(parentName())) {
			border = new short[8];
			borders.add(border);
		} else if (border != null && ("left".equals(name) || "right".equals(name) || "top".equals(name) || "bottom".equals(name))) {
			// Left, right, top and bottom map to slots 0 to 3. The color slot four places on
			// starts black, and a color child overrides it.
			borderSide = "left".equals(name) ? 0 : "right".equals(name) ? 1 : "top".equals(name) ? 2 : 3;
			border[borderSide] = borderStyle(attribute(a, "style"));
			border[borderSide + 4] = HSSFColor.BLACK.index;
		} else if (border != null && borderSide >= 0 && "color".equals(name)) {
			border[borderSide + 4] = color(a, HSSFColor.BLACK.index);
		} else if ("cellXfs".equals(name)) {
			inCellXfs = true;
		} else if (inCellXfs && "xf".equals(name)) {
			// Each xf inside cellXfs creates the style at the same position; ids it names that do
			// not exist are skipped.
			style = workbook.createCellStyle();
			styles.add(style);
			int f = intValue(attribute(a, "fontId"), 0);
			if (f < fonts.size())
				style.setFont(fonts.get(f));
			int fl = intValue(attribute(a, "fillId"), 0);
			// A fill with no pattern leaves the style unfilled.
			if (fl < fills.size() && fills.get(fl)[0] != HSSFCellStyle.NO_FILL) {
				style.setFillPattern(fills.get(fl)[0]);
				style.setFillForegroundColor(fills.get(fl)[1]);
			}
			int b = intValue(attribute(a, "borderId"), 0);
			if (b < borders.size()) {
				short[] s = borders.get(b);
				style.setBorderLeft(s[0]);
				style.setBorderRight(s[1]);
				style.setBorderTop(s[2]);
				style.setBorderBottom(s[3]);
				style.setLeftBorderColor(s[4]);
				style.setRightBorderColor(s[5]);
				style.setTopBorderColor(s[6]);
				style.setBottomBorderColor(s[7]);
			}
			int n = intValue(attribute(a, "numFmtId"), 0);
			String code = numberFormats.get(n);
			// A custom code is registered in the workbook and its index used; an id with no code
			// is used as the format index itself.
			style.setDataFormat(code != null ? workbook.createDataFormat().getFormat(code) : (short) n);
		} else if (style != null && "alignment".equals(name)) {
			// Applies to the xf being read; an alignment outside an xf is ignored, since style is
			// null then.
			style.setAlignment(horizontal(attribute(a, "horizontal")));
			String v = attribute(a, "vertical");
			style.setVerticalAlignment("top".equals(v) ? HSSFCellStyle.VERTICAL_TOP : "center".equals(v) ? HSSFCellStyle.VERTICAL_CENTER
					: "justify".equals(v) ? HSSFCellStyle.VERTICAL_JUSTIFY : HSSFCellStyle.VERTICAL_BOTTOM);
			style.setWrapText(isTrue(a, "wrapText"));
			style.setIndention((short) intValue(attribute(a, "indent"), 0));
		}
	}

	@Override
	protected boolean acceptEndElement(String uri, String name) {
		if (mode == STRINGS) {
			if ("t".equals(name) && collectingText) {
				if (textBuffer != null)
					text.append(textBuffer);
				collectingText = false;
			} else if ("si".equals(name)) {
				// Every si adds an entry, even an empty one, so indexes stay in step with the
				// file.
				sharedStrings.add(text.toString());
				// Null afterwards, so a stray t outside an si is not collected.
				text = null;
			}
		} else if (mode == STYLES) {
			// Each reset closes the element's scope, so a later child cannot change a finished
			// font, fill, border or style.
			if ("font".equals(name))
				font = null;
			else if ("fill".equals(name))
				fill = null;
			else if ("border".equals(name))
				border = null;
			else if ("left".equals(name) || "right".equals(name) || "top".equals(name) || "bottom".equals(name))
				borderSide = -1;
			else if ("cellXfs".equals(name))
				inCellXfs = false;
			else if ("xf".equals(name))
				style = null;
		}
		return true;
	}
}
