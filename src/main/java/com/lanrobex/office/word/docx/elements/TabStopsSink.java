/*
 * Receives the list of tab stops collected by TabsHandler when its tabs element closes.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.ObjectList;

public interface TabStopsSink
{
	public void setTabStops(ObjectList l);
}
