/*
 * Drives a number-format panel for one cell style. It reads the style's format string, guesses a
 * category for the category spinner, and on each category change swaps in a matching form layout
 * filled from that string. apply() turns the form back into a pattern, registers it with the
 * workbook, sets it on the style and passes the style to the listener. The category field and the
 * attached formView are shared state, and category stays -1 until a selection arrives.
 */
package com.lanrobex.office.excel;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrobex.widgets.NumberPicker;

import com.lanrobex.office.excel.dialog.NumberFormatDialog;
import com.lanrobex.office.excel.dialog.StyleListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFStyleGetter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class PanelSink implements
		android.widget.AdapterView.OnItemSelectedListener {
	/**
	 * Category codes; onItemSelected stores the category spinner position as the code and
	 * bindViews selects detectCategory()'s result, so spinner positions must follow this order, 0
	 * general through 9 custom.
	 */
	private static final short GENERAL = 0;
	private static final short NUMBER = 1;
	private static final short CURRENCY = 2;
	private static final short DATE = 3;
	private static final short TIME = 4;
	private static final short PERCENTAGE = 5;
	private static final short SCIENTIFIC = 6;
	private static final short TEXT = 7;
	private static final short SPECIAL = 8;
	private static final short CUSTOM = 9;
	private static final short NONE = -1;
	/**
	 * Offered in the custom form's built-in spinner; the blank first entry is what populateBuiltIn
	 * selects when the current pattern matches none, and BuiltInFormatListener ignores it when
	 * picked.
	 */
	private static final String[] BUILT_IN_FORMATS = { "", "General", "0",
			"0.00", "#,##0", "#,##0.00", "$#,##0", "$#,##0.00", "0%", "0.00%",
			"0.00E+00", "##0.0E+0", "mm/dd/yyyy", "dd-mmm-yyyy", "dd-mmm",
			"mmm-yy", "hh:mm AM/PM", "hh:mm:ss AM/PM", "hh:mm", "hh:mm:ss",
			"mm/dd/yyyy hh:mm", "mm:ss", "@", "[h]:mm:ss" };

	private Context context;
	private FrameLayout container;
	private StyleListener listener;
	private HSSFCellStyle cellStyle;
	private HSSFWorkbook workbook;
	/**
	 * -1 differs from every spinner position, so the first selection callback always inflates a
	 * form and fills it.
	 */
	private int category = -1;
	private View sectionView;
	/**
	 * Form inflated into the form container; onItemSelected removes and replaces it on each
	 * category change.
	 */
	private View formView;
	private Spinner categorySpinner;

	public PanelSink(Context context, FrameLayout container,
			StyleListener listener, HSSFCellStyle cellStyle,
			HSSFWorkbook workbook) {
		this.context = context;
		this.container = container;
		this.listener = listener;
		this.cellStyle = cellStyle;
		this.workbook = workbook;
		bindViews();
	}

	private void bindViews() {
		sectionView = container.findViewById(ViewIds.FORMAT_SECTION);
		LinearLayout layout = (LinearLayout) sectionView.findViewById(ViewIds.FORMAT_FORM_CONTAINER);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		formView = inflater.inflate(Layouts.FORMAT_DESCRIPTION_FORM, null);
		layout.addView(formView);

		categorySpinner = (Spinner) container.findViewById(ViewIds.FORMAT_CATEGORY_SPINNER);
		categorySpinner.setSelection(detectCategory());
		categorySpinner.setOnItemSelectedListener(this);
	}

	/**
	 * Form-view accessors search the container on each call, so they return views from whichever
	 * form is attached at that moment.
	 */
	private Spinner currencySpinner() {
		return (Spinner) container.findViewById(ViewIds.CURRENCY_SPINNER);
	}

	final Spinner builtInFormatSpinner() {
		return (Spinner) container.findViewById(ViewIds.BUILT_IN_FORMAT_SPINNER);
	}

	private Spinner optionSpinner() {
		return (Spinner) container.findViewById(ViewIds.FORMAT_OPTION_SPINNER);
	}

	final EditText formatInput() {
		return (EditText) container.findViewById(ViewIds.FORMAT_INPUT);
	}

	private NumberPicker decimalPicker() {
		return (NumberPicker) container.findViewById(ViewIds.DECIMAL_PLACES_PICKER);
	}

	private TextView descriptionView() {
		return (TextView) container.findViewById(ViewIds.FORMAT_DESCRIPTION);
	}

	// Infers the category from the kind of java.text.Format POI builds for the pattern.
	private int detectCategory() {
		int i = 0;
		String s = HSSFStyleGetter.getDataFormatString(cellStyle);
		// Empty and "General" in any case keep 0. If POI yields a DecimalFormat, symbols decide in
		// order: "$" gives currency 2, "%" percentage 5, "E" scientific 6, else number 1. When it
		// is neither format kind, the four phone patterns give special 8, "@" gives text 7, and
		// anything else custom 9.
		if (s.length() != 0 && s.compareToIgnoreCase("general") != 0) {
			Object obj = HSSFBridge.getFormat(new HSSFDataFormatter(), 0.0D, 0, s);
			if (obj instanceof DecimalFormat) {
				if (s.contains("$"))
					i = 2;
				else if (s.contains("%"))
					i = 5;
				else if (s.contains("E") || s.contains("e"))
					i = 6;
				else
					i = 1;
			} else if (obj instanceof DateFormat) {
				// A date format with any d or y letter is a date (3); one like "hh:mm" has
				// neither, so it becomes a time (4).
				if (s.contains("d") || s.contains("y") || s.contains("D")
						|| s.contains("Y"))
					i = 3;
				else
					i = 4;
			} else if (isPhoneFormat(s))
				i = 8;
			else if (s.compareTo("@") != 0)
				i = 9;
			else
				i = 7;
		}
		return i;
	}

	private String currencyFormat() {
		String result;
		StringBuilder stringbuilder;
		String pattern;
		String s;

		if (category != 2)
			throw new AssertionError();
		
		pattern = decimalPattern();
		s = "$";
		// Position 0, or any position beyond 4, keeps the plain "$"; positions 1 to 4 swap in one
		// of the fixed bracketed symbol strings.
		switch (currencySpinner().getSelectedItemPosition()) {
		default:
			break;
		
		case 1:
			s = "[$\ufffd-2]";
			break;
		
		case 2:
			s = "[$\ufffd-1]";
			break;
		
		case 3:
			s = "[$\ufffd-809]";
			break;
		
		case 4:
			s = "[$\ufffd-411]";
			break;
		}
		// Only position 2 puts the symbol after the number: with 2 decimals, position 0 gives
		// "$0.00" while position 2 gives "0.00" followed by its symbol.
		if (currencySpinner().getSelectedItemPosition() != 2){
			result = (new StringBuilder(String.valueOf(s))).append(pattern).toString();
		} else {
			stringbuilder = new StringBuilder(String.valueOf(pattern));
			result = stringbuilder.append(s).toString();
		}
		
		return result;
	}

	/**
	 * Callable only while date (3) or time (4) is shown; flag true reads the option position
	 * against the date list and false against the time list, and a position outside the list
	 * leaves the empty string.
	 */
	private String dateTimeFormat(boolean flag) {
		if (category != 3 && category != 4)
			throw new AssertionError();
		String s = "";
		if (!flag) {
			switch (optionSpinner().getSelectedItemPosition()) {
			case 0:
				s = "h:mm:ss AM/PM";
				break;
			case 1:
				s = "h:mm";
				break;
			case 2:
				s = "h:mm AM/PM";
				break;
			case 3:
				s = "h:mm:ss";
				break;
			case 4:
				s = "m/d/yy h:mm AM/PM";
				break;
			case 5:
				s = "m/d/yy h:mm";
				break;
			default:
				break;
			}
		}else{
			switch (optionSpinner().getSelectedItemPosition()) {
			case 0:
				s = "mm/dd/yyyy";
				break;
			case 1:
				s = "dddd, mmmm dd, yyyy";
				break;
			case 2:
				s = "m/d";
				break;
			case 3:
				s = "m/d/yy";
				break;
			case 4:
				s = "mm/dd/yy";
				break;
			case 5:
				s = "d-mmm";
				break;
			case 6:
				s = "d-mmm-yy";
				break;
			case 7:
				s = "mmm-yy";
				break;
			case 8:
				s = "mmmm-yy";
				break;
			case 9:
				s = "mmmm d, yyyy";
				break;
			case 10:
				s = "m/d/yy h:mm AM/PM";
				break;
			case 11:
				s = "m/d/yy h:mm";
				break;
			default:
				break;
			}
		}
		return s;
	}

	/**
	 * Starts from "0" and forces the picker's decimal count; a minimum fraction count above the
	 * maximum raises the maximum, so 2 gives "0.00" and 0 gives "0". Currency, percentage and
	 * scientific build on this.
	 */
	private String decimalPattern() {
		DecimalFormat decimalformat = new DecimalFormat();
		decimalformat.applyPattern("0");
		decimalformat.setMinimumFractionDigits(decimalPicker().getCurrent());
		return decimalformat.toPattern();
	}

	private String numberPattern() {
		if (category != 1)
			throw new AssertionError();
		DecimalFormat decimalformat = new DecimalFormat();
		decimalformat.applyPattern("0");
		decimalformat.setMinimumFractionDigits(decimalPicker().getCurrent());
		return decimalformat.toPattern();
	}

	/**
	 * Positions map to the same four patterns, in the same order, that isPhoneFormat and
	 * populatePhone test; the three must stay in step.
	 */
	private String phonePattern() {
		String s = "";
		switch (optionSpinner().getSelectedItemPosition()) {
		case 0:
			s = "00000";
			break;
		case 1:
			s = "00000-0000";
			break;
		case 2:
			s = "(###) ###-####";
			break;
		case 3:
			s = "000-00-0000";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * Fills the freshly inflated form from the style's current format string; runs after each form
	 * swap.
	 */
	private void refreshOptions() {
		String s = HSSFStyleGetter.getDataFormatString(cellStyle);
		DecimalFormat decimalformat = null;
		// Only number, currency, percentage and scientific parse the format; if it is not a
		// DecimalFormat, for example a date pattern after switching category, decimalformat stays
		// null and populateNumber starts at 0 decimals.
		if (usesDecimalFormat()) {
			Object obj = HSSFBridge.getFormat(new HSSFDataFormatter(), 0.0D, 0, s);
			if (obj != null && (obj instanceof DecimalFormat))
				decimalformat = (DecimalFormat) obj;
		}
		switch (category) {
		case 0:
			showGeneralDescription();
			break;
		case 1:
		case 5:
		case 6:
			populateNumber(decimalformat);
			break;
		case 2:
			populateNumber(decimalformat);
			populateCurrency(decimalformat);
			break;
		case 3:
		case 4:
			populateDateTime(s, category == DATE);
			break;
		case 7:
			showSpecialDescription();
			break;
		case 8:
			populatePhone(s);
			break;
		case 9:
			populateBuiltIn(s);
			break;
		}
	}

	private void populateCurrency(DecimalFormat decimalformat) {
		CharSequence acharsequence[] = context.getResources().getTextArray(
				ArrayRes.CURRENCY_SYMBOL_ARRAY);
		ArrayAdapter<CharSequence> arrayadapter = new ArrayAdapter<CharSequence>(
				context, Layouts.SPINNER_ITEM, acharsequence);
		currencySpinner().setAdapter(arrayadapter);
		// Selects the symbol that currencyFormat writes into the current pattern.
		currencySpinner().setSelection(NumberFormatDialog.currencyIndex(HSSFStyleGetter.getDataFormatString(cellStyle)));
	}

	private void populateBuiltIn(String s) {
		ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(context,
				Layouts.SPINNER_ITEM, BUILT_IN_FORMATS);
		builtInFormatSpinner().setAdapter(arrayadapter);
		// Case-insensitive search that stays 0 (the blank entry) when nothing matches, so
		// "general" selects index 1 while an unlisted pattern selects the blank.
		int max_records = 0;
		for (int i = 0; i < BUILT_IN_FORMATS.length; i++) {
			if (s.compareToIgnoreCase(BUILT_IN_FORMATS[i]) != 0)
				continue;
			max_records = i;
			break;
		}

		builtInFormatSpinner().setSelection(max_records);
		// The input holds the actual pattern, so an unlisted custom pattern is still shown and
		// apply() reads it back unchanged.
		formatInput().setText(s);
	}

	private void populateDateTime(String s, boolean dates) {
		int res_id = dates ? ArrayRes.DATE_ARRAY : ArrayRes.TIME_ARRAY;
		CharSequence acharsequence[] = context.getResources().getTextArray(res_id);
		ArrayAdapter<CharSequence> arrayadapter = new ArrayAdapter<CharSequence>(
				context, Layouts.SPINNER_ITEM, acharsequence);
		optionSpinner().setAdapter(arrayadapter);
		// If formatting throws IllegalArgumentException, the options stay filled but no selection
		// is made.
		try {
			Format format = HSSFBridge.getFormat(new HSSFDataFormatter(), 0.0D, 0, s);
			if (format != null) {
				int k = ArrayRes.TIME_ARRAY;
				// Render a sample date and select the option that reads the same.
				s = format.format(new Date(2009 - 1900, 8, 18, 13, 30));
				// Stays -1 when no label matches; without a break, the last matching label wins.
				int l = -1;
				for (int i1 = 0; i1 < acharsequence.length; i1++)
					if (s.compareToIgnoreCase(acharsequence[i1].toString()) == 0)
						l = i1;

				optionSpinner().setSelection(l);
			}
		} catch (IllegalArgumentException _ex) {
		}
	}

	private void populateNumber(DecimalFormat decimalformat) {
		int i = 0;
		if (decimalformat != null)
			i = decimalformat.getMinimumFractionDigits();
		decimalPicker().setFormatter(NumberPicker.DEFAULT_FORMATTER);
		// Decimal places are limited to 0..30; the start value is the current format's minimum
		// fraction digits, or 0 when there is none.
		decimalPicker().setRange(0, 30);
		decimalPicker().setCurrent(i);
	}

	private void showGeneralDescription() {
		descriptionView().setText(Strings.GENERAL_FORMAT_DESCRIPTION);
	}

	private void populatePhone(String s) {
		CharSequence acharsequence[] = context.getResources().getTextArray(
				ArrayRes.PHONE_ARRAY);
		ArrayAdapter<CharSequence> arrayadapter = new ArrayAdapter<CharSequence>(
				context, Layouts.SPINNER_ITEM, acharsequence);
		optionSpinner().setAdapter(arrayadapter);
		// Exact, case-sensitive match against the four patterns phonePattern writes; with no match
		// the spinner keeps its default position.
		int l = -1;
		if (s.compareTo("00000") == 0)
			l = 0;
		else if (s.compareTo("00000-0000") == 0)
			l = 1;
		else if (s.compareTo("(###) ###-####") == 0)
			l = 2;
		else if (s.compareTo("000-00-0000") == 0)
			l = 3;
		if (l != -1)
			optionSpinner().setSelection(l);
	}

	private void showSpecialDescription() {
		descriptionView()
				.setText(context.getResources().getText(Strings.TEXT_FORMAT_DESCRIPTION));
	}

	private boolean usesDecimalFormat() {
		return category == 1 || category == 2 || category == 5
				|| category == 6;
	}

	private boolean isPhoneFormat(String s) {
		return s.compareTo("00000") == 0 || s.compareTo("00000-0000") == 0
				|| s.compareTo("(###) ###-####") == 0
				|| s.compareTo("000-00-0000") == 0;
	}

	/**
	 * Turns the form back into a pattern by category: percentage appends "%" and scientific "E+00"
	 * to decimalPattern, so 2 decimals give "0.00%" and "0.00E+00"; custom takes the input text
	 * verbatim. While category is still -1, the pattern stays empty.
	 */
	public void apply() {
		String s = "";
		
		switch (category) {
		case 0:
			s = "General";
			break;
		case 1:
			s = numberPattern();
			break;
		case 2:
			s = currencyFormat();
			break;
		case 3:
			s = dateTimeFormat(true);
			break;
		case 4:
			s = dateTimeFormat(false);
			break;
		case 5:
			StringBuilder stringbuilder = new StringBuilder(
					String.valueOf(decimalPattern()));
			s = stringbuilder.append("%").toString();
			break;
		case 6:
			StringBuilder stringbuilder2 = new StringBuilder(
					String.valueOf(decimalPattern()));
			s = stringbuilder2.append("E+00").toString();
			break;
		case 7:
			s = "@";
			break;
		case 8:
			s = phonePattern();
			break;
		case 9:
			s = formatInput().getText().toString();
			break;
		}

		// getFormat returns the workbook's index for the pattern, adding an entry if it is absent,
		// so the same string reuses one index; the listener then receives the updated style.
		HSSFDataFormat datafmt = workbook.createDataFormat();
		short format = datafmt.getFormat(s);
		cellStyle.setDataFormat(format);
		HSSFBridge.setUsedFormat(cellStyle, true);
		listener.onStyleSelected(cellStyle);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemSelected(android.widget.AdapterView arg0, View arg1,
			int category_index, long arg3) {
		// Repeat callbacks for the current position do nothing, so the form and its inputs are
		// rebuilt only on a real change.
		if (this.category != category_index) {
			// The built-in spinner belongs to the custom form about to be removed, so its listener
			// is cleared while the spinner can still be found.
			if (this.category == 9)
				builtInFormatSpinner().setOnItemSelectedListener(null);
			this.category = category_index;

			LinearLayout layout = (LinearLayout) sectionView
					.findViewById(ViewIds.FORMAT_FORM_CONTAINER);
			layout.removeView(formView);
			int formId = -1;

			// Categories 0 and 7 share the description form, and 3, 4 and 8 share the option-list
			// form; refreshOptions then decides what each one shows.
			switch (category_index) {
			case 0:
			case 7:
				formId = Layouts.FORMAT_DESCRIPTION_FORM;
				break;
			case 1:
				formId = Layouts.NUMBER_FORM;
				break;
			case 2:
				formId = Layouts.CURRENCY_FORM;
				break;
			case 3:
			case 4:
			case 8:
				formId = Layouts.OPTION_LIST_FORM;
				break;
			case 5:
			case 6:
				formId = Layouts.DECIMAL_FORM;
				break;
			case 9:
				formId = Layouts.CUSTOM_FORM;
				break;
			}

			formView = LayoutInflater.from(context).inflate(formId, null);
			layout.addView(formView);

			// Attached only after the new form is added, since the accessor searches only the
			// attached views.
			if (this.category == 9)
				builtInFormatSpinner().setOnItemSelectedListener(new BuiltInFormatListener(this));
			refreshOptions();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onNothingSelected(android.widget.AdapterView arg0) {
	}
}
