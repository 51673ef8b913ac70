/*
 * Turns a cell name such as "AB3" into zero-based indices (row 2, column 27), or takes the indices
 * directly; isValid is false when the name fails to parse.
 */
package com.lanrobex.office.excel.dialog;

public class CellReference {
	private int row;
	private int column;
	final CellReferenceDialog owner;
	private boolean valid;

	public CellReference(CellReferenceDialog owner, int row, int column) {
		this.owner = owner;
		valid = false;
		this.row = row;
		this.column = column;
		valid = true;
	}

	public CellReference(CellReferenceDialog owner, String name) {
		this.owner = owner;
		valid = false;

		if (!name.matches("([a-zA-Z]){1,2}\\d+")) {
			return;
		}
		String columnName = name.split("\\d+")[0].toLowerCase();
		int rowValue;
		try {
			// Splitting on the letters leaves an empty first element, so the digits are at index
			// 1; digits too large for an int leave the reference invalid.
			rowValue = Integer.parseInt(name.split("[a-zA-Z]{1,2}")[1]) - 1;
		} catch (NumberFormatException e) {
			return;
		}
		int columnValue = 0;

		// column letters count from 1 ('a') per position, so "aa" follows "z"
		for (int mPosition = 0; mPosition < columnName.length(); mPosition++) {
			columnValue = (int) (columnValue + (columnName.charAt(mPosition) - 96) * Math.pow(26.0, columnName.length() - mPosition - 1));
		}

		this.row = rowValue;
		this.column = columnValue - 1;
		valid = true;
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
