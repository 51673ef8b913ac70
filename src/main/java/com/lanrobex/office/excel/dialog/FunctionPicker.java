package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.lanrobex.office.excel.DimenIds;

import java.util.ArrayList;

/**
 * Dialog for picking a spreadsheet function: first a category is chosen, then a function from that category.
 */
public class FunctionPicker {

	/**
	 * Categories of functions
	 */
	protected FunctionCategory[] categories;

	/**
	 * Dialog showed to user.
	 */
	protected AlertDialog.Builder dialog;

	/**
	 * Context the dialogs are built with.
	 */
	protected Context context;

	/**
	 * Listener invoked on function click.
	 */
	protected FunctionSelectListener listener;

	/**
	 * Creates a function picker, the main dialog. This control is used only to choose category of function to display.
	 * 
	 * @param context
	 *            required to create an alert dialog from.
	 * @param listener
	 *            to call when a function is selected
	 */

	public FunctionPicker(Context context, FunctionSelectListener listener) {
		// Running index into items; it advances once per category so the list order matches
		// categories and a click index maps straight back to categories[which].
		int i = 0;

		// Must run before items is built, because categories.length and each category name come
		// from here.
		initCategories(context);
		this.listener = listener;
		this.context = context;

		// The builder is kept in the field because show() displays whatever dialog holds;
		// buildFunctionDialog later replaces it.
		dialog = new AlertDialog.Builder(context);
		dialog.setTitle(DimenIds.functionsTitle);

		// One entry per category, in the same order, so the index passed to CategoryClickListener
		// is a valid categories index.
		String[] items = new String[categories.length];

		for (FunctionCategory category : categories) {
			items[i++] = category.name;
		}

		// The category list's click index becomes the category index used by openCategory.
		dialog.setItems(items, new CategoryClickListener(this));
		dialog.create();

	}

	/**
	 * Lets the category list listener open the chosen category.
	 * 
	 * @param picker
	 *            picker to open the category in
	 * @param category
	 *            index of the category
	 */
	static void showCategory(FunctionPicker picker, int category) {
		// Package-level entry point so CategoryClickListener can reach the private openCategory.
		picker.openCategory(category);
	}

	/**
	 * Opens the category with the given index and shows its functions.
	 * 
	 * @param click
	 *            index of element in this.dialog
	 */
	private void openCategory(int click) {

		// Replaces this.dialog with the function list before show(), so the same picker then shows
		// functions rather than categories.
		buildFunctionDialog(click);
		show();
	}

	/**
	 * Builds dialog, changes this.dialog {@link AlertDialog} by creating it and adding proper data from this.categories[category].
	 * 
	 * @param category
	 */
	private void buildFunctionDialog(int category) {
		// A fresh builder is needed; the category builder already holds the category items and
		// listener.
		dialog = new AlertDialog.Builder(context);
		dialog.setTitle(DimenIds.functionsTitle);

		// Throws ArrayIndexOutOfBoundsException if category is outside 0..9.
		FunctionCategory m = categories[category];

		// The listener carries the category index so a later click can resolve the function name
		// from the same list.
		dialog.setItems(m.functions, new FunctionClickListener(this, category));

		dialog.create();
	}

	/**
	 * Passes the chosen function name to the listener.
	 * 
	 * @param category
	 *            index of the category
	 * @param function
	 *            index of the function within the category
	 */
	final void selectFunction(int category, int function) {
		// Both indexes must be the ones the dialogs were built from; the function index is a
		// position inside that category's array, not in functions.
		String fun = (categories[category].functions[function]);

		// Only the name is passed on; the listener gets no category information.
		listener.onFunctionSelected(fun);
	}

	/**
	 * Masks that are ORed into each entry's category bits; addCategory keeps an entry when any bit
	 * is shared with the requested type.
	 */
	private static final int ALL_CATEGORIES = 0xff;
	private static final int CATEGORY_DATE = 0x20;
	private static final int CATEGORY_FINANCIAL = 0x40;
	private static final int CATEGORY_INFO = 0x80;
	private static final int CATEGORY_LOGICAL = 0x2;
	private static final int CATEGORY_LOOKUP = 0x10;
	/**
	 * Lies outside the 0xff mask, so ALL_CATEGORIES (0xff) never matches SPECIAL alone; entries
	 * flagged SPECIAL also have a normal bit and still appear under All.
	 */
	private static final int CATEGORY_SPECIAL = 0x1000;
	private static final int CATEGORY_STATISTICAL = 0x4;
	private static final int CATEGORY_TEXT = 0x8;
	private static final int CATEGORY_NUMERIC = 0x1;
	/**
	 * Pairs of function name and the format returned by lookupFormat; names are matched ignoring
	 * case.
	 */
	private static final String[][] dateFormats = new String[][] { { "DATE", "mm/dd/yyyy" }, { "NOW", "mm/dd/yyyy hh:mm" },
			{ "TODAY", "mm/dd/yyyy" } };
	
