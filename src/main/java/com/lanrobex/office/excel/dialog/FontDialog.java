/*
 * Edits the font size, bold/italic style, font colour and fill colour of a POI cell style in an
 * AlertDialog. onCreate installs the layout and buttons, onStart loads each control from the
 * style, and the positive button runs applyStyle, which writes a new font and possibly a solid
 * fill into the same style object and passes it to the StyleListener. Colours travel as packed
 * ints in the selectors and as palette indices in the workbook, converted through HSSFBridge and
 * the workbook's custom palette. onDismiss drops the style and view references.
 */
package com.lanrobex.office.excel.dialog;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lanrobex.office.excel.LayoutIds;
import com.lanrobex.office.excel.StringIds;
import com.lanrobex.office.excel.ViewIds;
import com.lanrobex.office.excel.customUI.AdvancedColorSelector;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFStyleGetter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class FontDialog extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	private static final String[] FONT_NAMES = { "Arial", "Calibri", "Tahoma", "Times New Roman", "Verdana" };
	/**
	 * The empty first entry means keep the current height: loadFontSizes falls back to it and
	 * applyStyle skips it.
	 */
	private static final String[] FONT_SIZES = { "", "4", "6", "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "30", "36", "48", "72" };
	HSSFWorkbook workbook;
	HSSFCellStyle cellStyle;
	View contentView;
	StyleListener listener;

	public FontDialog(StyleListener listener, Context context, HSSFCellStyle cellStyle, HSSFWorkbook workbook) {
		super(context);
		this.cellStyle = cellStyle;
		this.workbook = workbook;
		this.listener = listener;
	}

	private void loadFillColor() {
		AdvancedColorSelector selector = getFillColorSelector();
		int fillPattern = HSSFStyleGetter.getFillPattern(cellStyle);

		// no fill pattern is shown as white
		if (fillPattern == 0) {
			selector.setSelectedColor(0xffffffff);
		} else {
			// The fill colour is stored as an index into the workbook's custom palette, so it is
			// looked up there and converted to the packed int the selector shows.
			short colorIndex = HSSFStyleGetter.getFillForegroundColor(cellStyle);
			HSSFColor color = workbook.getCustomPalette().getColor(colorIndex);
			int colorInt = HSSFBridge.ColorToInt(color);
			selector.setSelectedColor(colorInt);
		}
		selector.invalidate();
	}

	private void loadFontColor() {
		AdvancedColorSelector selector = getFontColorSelector();
		short colorIndex = HSSFStyleGetter.getFont(cellStyle, workbook).getColor();
		HSSFColor color = workbook.getCustomPalette().getColor(colorIndex);
		int colorInt = HSSFBridge.ColorToInt(color);
		selector.setSelectedColor(colorInt);
		selector.invalidate();
	}

	private void selectFontName() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), LayoutIds.SPINNER_ITEM, FONT_NAMES);
		String fontName = HSSFStyleGetter.getFont(cellStyle, workbook).getFontName();

		short index = 0;
		while (index < FONT_NAMES.length) {
			if (FONT_NAMES[index].compareTo(fontName) == 0) {
				break;
			}

			index++;
		}

	}

	private void loadFontSizes() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), LayoutIds.SPINNER_ITEM, FONT_SIZES);
		getSizeSpinner().setAdapter(adapter);

		// Scanning starts at 1 because parseInt would throw on the empty entry; it stops at the
		// first size not below the font's, so 13 pt selects "14", 11 pt selects "11", and anything
		// over 72 runs off the end and falls back to the empty entry.
		short size = HSSFStyleGetter.getFont(cellStyle, workbook).getFontHeightInPoints();

		int selectedIndex = 1;

		while (selectedIndex < FONT_SIZES.length
				&& Integer.parseInt(FONT_SIZES[selectedIndex]) < size) {
			selectedIndex++;
		}

		if (selectedIndex >= FONT_SIZES.length) {
			selectedIndex = 0;
		}
		getSizeSpinner().setSelection(selectedIndex);
	}

	private void loadFontStyle() {
		// Spinner positions are 0 regular, 1 italic, 2 bold, 3 bold italic, the same order
		// applyStyle's switch reads; only weight 700 (BOLDWEIGHT_BOLD) counts as bold.
		short selectedIndex = 0;

		if (700 == HSSFStyleGetter.getFont(cellStyle, workbook).getBoldweight()) {
			selectedIndex = 2;

			if (HSSFStyleGetter.getFont(cellStyle, workbook).getItalic()) {
				selectedIndex = 3;
			}
		} else if (HSSFStyleGetter.getFont(cellStyle, workbook).getItalic()) {
			selectedIndex = 1;
		}
		getStyleSpinner().setSelection(selectedIndex);
	}

	private void applyStyle() {
		// A new font is created on every apply, so the style's previous font object is not
		// changed; the new font starts from the previous font's attributes.
		HSSFFont font = workbook.createFont();
		// Only name, height, underline, strikeout and type offset are carried over; italic, weight
		// and colour come from the controls below.
		HSSFFont oldFont = HSSFStyleGetter.getFont(cellStyle, workbook);
		font.setFontName(oldFont.getFontName());
		font.setFontHeight(oldFont.getFontHeight());
		font.setUnderline(oldFont.getUnderline());
		font.setStrikeout(oldFont.getStrikeout());
		font.setTypeOffset(oldFont.getTypeOffset());

		// The empty entry leaves the new font at the previous font's height.
		String sizeText = (String) getSizeSpinner().getSelectedItem();

		if (sizeText != null && sizeText.length() > 0) {
			font.setFontHeightInPoints(Short.parseShort(sizeText));
		}

		switch (getStyleSpinner().getSelectedItemPosition()) {
		case 1:
			font.setItalic(true);
			font.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
			break;

		case 2:
			font.setItalic(false);
			font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			break;
		case 3:
			font.setItalic(true);
			font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			break;
		default:
			font.setItalic(false);
			font.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
			break;
		}

		AdvancedColorSelector fontSelector = getFontColorSelector();
		// The selector's packed colour is split into RGB bytes; since a font stores only a palette
		// index, an exact palette match is tried first and the nearest palette colour otherwise.
		byte valueBytes[] = HSSFBridge.IntToRGB(fontSelector.getSelectedColor());
		HSSFColor color = this.workbook.getCustomPalette().findColor(
				valueBytes[0], valueBytes[1], valueBytes[2]);

		if (color == null) {
			color = workbook.getCustomPalette().findSimilarColor(
					valueBytes[0], valueBytes[1], valueBytes[2]);
		}
		font.setColor(color.getIndex());
		AdvancedColorSelector fillSelector = getFillColorSelector();

		// Fill is written only when the user picked a fill colour; otherwise the style's fill
		// pattern and colours stay as they were.
		if (fillSelector.isChosen()) {
			valueBytes = HSSFBridge.IntToRGB(fillSelector.getSelectedColor());
			color = workbook.getCustomPalette().findColor(valueBytes[0],valueBytes[1], valueBytes[2]);

			if (color == null) {
				color = workbook.getCustomPalette().findSimilarColor(valueBytes[0], valueBytes[1], valueBytes[2]);
			}
			// A solid pattern makes the foreground colour show, and both fill colours get the same
			// index.
			cellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			cellStyle.setFillForegroundColor(color.getIndex());
			cellStyle.setFillBackgroundColor(color.getIndex());
			HSSFBridge.setUsedFill(cellStyle, true);
		}
		// The font is attached after the fill changes, and the listener receives the same, now
		// modified, style object.
		cellStyle.setFont(font);
		HSSFBridge.setUsedFont(cellStyle, true);
		listener.onStyleSelected(cellStyle);
	}

	protected AdvancedColorSelector getFillColorSelector() {
		return (AdvancedColorSelector) findViewById(ViewIds.FILL_COLOR);
	}

	protected AdvancedColorSelector getFontColorSelector() {
		return (AdvancedColorSelector) findViewById(ViewIds.FONT_COLOR);
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			applyStyle();
		}
	}

	/**
	 * Views and buttons are set before super.onCreate, because AlertDialog builds its layout from
	 * them there; the findViewById getters work only after this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		LayoutInflater factory = LayoutInflater.from(context);
		contentView = factory.inflate(LayoutIds.FONT_DIALOG, null);
		this.setView(contentView);
		this.setTitle(StringIds.FONT_TITLE);
		this.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(StringIds.POSITIVE_BUTTON_TEXT), this);
		this.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(StringIds.NEGATIVE_BUTTON_TEXT), this);
		super.onCreate(savedInstanceState);
	}

	public void onDismiss(DialogInterface dialog) {
		cellStyle = null;
		contentView = null;
	}

	/**
	 * Runs each time the dialog starts, so reopening shows the style's current values again;
	 * loadFontSizes also installs the size spinner's adapter.
	 */
	@Override
	protected void onStart() {
		loadFontSizes();
		loadFontStyle();
		loadFontColor();
		loadFillColor();
	}

	protected Spinner getSizeSpinner() {
		return (Spinner) findViewById(ViewIds.SIZE_SPINNER);
	}

	protected Spinner getStyleSpinner() {
		return (Spinner) findViewById(ViewIds.STYLE_SPINNER);
	}
}
