/*
 * Callback ElementsTreeWPrepare runs on elements before returning them.
 */
package com.lanrobex.office.word.documentModel.elementstree;

public interface ElementPreparer
{
	public void prepare(Object o);
}
