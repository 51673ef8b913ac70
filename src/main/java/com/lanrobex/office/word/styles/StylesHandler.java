/*
 * Acts as the root handler of the styles part. Each child start tag is forwarded to the current
 * dispatcher, which starts as a StylesDispatcher and is swapped for a StyleDispatcher after the
 * first child that is not docDefaults. The single StyleHandler and DocDefaultsHandler are shared
 * by every matching child. When a StyleHandler child ends, its current definition is added to the
 * reader context.
 */
package com.lanrobex.office.word.styles;

import com.lanrobex.office.parser.AbstractNamedHandler;
import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;
import com.lanrobex.office.word.ooxml.export.StyleDefinition;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class StylesHandler extends AbstractNamedHandler {
	protected WeakReference document;
	protected StartTagHandler dispatcher;
	protected StyleHandler styleHandler;
	protected DocDefaultsHandler docDefaultsHandler;

	public StylesHandler(WordReaderContext context) {
		super("styles");
		if (context != null) {
			document = new WeakReference(context);
			dispatcher = new StylesDispatcher(this);
			styleHandler = new StyleHandler(context);
			docDefaultsHandler = new DocDefaultsHandler(context);
		}
	}

	@Override
	public void onChildEnd(ElementHandler2 child) {
		super.onChildEnd(child);
		// A style without a styleId reaches addStyle as null.
		if (child instanceof StyleHandler) {
			StyleDefinition style = ((StyleHandler) child).style;
			((WordReaderContext) document.get()).addStyle(style);
		}
	}

	@Override
	public void startChild(OfficeXmlParser parser, String uri, Attributes atts)
			throws ParseException2 {
		dispatcher.startChild(parser, uri, atts);
	}

}
