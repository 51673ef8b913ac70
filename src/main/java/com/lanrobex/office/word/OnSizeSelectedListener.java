package com.lanrobex.office.word;

/**
 * Delivers the chosen table size.
 */
public interface OnSizeSelectedListener {

	/**
	 * Select nrows-by-ncols table
	 * 
	 * @param nrows
	 *            Number of rows
	 * @param ncols
	 *            Number of columns
	 */
	public void onSizeSelected(int nrows, int ncols);
}
