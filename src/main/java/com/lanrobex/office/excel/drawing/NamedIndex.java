/*
 * Pairs an int index, fixed at construction, with an optional name.
 */
package com.lanrobex.office.excel.drawing;

public class NamedIndex {

	public NamedIndex( int i )
	{
		index = i;
		name = null;
	}
	
	public void setName( String inName )
	{
		name = inName;
	}
	
	public int index;
	public String name;

}
