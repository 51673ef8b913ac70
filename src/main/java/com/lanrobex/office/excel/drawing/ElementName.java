/*
 * Wraps one element name string; the constructor and setName store a copy, or leave name null when
 * given null.
 */
package com.lanrobex.office.excel.drawing;

public class ElementName {

	public ElementName()
	{	
	}
	
	public ElementName( String inValue )
	{
		name = null;
		if( inValue != null)
		{
			name = new String( inValue );
		}
	}
	
	/**
	 * Matches exactly by compareTo, so name must be non-null when this is called.
	 */
	public boolean matchesName( String other )
	{
		return name.compareTo(other)==0;
	}
	
	public void setName( String inValue )
	{
		name = null;
		if( inValue != null)
		{
			name = new String( inValue );
		}
	}
	
	public String name;
}
