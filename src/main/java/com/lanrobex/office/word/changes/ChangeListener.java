/*
 * Callback that receives a changed document range as a start and a length.
 */
package com.lanrobex.office.word.changes;

public interface ChangeListener
{
	void onChanged(int start, int length);
}