	/**
	 * Built as an instance field initializer, so it is filled before the constructor body runs and
	 * initCategories can read it. Within each category, functions appear in this array's order.
	 */
	OwnerEntry[] functions = new OwnerEntry[] { new OwnerEntry(this, "ABS", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "ACOS", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "ACOSH", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "AND", CATEGORY_LOGICAL), //
			new OwnerEntry(this, "ASIN", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "ASINH", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "ATAN", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "ATAN2", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "ATANH", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "AVEDEV", CATEGORY_STATISTICAL), //
			new OwnerEntry(this, "AVERAGE", CATEGORY_STATISTICAL | CATEGORY_SPECIAL), //
			new OwnerEntry(this, "COLUMN", CATEGORY_LOOKUP), //
			new OwnerEntry(this, "COLUMNS", CATEGORY_LOOKUP), //
			new OwnerEntry(this, "CONCATENATE", CATEGORY_TEXT), //
			new OwnerEntry(this, "COS", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "COSH", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "COUNT", CATEGORY_STATISTICAL | CATEGORY_SPECIAL), //
			new OwnerEntry(this, "COUNTA", CATEGORY_STATISTICAL), //
			new OwnerEntry(this, "COUNTIF", CATEGORY_STATISTICAL), //
			new OwnerEntry(this, "DATE", CATEGORY_DATE), //
			new OwnerEntry(this, "DAY", CATEGORY_DATE), //
			new OwnerEntry(this, "DEGREES", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "ERROR.TYPE", CATEGORY_INFO), //
			new OwnerEntry(this, "EVEN", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "EXACT", CATEGORY_TEXT), //
			new OwnerEntry(this, "EXP", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "FACT", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "FALSE", CATEGORY_LOGICAL), //
			new OwnerEntry(this, "FV", CATEGORY_FINANCIAL), //
			new OwnerEntry(this, "HLOOKUP", CATEGORY_LOOKUP), //
			new OwnerEntry(this, "IF", CATEGORY_LOGICAL | CATEGORY_SPECIAL), //
			new OwnerEntry(this, "INDEX", CATEGORY_LOOKUP), //
			new OwnerEntry(this, "INT", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "ISBLANK", CATEGORY_INFO), //
			new OwnerEntry(this, "ISERROR", CATEGORY_INFO), //
			new OwnerEntry(this, "ISLOGICAL", CATEGORY_INFO), //
			new OwnerEntry(this, "ISNONTEXT", CATEGORY_INFO), //
			new OwnerEntry(this, "ISNUMBER", CATEGORY_INFO), //
			new OwnerEntry(this, "ISREF", CATEGORY_INFO), //
			new OwnerEntry(this, "ISTEXT", CATEGORY_INFO), //
			new OwnerEntry(this, "LARGE", CATEGORY_STATISTICAL), //
			new OwnerEntry(this, "LEFT", CATEGORY_TEXT), //
			new OwnerEntry(this, "LEN", CATEGORY_TEXT), //
			new OwnerEntry(this, "LN", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "LOG10", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "LOOKUP", CATEGORY_LOOKUP), //
			new OwnerEntry(this, "LOWER", CATEGORY_TEXT), //
			new OwnerEntry(this, "MATCH", CATEGORY_LOOKUP), //
			new OwnerEntry(this, "MAX", CATEGORY_STATISTICAL | CATEGORY_SPECIAL), //
			new OwnerEntry(this, "MAXA", CATEGORY_STATISTICAL), //
			new OwnerEntry(this, "MID", CATEGORY_TEXT), //
			new OwnerEntry(this, "MIN", CATEGORY_STATISTICAL | CATEGORY_SPECIAL), //
			new OwnerEntry(this, "MINA", CATEGORY_STATISTICAL), //
			new OwnerEntry(this, "MOD", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "MONTH", CATEGORY_DATE), //
			new OwnerEntry(this, "NOT", CATEGORY_LOGICAL), //
			new OwnerEntry(this, "NOW", CATEGORY_DATE), //
			new OwnerEntry(this, "NPER", CATEGORY_FINANCIAL), //
			new OwnerEntry(this, "ODD", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "OR", CATEGORY_LOGICAL), //
			new OwnerEntry(this, "PI", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "PMT", CATEGORY_FINANCIAL), //
			new OwnerEntry(this, "POWER", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "PRODUCT", CATEGORY_NUMERIC | CATEGORY_SPECIAL), //
			new OwnerEntry(this, "PV", CATEGORY_FINANCIAL), //
			new OwnerEntry(this, "RADIANS", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "RAND", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "REPLACE", CATEGORY_TEXT), //
			new OwnerEntry(this, "RIGHT", CATEGORY_TEXT), //
			new OwnerEntry(this, "ROUND", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "ROUNDUP", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "ROUNDDOWN", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "ROW", CATEGORY_LOOKUP), //
			new OwnerEntry(this, "SIN", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "SINH", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "SQRT", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "SUBSTITUTE", CATEGORY_TEXT), //
			new OwnerEntry(this, "STDEV", CATEGORY_STATISTICAL | CATEGORY_SPECIAL), //
			new OwnerEntry(this, "SUM", CATEGORY_NUMERIC | CATEGORY_SPECIAL), //
			new OwnerEntry(this, "T", CATEGORY_TEXT), //
			new OwnerEntry(this, "TAN", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "TANH", CATEGORY_NUMERIC), //
			new OwnerEntry(this, "TODAY", CATEGORY_DATE), //
			new OwnerEntry(this, "TRIM", CATEGORY_TEXT), //
			new OwnerEntry(this, "TRUE", CATEGORY_LOGICAL), //
			new OwnerEntry(this, "UPPER", CATEGORY_TEXT), //
			new OwnerEntry(this, "VLOOKUP", CATEGORY_LOOKUP), //
			new OwnerEntry(this, "YEAR", CATEGORY_DATE), //
	};

