package com.lanrobex.office.excel.view;

/**
 * Cell bounding box.
 *
 */
public class CellBounds {

	/**
	 * Left of cell bounding box
	 */
	public int left;
	/**
	 * Top of cell bounding box
	 */
	public int top;
	/**
	 * Right of cell bounding box
	 */
	public int right;
	/**
	 * Bottom of cell bounding box
	 */
	public int bottom;

	/**
	 * Create empty bounds
	 */
	public CellBounds()
	{
	}
	/**
	 * Create from coordinates
	 * @param left		left
	 * @param top		top
	 * @param right		right
	 * @param bottom	bottom
	 */
	public CellBounds(int left, int top, int right, int bottom)
	{
		// Fields are stored without checks, so nothing requires left ≤ right or top ≤ bottom.
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

}
