package com.lanrobex.office.excel.customUI;

/**
 * A class for parsing and holding a cell reference
 */
public class CellReference {
	private int row;
	private int column;
	private boolean valid = false;
	/**
	 * Row and column are zero-based and taken as given.
	 */
	public CellReference(int row, int column) {
		this.row = row;
		this.column = column;
		valid = true;
	}
	/**
	 * Without a digit, valid stays false. "B3" gives row 2 and column 1.
	 */
	public CellReference(String ref) {
		for(int i=0;i<ref.length();i++) {
			if(Character.isDigit(ref.charAt(i))) {
				valid = true;
				try {
					row = Integer.parseInt(ref.substring(i));
					row--;
					ref = ref.toLowerCase();
					column = 0;
					for(int j=0;j<i;j++) {
						// Reads the letters as a base-26 number, so "AA" gives column 26 and
						// "AB" gives column 27.
						column = (j == 0 ? 0 : (column + 1) * 26) + ref.charAt(j) - 'a';
					}
				}
				catch (NumberFormatException e) {
					// Also reached when the trailing part contains non-digits, for example "A1B".
					valid = false;
				}
				break;
			}
		}
	}
	public int getColumn() {
		return column;
	}
	public int getRow() {
		return row;
	}
	public boolean isValid() {
		return valid;
	}
}
