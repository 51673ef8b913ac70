/*
 * Mutable holder for an offset, a minimum and a maximum (both 9 by default) and a fixed flag.
 */
package com.lanrobex.office.excel.drawing;

public class DimensionSpec {

	public DimensionSpec()
	{
	}
	
	public short offset = 0;
	public short minimum = 9;
	public short maximum = 9;
	public boolean fixed = false;
}
