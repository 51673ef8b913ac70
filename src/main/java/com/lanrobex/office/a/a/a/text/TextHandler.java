/*
 * An ElementHandler bound to the given URI whose isStrict always returns false.
 */
package com.lanrobex.office.a.a.a.text;

import com.lanrobex.office.parser.ElementHandler;

public class TextHandler extends ElementHandler{
	
	
	protected String name;
	
	public TextHandler( String uri ){
		
		super( uri);
		
	}

	@Override
	public boolean isStrict(){
		return false;
	}



}
