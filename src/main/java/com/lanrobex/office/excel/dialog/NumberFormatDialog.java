/*
 * Lets the user pick a number format category and its options for a POI cell style, then stores
 * the resulting format string in that style. onStart works out the category from the style's
 * current format and selects it in the category spinner; onItemSelected swaps the matching options
 * layout into the options container and loadOptions fills it from the current format. The positive
 * button runs applyFormat, which builds a format string from the controls, registers it with the
 * workbook and passes the style to the StyleListener. The category field ties these steps
 * together, and some of the pattern builders assert it.
 */
package com.lanrobex.office.excel.dialog;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrobex.office.excel.ArrayRes;
import com.lanrobex.office.excel.LayoutIds;
import com.lanrobex.office.excel.StringIds;
import com.lanrobex.office.excel.ViewIds;
import com.lanrobex.widgets.NumberPicker;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFStyleGetter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class NumberFormatDialog extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, AdapterView.OnItemSelectedListener {
	/**
	 * Offered in the Custom category; the empty first entry is selected when the current format
	 * matches none of them, and CustomFormatSelectionListener skips it.
	 */
	private static final String[] BUILT_IN_FORMATS = { "", "General", "0", "0.00", "#,##0", "#,##0.00", "$#,##0", "$#,##0.00", "0%", "0.00%", "0.00E+00", "##0.0E+0",
			"mm/dd/yyyy", "dd-mmm-yyyy", "dd-mmm", "mmm-yy", "hh:mm AM/PM", "hh:mm:ss AM/PM", "hh:mm", "hh:mm:ss", "mm/dd/yyyy hh:mm", "mm:ss", "@", "[h]:mm:ss" };
	/**
	 * Values equal category spinner positions: onStart selects by getFormatCategory's result and
	 * onItemSelected stores the position straight into category, whose switch in turn picks the
	 * layout.
	 */
	private static final short CATEGORY_GENERAL = 0;
	private static final short CATEGORY_NUMBER = 1;
	private static final short CATEGORY_CURRENCY = 2;
	private static final short CATEGORY_DATE = 3;
	private static final short CATEGORY_TIME = 4;
	private static final short CATEGORY_PERCENTAGE = 5;
	private static final short CATEGORY_SCIENTIFIC = 6;
	private static final short CATEGORY_TEXT = 7;
	private static final short CATEGORY_SPECIAL = 8;
	private static final short CATEGORY_CUSTOM = 9;
	private static final short CATEGORY_NONE = -1;
	View contentView;
	View optionsView;
	HSSFWorkbook workbook;
	HSSFCellStyle cellStyle;
	StyleListener listener;
	/**
	 * Starts at CATEGORY_NONE so the first selection, even of position 0, is never taken for a
	 * repeat and always loads its options.
	 */
	int category = CATEGORY_NONE;

	public NumberFormatDialog(StyleListener listener, Context context, HSSFCellStyle cellStyle, HSSFWorkbook workbook) {
		super(context);
		this.cellStyle = cellStyle;
		this.workbook = workbook;
		this.listener = listener;
	}

	private int getFormatCategory() {
		int returnValue = CATEGORY_NUMBER;
		String dataFormat = HSSFStyleGetter.getDataFormatString(cellStyle);

		if (dataFormat.length() == 0 || dataFormat.compareToIgnoreCase("general") == 0) {
			return CATEGORY_GENERAL;
		}

		// HSSFDataFormatter, reached through HSSFBridge, turns the string into a java.text.Format
		// whose class picks the branch; checks go in order, so "$0.00%" counts as currency, and a
		// decimal format with no "$", "%" or letter e keeps the Number default.
		Format format = HSSFBridge.getFormat(new HSSFDataFormatter(), 0, 0, dataFormat);

		if (format instanceof DecimalFormat) {
			if (dataFormat.contains("$")) {
				returnValue = CATEGORY_CURRENCY;
			} else if (dataFormat.contains("%")) {
				returnValue = CATEGORY_PERCENTAGE;
			} else if (dataFormat.contains("E") || dataFormat.contains("e")) {
				returnValue = CATEGORY_SCIENTIFIC;
			}
		} else if (format instanceof DateFormat) {
			// A date format with a day or year letter is a date; one without, such as "mm:ss", is
			// a time.
			if (dataFormat.contains("d") || dataFormat.contains("y") || dataFormat.contains("D") || dataFormat.contains("Y")) {
				returnValue = CATEGORY_DATE;
			} else {
				returnValue = CATEGORY_TIME;
			}
		} else {
			// Formats that are neither decimal nor date: the four fixed special patterns, then "@"
			// as Text, and anything else as Custom.
			if (isSpecialFormat(dataFormat)) {
				returnValue = CATEGORY_SPECIAL;
			} else if (dataFormat.compareTo("@") == 0) {
				returnValue = CATEGORY_TEXT;
			} else {
				returnValue = CATEGORY_CUSTOM;
			}
		}
		return returnValue;
	}

	private String buildCurrencyPattern() {
		if (category != CATEGORY_CURRENCY) {
			throw new AssertionError();
		}
		String decimalPattern = buildDecimalPattern();

		// Positions 1 to 4 get bracketed symbol tokens whose code ends in "-2]", "-1]", "-809]" or
		// "-411]"; currencyIndex reads these back when the dialog reopens, so both lists must
		// change together. Position 0 and any other keep "$".
		String currencySymbol = "$";

		switch (getCurrencySpinner().getSelectedItemPosition()) {
		case 1:
			currencySymbol = "[$\ufffd-2]";
			break;

		case 2:
			currencySymbol = "[$\ufffd-1]";
			break;

		case 3:
			currencySymbol = "[$\ufffd-809]";
			break;
		case 4:
			currencySymbol = "[$\ufffd-411]";
			break;
		default:
			break;
		}

		// Only position 2 places its token after the number; e.g. two decimals at position 0 give
		// "$0.00".
		if (getCurrencySpinner().getSelectedItemPosition() == 2) {
			return decimalPattern + currencySymbol;
		} else {
			return currencySymbol + decimalPattern;
		}
	}

	private String buildDateTimePattern(boolean date) {
		if (category != CATEGORY_DATE && category != CATEGORY_TIME) {
			throw new AssertionError();
		}

		// Positions index the spinner that loadDateTimeSamples filled from DATE_ARRAY or
		// TIME_ARRAY, so each list here must keep that array's order; an unknown position yields
		// an empty string.
		String pattern = "";
		if (date == false) {
			switch (getOptionSpinner().getSelectedItemPosition()) {
			case 0:
				pattern = "h:mm:ss AM/PM";
				break;
			case 1:
				pattern = "h:mm";
				break;
			case 2:
				pattern = "h:mm AM/PM";
				break;
			case 3:
				pattern = "h:mm:ss";
				break;
			case 4:
				pattern = "m/d/yy h:mm AM/PM";
				break;
			case 5:
				pattern = "m/d/yy h:mm";
				break;
			default:
				break;
			}
		} else {
			switch (getOptionSpinner().getSelectedItemPosition()) {
			case 0:
				pattern = "mm/dd/yyyy";
				break;
			case 1:
				pattern = "dddd, mmmm dd, yyyy";
				break;
			case 2:
				pattern = "m/d";
				break;
			case 3:
				pattern = "m/d/yy";
				break;
			case 4:
				pattern = "mm/dd/yy";
				break;
			case 5:
				pattern = "d-mmm";
				break;
			case 6:
				pattern = "d-mmm-yy";
				break;
			case 7:
				pattern = "mmm-yy";
				break;
			case 8:
				pattern = "mmmm-yy";
				break;
			case 9:
				pattern = "mmmm d, yyyy";
				break;
			case 10:
				pattern = "m/d/yy h:mm AM/PM";
				break;
			case 11:
				pattern = "m/d/yy h:mm";
				break;
			default:
				break;
			}
		}
		return pattern;
	}
	private String buildDecimalPattern() {
		// A minimum of n fraction digits sets the pattern's decimals, e.g. n = 2 gives "0.00";
		// currency, percentage and scientific formats build on it, e.g. 1 digit gives "0.0%".
		DecimalFormat format = new DecimalFormat("0");
		format.setMinimumFractionDigits(getDecimalPicker().getCurrent());
		return format.toPattern();
	}
	private String buildNumberPattern() {
		// Same pattern as buildDecimalPattern, guarded to the Number category.
		if (category != CATEGORY_NUMBER){
			throw new AssertionError();
		}

		DecimalFormat format = new DecimalFormat("0");
		format.setMinimumFractionDigits(getDecimalPicker().getCurrent());
		return format.toPattern();
	}

	private String buildSpecialPattern() {
		// These four patterns must stay equal to those in isSpecialFormat and loadSpecialType,
		// which map a stored format back to a position.
		String pattern = "";
		switch (getOptionSpinner().getSelectedItemPosition()) {
		case 0:
			pattern = "00000";
			break;
		case 1:
			pattern = "00000-0000";
			break;
		case 2:
			pattern = "(###) ###-####";
			break;
		case 3:
			pattern = "000-00-0000";
			break;
		default:
			break;
		}
		return pattern;
	}

	private void loadOptions() {
		// Reads the style's stored format, not the controls, so a category picked by the user
		// starts from whatever that format yields; the decimal format stays null unless the
		// category uses decimal places and the formatter returns a DecimalFormat.
		String dataFormat = HSSFStyleGetter.getDataFormatString(cellStyle);
		DecimalFormat numberFormat = null;
		if (usesDecimalPlaces()) {
			Format format = HSSFBridge.getFormat(new HSSFDataFormatter(), 0, 0, dataFormat);
			if (format != null && format instanceof DecimalFormat) {
				numberFormat = (DecimalFormat) format;
			}
		}

		// Every loader finds its controls by id in the options layout onItemSelected has just
		// added, so this runs only after that swap.
		switch (category) {
		case CATEGORY_GENERAL:
			showGeneralNote();
			break;

		case CATEGORY_NUMBER:
			loadDecimalPlaces(numberFormat);
			break;
		case CATEGORY_CURRENCY:
			loadDecimalPlaces(numberFormat);
			loadCurrencySymbols(numberFormat);
			break;
		case CATEGORY_DATE:
			loadDateTimeSamples(dataFormat, true);
			break;
		case CATEGORY_TIME:
			loadDateTimeSamples(dataFormat, false);
			break;
		case CATEGORY_PERCENTAGE:
		case CATEGORY_SCIENTIFIC:
			loadDecimalPlaces(numberFormat);
			break;
		case CATEGORY_TEXT:
			showTextNote();
			break;
		case CATEGORY_SPECIAL:
			loadSpecialType(dataFormat);
			break;
		case CATEGORY_CUSTOM:
			loadCustomFormats(dataFormat);
			break;
		default:
			break;
		}
	}

	private void loadCurrencySymbols(DecimalFormat numberFormat) {
		CharSequence[] currencyArray = getContext().getResources().getTextArray(ArrayRes.CURRENCY_SYMBOL_ARRAY);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), LayoutIds.SPINNER_ITEM, currencyArray);
		getCurrencySpinner().setAdapter(adapter);
		getCurrencySpinner().setSelection(currencyIndex(HSSFStyleGetter.getDataFormatString(cellStyle)));
	}

	/** The currency spinner's entry whose symbol the currency format wrote into dataFormat. */
	public static int currencyIndex(String dataFormat) {
		int selectedIndex = 0;
		// E.g. a format built at position 3 contains "-809]" and gives 3; a plain "$0.00" matches
		// none and gives 0.
		if (dataFormat.contains("-2]")) {
			selectedIndex = 1;
		} else if (dataFormat.contains("-1]")) {
			selectedIndex = 2;
		} else if (dataFormat.contains("-809]")) {
			selectedIndex = 3;
		} else if (dataFormat.contains("-411]")) {
			selectedIndex = 4;
		}
		return selectedIndex;
	}

	private void loadCustomFormats(String dataFormat) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), LayoutIds.SPINNER_ITEM, BUILT_IN_FORMATS);
		getBuiltInSpinner().setAdapter(adapter);
		// Matching ignores case; with no match the empty entry 0 stays selected, so the listener
		// attached in onItemSelected does not overwrite the field, which always shows the stored
		// format.
		int selectedIndex = 0;

		for (int formatIndex = 0; formatIndex < BUILT_IN_FORMATS.length; formatIndex++) {
			if (dataFormat.compareToIgnoreCase(BUILT_IN_FORMATS[formatIndex]) == 0) {
				selectedIndex = formatIndex;
				break;
			}
		}
		getBuiltInSpinner().setSelection(selectedIndex);
		getCustomFormatField().setText(dataFormat);
	}

	private void loadDateTimeSamples(String dataFormat, boolean date) {
		CharSequence[] dateArray = getContext().getResources().getTextArray( date ? ArrayRes.DATE_ARRAY : ArrayRes.TIME_ARRAY);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), LayoutIds.SPINNER_ITEM, dateArray);
		getOptionSpinner().setAdapter(adapter);

		// A format the formatter cannot apply to a Date throws IllegalArgumentException, which
		// leaves the spinner's default selection.
		try {
			Format format = HSSFBridge.getFormat(new HSSFDataFormatter(), 0, 0, dataFormat);
			if (format != null) {
				int timeArray = ArrayRes.TIME_ARRAY;
				// Formats one fixed sample moment with the stored format and selects the entry
				// whose text equals the result, ignoring case; if several match, the last wins.
				String sample = format.format(new Date(109, 8, 18,
						13, 30));
				int selectedIndex = -1;
				for (int it = 0; it < dateArray.length; it++) {
					if (sample.compareToIgnoreCase(dateArray[it].toString()) == 0) {
						selectedIndex = it;
					}
				}
				getOptionSpinner().setSelection(selectedIndex);
			}
		} catch (IllegalArgumentException e) {
		}
	}
	private void loadDecimalPlaces(DecimalFormat format) {
		// The picker accepts 0 to 30 places and starts at the stored format's minimum fraction
		// digits, or 0 when no DecimalFormat was found.
		int decimals = format != null ? format.getMinimumFractionDigits() : 0;
		NumberPicker picker = getDecimalPicker();
		picker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
		picker.setRange(0, 30);
		picker.setCurrent(decimals);
	}
	private void showGeneralNote() {
		getNoteView().setText(getContext().getResources().getText(StringIds.GENERAL_NOTE));
	}
	private void loadSpecialType(String dataFormat) {
		CharSequence[] specialArray = getContext().getResources().getTextArray(ArrayRes.PHONE_ARRAY);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), LayoutIds.SPINNER_ITEM, specialArray);
		getOptionSpinner().setAdapter(adapter);

		int selectedIndex;

		if (dataFormat.compareTo("00000") == 0) {
			selectedIndex = 0;
		} else if (dataFormat.compareTo("00000-0000") == 0) {
			selectedIndex = 1;
		} else if (dataFormat.compareTo("(###) ###-####") == 0) {
			selectedIndex = 2;
		} else if (dataFormat.compareTo("000-00-0000") == 0) {
			selectedIndex = 3;
		} else {
			selectedIndex = -1;
		}

		// An unmatched format leaves the spinner at its default entry.
		if (selectedIndex != -1) {
			getOptionSpinner().setSelection(selectedIndex);
		}
	}
	private void showTextNote() {
		getNoteView().setText(getContext().getResources().getText(StringIds.TEXT_NOTE));
	}

	private boolean usesDecimalPlaces() {
		return category == CATEGORY_NUMBER || category == CATEGORY_CURRENCY
				|| category == CATEGORY_PERCENTAGE
				|| category == CATEGORY_SCIENTIFIC;
	}

	private boolean isSpecialFormat(String dataFormat) {
		return ((dataFormat.compareTo("00000") == 0
				|| dataFormat.compareTo("00000-0000") == 0
				|| dataFormat.compareTo("(###) ###-####") == 0 || dataFormat.compareTo("000-00-0000") == 0));
	}

	private void applyFormat() {
		String dataFormat = "";

		// Each category yields one string, e.g. Scientific with two decimals gives "0.00E+00" and
		// Text gives "@"; an unknown category leaves it empty.
		switch (category) {
		case CATEGORY_GENERAL:
			dataFormat = "General";
			break;

		case CATEGORY_NUMBER:
			dataFormat = buildNumberPattern();
			break;

		case CATEGORY_CURRENCY:
			dataFormat = buildCurrencyPattern();
			break;

		case CATEGORY_DATE:
			dataFormat = buildDateTimePattern(true);
			break;

		case CATEGORY_TIME:
			dataFormat = buildDateTimePattern(false);
			break;
		case CATEGORY_PERCENTAGE:
			dataFormat = buildDecimalPattern() + "%";
			break;
		case CATEGORY_SCIENTIFIC:
			dataFormat = buildDecimalPattern() + "E+00";
			break;
		case CATEGORY_TEXT:
			dataFormat = "@";
			break;
		case CATEGORY_SPECIAL:
			dataFormat = buildSpecialPattern();
			break;
		case CATEGORY_CUSTOM:
			dataFormat = getCustomFormatField().getText().toString();
			break;
		default:
			break;
		}
		HSSFDataFormat format = workbook.createDataFormat();
		// getFormat returns the index of an existing identical format or adds a new one to the
		// workbook, so applying the same format twice does not add duplicates.
		short formatIndex = format.getFormat(dataFormat);
		cellStyle.setDataFormat(formatIndex);
		HSSFBridge.setUsedFormat(cellStyle, true);
		listener.onStyleSelected(cellStyle);
	}

	protected Spinner getCurrencySpinner() {
		return (Spinner) findViewById(ViewIds.CURRENCY_SPINNER);
	}

	protected EditText getCustomFormatField() {
		return (EditText) findViewById(ViewIds.CUSTOM_FORMAT_FIELD);
	}

	protected Spinner getBuiltInSpinner() {
		return (Spinner) findViewById(ViewIds.BUILT_IN_SPINNER);
	}

	protected Spinner getOptionSpinner() {
		return (Spinner) findViewById(ViewIds.OPTION_SPINNER);
	}

	protected NumberPicker getDecimalPicker() {
		return (NumberPicker) findViewById(ViewIds.DECIMAL_PICKER);
	}

	protected TextView getNoteView() {
		return (TextView) findViewById(ViewIds.NOTE_VIEW);
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			applyFormat();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The note layout goes in first so onItemSelected always has an options view to remove;
		// views and buttons are set before super.onCreate, where AlertDialog builds its layout.
		Context context = getContext();
		LayoutInflater factory = LayoutInflater.from(context);
		contentView = factory.inflate(LayoutIds.NUMBER_FORMAT_LAYOUT, null);
		LinearLayout layout = (LinearLayout) contentView.findViewById(ViewIds.OPTIONS_CONTAINER);
		optionsView = factory.inflate(LayoutIds.NOTE_LAYOUT, null);
		layout.addView(optionsView);
		this.setView(contentView);
		this.setTitle(StringIds.NUMBER_FORMAT_TITLE);
		this.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(StringIds.POSITIVE_BUTTON_TEXT), this);
		this.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(StringIds.NEGATIVE_BUTTON_TEXT), this);
		super.onCreate(savedInstanceState);
	}

	public void onDismiss(DialogInterface dialog) {
		cellStyle = null;
		contentView = null;
	}

	public void onItemSelected(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Selecting the current category again keeps the options already shown.
		if (this.category == paramInt) {
			return;
		}

		// The Custom layout's spinner is detached before its view is removed, because findViewById
		// cannot reach it afterwards.
		if (this.category == CATEGORY_CUSTOM) {
			getBuiltInSpinner().setOnItemSelectedListener(null);
		}

		this.category = paramInt;
		LinearLayout localLinearLayout = (LinearLayout) this.contentView.findViewById(ViewIds.OPTIONS_CONTAINER);
		localLinearLayout.removeView(this.optionsView);

		int layoutId = -1;

		// Positions map to layouts by category: notes for General and Text, the decimal picker for
		// Percentage and Scientific, an option spinner for Date, Time and Special.
		switch (paramInt) {
		case 0:
		case 7:
			layoutId = LayoutIds.NOTE_LAYOUT;
			break;
		case 1:
			layoutId = LayoutIds.NUMBER_LAYOUT;
			break;
		case 5:
		case 6:
			layoutId = LayoutIds.DECIMAL_LAYOUT;
			break;
		case 2:
			layoutId = LayoutIds.CURRENCY_LAYOUT;
			break;
		case 3:
		case 4:
		case 8:
			layoutId = LayoutIds.OPTION_LAYOUT;
			break;
		case 9:
			layoutId = LayoutIds.CUSTOM_LAYOUT;
			break;
		}
		this.optionsView = LayoutInflater.from(getContext()).inflate(layoutId, null);
		localLinearLayout.addView(optionsView);

		// The listener is attached only after the Custom layout is in place, since
		// getBuiltInSpinner looks it up in the current view tree.
		if (this.category == CATEGORY_CUSTOM) {
			getBuiltInSpinner().setOnItemSelectedListener(new CustomFormatSelectionListener(this));
		}

		loadOptions();
	}

	public void onNothingSelected(AdapterView view) {
	}

	@Override
	protected void onStart() {
		// The selection is set before this dialog becomes the listener; onItemSelected is what
		// inflates and loads the options for it.
		getCategorySpinner().setSelection(getFormatCategory());
		getCategorySpinner().setOnItemSelectedListener(this);
	}

	protected Spinner getCategorySpinner() {
		return (Spinner) findViewById(ViewIds.CATEGORY_SPINNER);
	}
}
