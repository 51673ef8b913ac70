/*
 * Holds one static int counter, shared by every user of the class, set to zero when the class
 * loads.
 */
package com.lanrobex.office.word.docx.styleexport;

public class WriterCounters
{
	public static int count; 
	
	static
	{
		count = 0;
	}
}
