package com.lanrobex.office.excel.view;

/**
 * Temporary key for content lookup
 *
 */
public class CellKey {
	/** search row **/
	public int	row;
	/** search column **/
	public int	column;

	/**
	 * Create temporary key
	 * @param row		row id
	 * @param column	column id
	 */
	public CellKey(int row, int column)
	{
		this.row = row;
		this.column = column;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Only other CellKey objects can be equal, compared by row and column.
		if(obj == null || (obj instanceof CellKey) == false)
			return false;

		return ((CellKey) obj).row == this.row &&
				((CellKey) obj).column == this.column;
	}

	@Override
	public int hashCode()
	{
		// The hash is the row shifted left by column + 8. Java uses only the low 5 bits of the
		// shift, so column 24 gives a shift of 0 and many keys collide, but lookups stay correct.
		return row << (column + 8);
	}
}
