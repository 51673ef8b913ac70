/*
 * Drives a color panel inside a given container: a font-color picker and a fill-color picker
 * behind two tabs, plus a clear button and four color buttons. The constructor finds the views,
 * loads the style's current font color into the first picker and gives each click handler this
 * panel. saveStyle maps both picked colors to workbook palette indices, builds a new font that
 * keeps the old font's other settings, sets the fill and hands the edited style to the listener.
 */
package com.lanrobex.office.excel;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrobex.office.excel.customUI.ColorPickerView;
import com.lanrobex.office.excel.dialog.StyleListener;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFStyleGetter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class CellColorPanel {

    private Context context;
    private FrameLayout container;
    private StyleListener listener;
    /**
     * These views are not private, so the listener classes in this package, such as
     * ColorTabClickListener, can switch tabs and pickers directly.
     */
    ColorPickerView patternPicker;
    ImageView clearButton;
    ImageView blueButton;
    ImageView purpleButton;
    ImageView greenButton;
    ImageView redButton;
    private HSSFWorkbook workbook;
    private HSSFCellStyle cellStyle;
    TextView solidTab;
    TextView patternTab;
    ColorPickerView solidPicker;

    /**
     * Created fresh by applyColors and read by saveStyle afterward; it stays null until
     * applyColors has run.
     */
    private HSSFFont font;

    public CellColorPanel(Context context, FrameLayout container, StyleListener listener, HSSFCellStyle cellStyle, HSSFWorkbook workbook) {
        this.context = context;
        this.container = container;
        this.listener = listener;
        this.cellStyle = cellStyle;
        this.workbook = workbook;
        initViews();
    }

    private void initViews() {
        solidTab = (TextView) container.findViewById(ViewIds.solidTab);
        // Starts on the font-color tab, matching the loadForeColor call below;
        // ColorTabClickListener uses this flag to ignore taps on the tab already shown.
        solidTab.setSelected(true);
        patternTab = (TextView) container.findViewById(ViewIds.patternTab);
        solidPicker = (ColorPickerView) container.findViewById(ViewIds.solidPicker);
        patternPicker = (ColorPickerView) container.findViewById(ViewIds.patternPicker);
        clearButton = (ImageView) container.findViewById(ViewIds.clearButton);
        blueButton = (ImageView) container.findViewById(ViewIds.blueButton);
        purpleButton = (ImageView) container.findViewById(ViewIds.purpleButton);
        greenButton = (ImageView) container.findViewById(ViewIds.greenButton);
        redButton = (ImageView) container.findViewById(ViewIds.redButton);
        loadForeColor(solidPicker);
        solidTab.setOnClickListener(new ColorTabClickListener(this));
        patternTab.setOnClickListener(new TabSelectListener(this));
        clearButton.setOnClickListener(new ClearColorListener(this));
        blueButton.setOnClickListener(new BlueColorListener(this));
        purpleButton.setOnClickListener(new PurpleColorListener(this));
        greenButton.setOnClickListener(new GreenColorListener(this));
        redButton.setOnClickListener(new RedColorListener(this));
    }

    public void loadForeColor(ColorPickerView picker) {
        short fontColor = HSSFStyleGetter.getFont(cellStyle, workbook).getColor();
        int color = HSSFBridge.ColorToInt(workbook.getCustomPalette().getColor(fontColor));
        picker.setSelectedColor(color);
    }

    public void loadFillColor(ColorPickerView picker) {
        // No fill shows as 0, the same value applyColors reads as clear, so saving without a
        // change leaves the cell unfilled.
        if (HSSFStyleGetter.getFillPattern(cellStyle) == HSSFCellStyle.NO_FILL)
            picker.setSelectedColor(0);
        else {
            short fillForegroundColor = HSSFStyleGetter.getFillForegroundColor(cellStyle);
            int color = HSSFBridge.ColorToInt(workbook.getCustomPalette().getColor(fillForegroundColor));
            picker.setSelectedColor(color);
        }
    }

    public void applyColors(int selectedColor, int fillColor) {//0 is clear color
        // Each call adds one more font to the workbook; the style keeps its old font until
        // saveStyle calls setFont.
        font = workbook.createFont();
        byte[] rgb = HSSFBridge.IntToRGB(selectedColor);
        // An exact palette match is tried first, and when there is none the nearest palette entry
        // is used, so the stored color may differ slightly from the picked one.
        HSSFColor bestMatchedColor = workbook.getCustomPalette().findColor(rgb[0], rgb[1], rgb[2]);
        if (bestMatchedColor == null)
            bestMatchedColor = workbook.getCustomPalette().findSimilarColor(rgb[0], rgb[1], rgb[2]);
        font.setColor(bestMatchedColor.getIndex());
        // Only the fill color has a clear value; the font color is always mapped to the palette,
        // even when it is 0.
        if (fillColor != 0) {
            rgb = HSSFBridge.IntToRGB(fillColor);
            bestMatchedColor = workbook.getCustomPalette().findColor(rgb[0], rgb[1], rgb[2]);
            if (bestMatchedColor == null)
                bestMatchedColor = workbook.getCustomPalette().findSimilarColor(rgb[0], rgb[1], rgb[2]);
            cellStyle.setFillForegroundColor(bestMatchedColor.getIndex());
            cellStyle.setFillBackgroundColor(bestMatchedColor.getIndex());
            cellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
            HSSFBridge.setUsedFill(cellStyle, true);
        } else
            cellStyle.setFillPattern(HSSFCellStyle.NO_FILL);
    }

	/**
	 * applyColors must run first because it creates the font field. Name, size, bold, italic,
	 * underline, strikeout and offset are then copied from the old font, so only the color changes.
	 */
	public void saveStyle() {
		int selectedColor = solidPicker.getSelectedColor();
		int fillColor = patternPicker.getSelectedColor();
		applyColors(selectedColor, fillColor);
        // This is still the old font, because applyColors changed only the new font field and did
        // not call setFont, so these reads copy the previous settings.
        HSSFFont hssfFont = HSSFStyleGetter.getFont(cellStyle, workbook);
        font.setFontHeightInPoints(hssfFont.getFontHeightInPoints());
        font.setBoldweight(hssfFont.getBoldweight());
        font.setItalic(hssfFont.getItalic());
        font.setUnderline(hssfFont.getUnderline());
        font.setFontName(hssfFont.getFontName());
        font.setStrikeout(hssfFont.getStrikeout());
        font.setTypeOffset(hssfFont.getTypeOffset());
		cellStyle.setFont(font);
		HSSFBridge.setUsedFont(cellStyle, true);
		// The listener receives the same style object this panel was built with, now edited in
		// place.
		listener.onStyleSelected(cellStyle);
	}

}
