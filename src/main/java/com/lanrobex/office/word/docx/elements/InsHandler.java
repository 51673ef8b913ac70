/*
 * Handles an ins element by marking the RunTextParser as a revision while the element is open and
 * routing its r children to that parser. Child start tags go from InsEndListener to
 * InsStartListener, then to handleInsChild and handleRunChild. The revision is set with the
 * element's author and date in onStart and cleared with empty strings in onEnd.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ScopedHandler;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import org.xml.sax.Attributes;

/**
 * An <code>InsHandler</code> handles an <code>ins</code> element, a region of
 * text that was inserted; the runs inside it are marked as a revision.
 */
public class InsHandler extends ScopedHandler {

	protected InsStartListener startListener;
	protected RunTextParser runHandler;

	/**
	 * Both helpers are created only when the context is non-null.
	 */
	public InsHandler(WordReaderContext wrc) {
		super("ins");
		if (wrc != null) {
			startListener = new InsStartListener(this);
			runHandler = new RunTextParser(wrc);
		}
	}

	@Override
	public void onStart(String ns, Attributes patts, OfficeXmlParser par)
			throws ParseException2 {
		super.onStart(ns, patts, par);
		// A fresh InsEndListener is installed on each start, so child tags of this ins reach
		// handleInsChild through startListener.
		startHandler = new InsEndListener(this);
		String author = getAttribute(patts, "author", par);
		String date = getAttribute(patts, "date", par);
		runHandler.setRevision(true, author, date);
	}

	boolean handleInsChild(OfficeXmlParser par, String ns, Attributes patts)
			throws ParseException2 {
		return handleRunChild(par, ns, patts);
	}

	public boolean handleRunChild(OfficeXmlParser par, String ns,
			Attributes patts) throws ParseException2 {
		boolean found = true;
		String name = localName(ns, par);

		// Only local name r is delegated to runHandler. Any other child makes this return false,
		// leaving it to the caller.
		if (name.compareTo("r") == 0) {
			handleChild(runHandler, par, ns, patts);
		} else {
			found = false;
		}

		return found;
	}

	@Override
	protected void onEnd(OfficeXmlParser par) throws ParseException2 {
		super.onEnd(par);
		// Clearing happens after the base end handling, so runs parsed after this ins are no
		// longer marked with its author and date.
		runHandler.setRevision(false, "", "");
	}

}
