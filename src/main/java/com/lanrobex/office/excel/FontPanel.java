/*
 * Binds the font section of a format panel to a cell style. It reads the style's font into a size
 * spinner and bold, italic and underline buttons. Click listeners change only the state of those
 * widgets. applyToCell then builds a new font from that state and hands the style to the style
 * listener.
 */
package com.lanrobex.office.excel;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrobex.office.excel.dialog.StyleListener;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFStyleGetter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class FontPanel {
    private Context context;
    private FrameLayout container;
    private StyleListener styleApplier;
    private HSSFCellStyle cellStyle;
    /**
     * The font last read by loadFontState or built by applyFont; applyToCell puts whichever is
     * current onto the style.
     */
    private HSSFFont font;
    private HSSFWorkbook workbook;
    /**
     * Point sizes in ascending order; the search in initSizeSpinner depends on that order, and the
     * size step listeners move through it by index.
     */
    static final String[] fontSizes = new String[]{
            "2", "4", "6", "8", "9", "10", "11", "12", "14", "16", "18",
            "20", "22", "24", "26", "28", "30", "36", "48", "72"};
    private static final String[] fontNames = new String[]{
            "Arial", "Calibri", "Tahoma", "Times New Roman", "Verdana"};
    /**
     * Package-visible, like the buttons, so the click listeners can read and change them directly.
     */
    Spinner sizeSpinner;
    private ImageView increaseView;
    private ImageView decreaseView;
    ImageButton boldButton;
    ImageButton italicButton;
    ImageButton underlineButton;
    TextView plainButton;

    public FontPanel(Context ctx, FrameLayout container, StyleListener styleApplier,
                     HSSFCellStyle cellStyle, HSSFWorkbook workbook) {
        this.context = ctx;
        this.container = container;
        this.styleApplier = styleApplier;
        this.cellStyle = cellStyle;
        this.workbook = workbook;
        initViews();
    }

    private void initViews() {
        sizeSpinner = (Spinner) container.findViewById(ViewIds.fontSizeSpinner);
        initSizeSpinner(sizeSpinner);
        increaseView = (ImageView) container.findViewById(ViewIds.fontSizeUp);
        decreaseView = (ImageView) container.findViewById(ViewIds.fontSizeDown);

        boldButton = (ImageButton) container.findViewById(ViewIds.boldButton);
        italicButton = (ImageButton) container.findViewById(ViewIds.italicButton);
        underlineButton = (ImageButton) container.findViewById(ViewIds.underlineButton);
        // Runs after the three buttons are found because it sets their selection; plainButton is
        // looked up after it and left unset.
        loadFontState();

        plainButton = (TextView) container.findViewById(ViewIds.plainButton);

        increaseView.setOnClickListener(new FontSizeUpListener(this));
        decreaseView.setOnClickListener(new FontSizeDownListener(this));
        boldButton.setOnClickListener(new BoldToggleListener(this));
        italicButton.setOnClickListener(new ItalicToggleListener(this));
        underlineButton.setOnClickListener(new UnderlineToggleListener(this));
        plainButton.setOnClickListener(new PlainToggleListener(this));
    }

    public void initSizeSpinner(Spinner spinner) {
        ArrayAdapter<String> sizeAdapter =
                new ArrayAdapter<String>(context, LayoutIds.sizeSpinnerItem, fontSizes);
        spinner.setAdapter(sizeAdapter);
        // Selects the first listed size at or above the font height. Height 11 gives index 6
        // ("11"), and height 13 gives index 8 ("14"). Anything above 72 ends the loop and falls
        // back to index 0 ("2").
        short fontsize = HSSFStyleGetter.getFont(cellStyle, workbook).getFontHeightInPoints();
        int itemindex = 1;
        for (; itemindex < fontSizes.length; ++itemindex) {
            int fontint = Integer.parseInt(fontSizes[itemindex]);
            if (fontint >= fontsize) {
                break;
            }
        }
        if (itemindex >= fontSizes.length) {
            itemindex = 0;
        }
        spinner.setSelection(itemindex);
    }

    public void loadFontState() {
        font = HSSFStyleGetter.getFont(cellStyle, workbook);
        short boldweight = font.getBoldweight();
        // A weight that is neither normal nor bold leaves the button's state unchanged.
        if (boldweight == HSSFFont.BOLDWEIGHT_NORMAL) {
            boldButton.setSelected(false);
        } else if (boldweight == HSSFFont.BOLDWEIGHT_BOLD) {
            boldButton.setSelected(true);
        }
        italicButton.setSelected(font.getItalic());
        byte uin = font.getUnderline();
        // Single and double underline both show as selected; any other underline code leaves the
        // button as it was.
        if (uin == HSSFFont.U_SINGLE) {
            underlineButton.setSelected(true);
        } else if (uin == HSSFFont.U_DOUBLE) {
            underlineButton.setSelected(true);
        } else if (uin == HSSFFont.U_NONE) {
            underlineButton.setSelected(false);
        }
    }

    /**
     * Builds a new workbook font instead of editing the shared one, so other cells using it keep
     * their look; the colour, name, strikeout and offset are copied over.
     */
    public void applyFont(short fontSize, boolean bold, boolean italic, boolean underline) {
        HSSFFont oldFont = HSSFStyleGetter.getFont(cellStyle, workbook);
        font = workbook.createFont();
        font.setFontHeightInPoints(fontSize);
        font.setColor(oldFont.getColor());
        font.setFontName(oldFont.getFontName());
        font.setStrikeout(oldFont.getStrikeout());
        font.setTypeOffset(oldFont.getTypeOffset());
        // The buttons hold only on or off, so double underline comes back as single, and any other
        // weight becomes bold or normal.
        if (bold) {
            font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        } else {
            font.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
        }
        if (italic) {
            font.setItalic(true);
        } else {
            font.setItalic(false);
        }
        if (underline) {
            font.setUnderline(HSSFFont.U_SINGLE);
        } else {
            font.setUnderline(HSSFFont.U_NONE);
        }
    }

    public void applyToCell() {
        // Defaults to 10 points when the spinner has no selected item or an empty one; every
        // listed size fits in a short.
        short fontSize = (short) 10;
        String sizeStr = (String) sizeSpinner.getSelectedItem();
        if (sizeStr != null && sizeStr.length() > 0) {
            fontSize = Short.parseShort(sizeStr);
        }
        // applyFont replaces the font field, so the setFont below must follow it to attach the new
        // font and not the one loadFontState read.
        applyFont(fontSize, boldButton.isSelected(),
                italicButton.isSelected(), underlineButton.isSelected());
        cellStyle.setFont(font);
        // The style is marked through HSSFBridge before it is handed to the style listener, which
        // receives the same object this panel edited.
        HSSFBridge.setUsedFont(cellStyle, true);
        styleApplier.onStyleSelected(cellStyle);
    }

}
