package com.lanrobex.office.excel.drawing;

/**
 * compareTo dereferences first, so first must be set before the pair is compared.
 */
public class StringPair {

	public void setFirst( String inValue )
	{
		first = null;
		if( inValue != null )
		{
			first = new String( inValue );
		}
	}
	
	public void setSecond( String inValue )
	{
		second = null;
		if( inValue != null )
		{
			second = new String( inValue );
		}
	}

	/**
	 * Orders pairs by first only. Second is ignored.
	 */
	public int compareTo(StringPair other) {
		return first.compareTo(other.first);
	}

	public void clear() {
		first = null;
		second = null;
	}

	public boolean isComplete() {
		return first != null && second != null;
	}

	String first;
	String second;
}
