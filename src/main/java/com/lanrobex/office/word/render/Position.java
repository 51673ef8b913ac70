/*
 * Serializable integer x/y pair; its protected constructor limits direct creation to subclasses
 * and this package.
 */
package com.lanrobex.office.word.render;

import java.io.Serializable;

public class Position implements Serializable {
	private static final long serialVersionUID = -2373186231823352912L;
	public int x;
	public int y;
	protected Position (){
		
	}
}
