/*
 * Passes each child start tag to handleInsChild on the weakly held InsHandler. InsEndListener
 * reaches this class through InsHandler.startListener, and the boolean result is dropped here.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

class InsStartListener implements StartTagHandler {

	WeakReference ownerRef;

	@Override
	public void handleStart(OfficeXmlParser par, String ns, Attributes patts)
			throws ParseException2 {
		((InsHandler) ownerRef.get()).handleInsChild(par, ns, patts);
	}

	public InsStartListener(InsHandler handler) {
		ownerRef = new WeakReference(handler);
	}

}
