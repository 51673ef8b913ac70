/*
 * Start/end pair where 0,0 means empty; union widens an existing span to cover new bounds.
 */
package com.lanrobex.office.word.render;

public class Span {

	public Span(DocumentEditorView owner) {
		this.owner = this.ownerAlias = owner;
		start = 0;
		end = 0;
	}

	public int start;
    public int end;
    public void reset() {
            start = 0;
            end = 0;
    }

    public boolean isEmpty() {
            return (start == 0 && end == 0);
    }

    public void union(int newStart, int newEnd) {
            // An empty span just takes the new bounds. Otherwise the outer bounds are kept: span
            // 5..9 with 2..7 becomes 2..9.
            if (start > 0 || end > 0) {
                    if (start < newStart) {
                            newStart = start;
                    }
                    if (end > newEnd) {
                            newEnd = end;
                    }
            }
            start = newStart;
            end = newEnd;
    }
    final DocumentEditorView owner, ownerAlias;
}
