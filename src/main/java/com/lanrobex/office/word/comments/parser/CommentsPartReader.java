/*
 * Gives the parser the three things it needs to read the comments part: a namespace, a root
 * handler and an input stream. The CommentsHandler is built once from the same context that goes
 * to the base reader. Comments parsed from the stream therefore land in that context.
 */
package com.lanrobex.office.word.comments.parser;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.docx.reader.parts.PartReader;
import com.lanrobex.office.word.docx.reader.parts.PartPaths;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class CommentsPartReader extends PartReader {

	/**
	 * Created once per reader and returned by every getRootHandler call.
	 */
	protected CommentsHandler commentsHandler;

	public CommentsPartReader(ZipFile in_, PartPaths partReader_, WordReaderContext operatorStack_) {
		super(in_, partReader_, operatorStack_);
		commentsHandler = new CommentsHandler(operatorStack_);
	}

	@Override
	public Namespace getNamespace() {
		return namespaceFor(-1);
	}

	@Override
	public ElementHandler2 getRootHandler() {
		return commentsHandler;
	}

	@Override
	public InputStream openStream() throws ParseException2, IOException {
		String commentsPath = paths.getCommentsPath();
		// When the package has no comments path, null is returned instead of opening a part.
		return (commentsPath != null) ? openPart(commentsPath) : null;
	}
}
