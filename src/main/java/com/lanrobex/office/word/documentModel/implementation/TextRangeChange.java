/*
 * redo and undo first run the DocumentBindings step, then shift the span, paragraph, section and
 * table trees, each only when its matching binding field is null, and notify observers. When
 * fontTableBinding is set, observers also get a range refresh that reaches to the next paragraph
 * position.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;

/**
 * Records the insertion of a text range; redo opens the range in the document
 * trees, undo removes it again.
 */
public class TextRangeChange extends DocumentBindings {
	int start, length;

	TextRangeChange(TextDocument document, int start, int length) {
		super(document);
		this.start = start;
		this.length = length;
	}

	@Override
	public void redo() {
		super.redo();
		int limit = start+length;
		ElementTreeApi spanTree, paraTree, sectionTree, tableTree;
		final TextDocument document = this.document;
		spanTree = document.spanTree;
		paraTree = document.paragraphTree;
		sectionTree = document.sectionTree;
		tableTree = document.tableTree;
		// Each tree is paired with one binding field: styleBinding guards the span tree,
		// fontTableBinding the paragraph tree, numberingBinding the section tree and
		// settingsBinding the table tree.
		if (styleBinding == null)
			spanTree.insertGap(start, limit);
		if (fontTableBinding == null)
			paraTree.insertGap(start, limit);
		if (numberingBinding == null)
			sectionTree.insertGap(start, limit);
		if (settingsBinding == null)
			tableTree.insertGap(start+1, limit+1);
		this.document.notifyObserversRemove(this.start, this.length);
		if(fontTableBinding != null){			
			int end = paraTree.nextPosition(start);
			// Example: a start of 10 with the next paragraph position at 14 gives a refresh of 5
			// positions, 10 through 14 inclusive.
			int size = end - start + 1;
			document.notifyObserversRange(start, size);
		}
	}

	@Override
	public void undo() {
		super.undo();
		ElementTreeApi spanTree, paraTree, sectionTree, tableTree;
		final TextDocument document = this.document;
		spanTree = document.spanTree;
		paraTree = document.paragraphTree;
		sectionTree = document.sectionTree;
		tableTree = document.tableTree;
		if (styleBinding == null)
			spanTree.setPosition(start, length);
		if (fontTableBinding == null)
			paraTree.setPosition(start, length);
		if (numberingBinding == null)
			sectionTree.setPosition(start, length);
		if (settingsBinding == null)
			tableTree.setPosition(start+1, length);
		this.document.notifyObserversInsert(this.start, this.length);
		// Here the refresh starts after the range, at start + length, and runs to the next
		// paragraph position from there.
		if(fontTableBinding != null){
			int end = start+length;
			end = paraTree.nextPosition(end);
			int size = end - (start+length) + 1;
			document.notifyObserversRange(start+length, size);
		}
	}

	private static final long serialVersionUID = -3257431045769695219L;

}
