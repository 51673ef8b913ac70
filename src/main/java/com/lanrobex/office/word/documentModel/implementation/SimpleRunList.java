/*
 * Run list with no behaviour beyond the base gap and restore handling.
 */
package com.lanrobex.office.word.documentModel.implementation;

public class SimpleRunList extends RunList
{
	private static final long serialVersionUID = 1L;

	public SimpleRunList(int start, int length)
	{
		super(start, length);
	}

}
