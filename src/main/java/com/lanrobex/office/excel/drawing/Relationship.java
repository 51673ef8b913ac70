/*
 * Holds one relationship id and its target path, resolved through PathResolver; compareTo orders
 * by id alone, so id must be set before entries are compared.
 */
package com.lanrobex.office.excel.drawing;

public class Relationship {

	public String id;
	public String target;
	
	public Relationship()
	{
		id = null;
		target = null;				
	}
	
	public int compareTo( Relationship other )
	{
		return id.compareTo( other.id );
	}

	public void setId( String inValue )
	{
		id = null;
		if( inValue != null )
		{
			id = new String( inValue );
		}
	}
	
	public void resolveTarget( String toResolve , String resolveAgainst )
	{
		target = PathResolver.resolve( toResolve ,
				                       resolveAgainst );
	}
}
