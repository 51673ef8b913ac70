/*
 * Root handler for the coreProperties element. When given a context, it registers four text
 * handlers under namespace key -4: subject, description, title and creator. Each child reaches the
 * context through contextRef.
 */
package com.lanrobex.office.word.docprops.parser;

import com.lanrobex.office.parser.NamespacedMapHandler;
import com.lanrobex.office.parser.TextElementHandler;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CoreProperties extends NamespacedMapHandler {

	/**
	 * Weak reference to the reader context; left null when the constructor gets null.
	 */
	protected WeakReference contextRef;

	public CoreProperties(final WordReaderContext hwpfDocumentIO) {
		super("coreProperties");
		// With a null context nothing is added to namespaceMap under key -4, so the four child
		// elements have no registered handlers.
		if (hwpfDocumentIO != null) {
			contextRef = new WeakReference<WordReaderContext>(hwpfDocumentIO);

			HashMap<String, TextElementHandler> dcNamespaceMap = new HashMap<String, TextElementHandler>();
			dcNamespaceMap.put("subject", new SubjectHandler(this));
			dcNamespaceMap.put("description", new DescriptionHandler(this));
			dcNamespaceMap.put("title", new TitleHandler(this));
			dcNamespaceMap.put("creator", new CreatorHandler(this));

			namespaceMap.put(-4, dcNamespaceMap);
		}
	}
}