	/**
	 * Should initial this.categories, put functions in proper places.
	 * 
	 * @param c
	 */
	private void initCategories(Context c) {
		// Ten slots, one for each addCategory call below; adding a category means raising this
		// size too.
		categories = new FunctionCategory[10];

		for (int i = 0; i < categories.length; i++) {
			// Every slot gets an object first because addCategory writes into categories[index]
			// and does not create it.
			categories[i] = new FunctionCategory(this);
		}

		// The index argument sets the position in the category list, so Special is listed first
		// and All second.
		addCategory(c.getString(DimenIds.categorySpecial), CATEGORY_SPECIAL, 0);
		addCategory(c.getString(DimenIds.categoryAll), ALL_CATEGORIES, 1);
		addCategory(c.getString(DimenIds.categoryNumeric), CATEGORY_NUMERIC, 2);
		addCategory(c.getString(DimenIds.categoryLogical), CATEGORY_LOGICAL, 3);
		addCategory(c.getString(DimenIds.categoryStatistical), CATEGORY_STATISTICAL, 4);
		addCategory(c.getString(DimenIds.categoryText), CATEGORY_TEXT, 5);
		addCategory(c.getString(DimenIds.categoryLookup), CATEGORY_LOOKUP, 6);
		addCategory(c.getString(DimenIds.categoryDate), CATEGORY_DATE, 7);
		addCategory(c.getString(DimenIds.categoryFinancial), CATEGORY_FINANCIAL, 8);
		addCategory(c.getString(DimenIds.categoryInfo), CATEGORY_INFO, 9);
	}

	/**
	 * Fills a category with the functions matching its type.
	 * 
	 * @param name
	 *            Name of the category
	 * @param type
	 *            What kind of functions should be added to the category
	 * @param index
	 *            Where it is an element of this.categories
	 */
	private void addCategory(String name, int type, int index) {
		// The name shown in the first dialog comes from this string, which is loaded from a
		// resource.
		categories[index].name = name;
		ArrayList<String> funcs = new ArrayList<String>();

		for (OwnerEntry func : functions) {
			// Any shared bit is enough. For example SUM (0x1 | 0x1000) matches Numeric (0x1),
			// Special (0x1000) and All (0xff).
			if ((func.index & type) != 0) {
				funcs.add(func.name);
			}
		}

		// A type with no matching entries gives an empty array, so the function dialog then lists
		// nothing.
		categories[index].functions = new String[funcs.size()];
		for (int i = 0; i < funcs.size(); i++) {
			categories[index].functions[i] = funcs.get(i);
		}
	}

	/**
	 * Shows dialog on screen.
	 */
	public void show() {
		// Shows the category list or the function list, whichever builder was assigned last.
		dialog.show();
	}

	/**
	 * Returns the date format belonging to the given function name.
	 * 
	 * @param name
	 *            function name, compared ignoring case
	 * @return the format, or an empty string if the function has none
	 */
	public static String lookupFormat(String name) {
		// Linear search over the three date entries; name must not be null.
		for (int i = 0; i < dateFormats.length; i++) {
			if (name.compareToIgnoreCase(dateFormats[i][0]) == 0) {
				return dateFormats[i][1];
			}
		}
		// Empty string means the function has no associated format.
		return "";
	}

}
