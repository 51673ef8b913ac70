/*
 * Forwards a start tag seen inside an ins element to the startListener of the owning InsHandler.
 * InsHandler installs a new instance of this class as its startHandler on every onStart.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

class InsEndListener implements StartTagHandler {

	WeakReference ownerRef;

	@Override
	public void handleStart(OfficeXmlParser par, String ns, Attributes patts)
			throws ParseException2 {
		((InsHandler) ownerRef.get()).startListener.handleStart(par, ns, patts);
	}

	public InsEndListener(InsHandler handler) {
		ownerRef = new WeakReference(handler);
	}

}
