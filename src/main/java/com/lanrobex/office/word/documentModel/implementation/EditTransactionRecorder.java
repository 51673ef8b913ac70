/*
 * Builds a TextDocument step by step as a DocumentWriter2. Text is appended to the document's
 * character buffer. Styles set as pending are inserted into a tree when the matching end call
 * arrives, keyed at the last character written. Bookmarks, paragraph properties and field codes
 * are added to or removed from interval sets at the current position. Open transactions form a
 * stack of AttributeRunCache objects, and attribute calls go to the innermost one. Most observer
 * notifications are held back while any transaction is open.
 */
package com.lanrobex.office.word.documentModel.implementation;

import android.util.SparseArray;

import com.lanrobex.office.word.documentModel.DocumentWriter2;
import com.lanrobex.office.word.documentModel.properties.FieldCodes;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.NoProperties;
import com.lanrobex.office.word.documentModel.properties.SinglePropertyMap;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

import java.util.ArrayList;

public class EditTransactionRecorder implements DocumentWriter2 {

	/**
	 * End position of the paragraph last closed by endParagraph; the next paragraph's notification
	 * range starts here.
	 */
	private int lastStylePosition;
	/**
	 * Plays the same role for the notification range of endSectionStyle.
	 */
	private int lastHeaderPosition;
	/**
	 * Total length of the text after the last appendText; every tree and interval insert is keyed
	 * from it.
	 */
	int position;
	TextDocument document;
	private StyleBase pendingStyle;
	private StyleBase pendingListStyle;
	private StyleBase pendingSectionStyle;
	/**
	 * Maps a bookmark id to the exact property map inserted for it, so removeBookmark can take
	 * that same object out of spanIntervals.
	 */
	private SparseArray insertedBookmarks = new SparseArray();
	/**
	 * Stack of open transactions; the last element is the innermost one.
	 */
	private ArrayList transactions = new ArrayList();
	/**
	 * Field code records in insertion order; removeLastRecord takes the newest one.
	 */
	private ArrayList completedRecords = new ArrayList();
	/**
	 * Position at which the last transaction ended; beginTransaction compares the current position
	 * against it.
	 */
	private int lastCommitPosition = 0;

	EditTransactionRecorder(TextDocument document) {
		this.document = document;
	}
	
	@Override
	public void removeParagraphProperty(StyleBase s) {
		document.paragraphIntervals.removeValue(position, s);
	}
	
	@Override
	public void commitLeadAttributes() {
		AttributeRunCache tr = currentTransaction();
		if (tr != null)
			tr.commitLeadAttr();
	}
	
	@Override
	public void removeBookmark(int guid) {
		StyleBase p = (StyleBase) insertedBookmarks.get(guid);
		if (p == null)
			return;
		if (p != null) {
			insertedBookmarks.remove(guid);
			document.spanIntervals.removeValue(position, p);
		}		
	}
	
	@Override
	public void removeLastRecord() {
		// With no records the index is -1, and get throws IndexOutOfBoundsException.
		int endIndex = completedRecords.size() - 1;
		StyleBase p = (StyleBase) completedRecords.get(endIndex);
		completedRecords.remove(endIndex);
		document.sectionIntervals.removeValue(position, p);
	}
	
	
	@Override
	public void endParagraph() {
		// Without a pending style the paragraph still gets an entry, NoProperties.instance, so
		// each endParagraph adds one tree node.
		if (pendingStyle == null) 
			pendingStyle = NoProperties.instance;
		RunPropertyList l = new RunPropertyList(pendingStyle, 0);
		// Keyed at position - 1, the index of the last character appended so far.
		document.paragraphTree.insert(l, position - 1);
		if (!hasTransactions()) {
			// Example: lastStylePosition 10 and position 25 notify observers of 15 characters
			// starting at 10.
			document.notifyObserversRange(lastStylePosition, position - lastStylePosition);
		}
		lastStylePosition = position;
		pendingStyle = null;
	}
	
	@Override
	public void commitTrailAttributes() {
		AttributeRunCache  tr = currentTransaction();
		if (tr != null) {
			tr.commitTrailAttr();
			// Observers are notified only while one transaction at most is open, so commits inside
			// nested transactions stay quiet.
			if (transactions.size() <= 1) {
				document.notifyObserversAfterChange();
			}
		}
	}
	
	@Override
	public void endListStyle() {
		if (pendingListStyle == null)
			pendingListStyle = NoProperties.instance;
		RunPropertyList l = new RunPropertyList(pendingListStyle, 0);
		document.sectionTree.insert(l, position - 1);
		pendingListStyle = null;
	}
	
	@Override
	public void endSectionStyle() {
    	if (pendingSectionStyle == null)
    		pendingSectionStyle = NoProperties.instance;
    	RunPropertyList l = new RunPropertyList(pendingSectionStyle, 0);
    	document.spanTree.insert(l, position - 1);
        if (!hasTransactions()) {
        	document.notifyObserversRange(lastHeaderPosition, position - lastHeaderPosition);
        }
        lastHeaderPosition = position;
    	pendingSectionStyle = null;
	}

	@Override
	public void endTransaction() {
		// The innermost transaction commits its full attributes before it is popped from the
		// stack.
		AttributeRunCache tr = currentTransaction();
		if (tr != null)
			tr.commitFullAttrs();
		int trIndex = transactions.size() - 1;
		if (trIndex >= 0) {
			transactions.remove(trIndex);
			// Recording this lets a transaction that starts right after, with no text in between,
			// detect that case.
			lastCommitPosition = position;
		}
	}
	
	private AttributeRunCache currentTransaction () {
		AttributeRunCache tr = null;
		int trIndex = transactions.size() - 1;
		if (trIndex >= 0)
			 tr = (AttributeRunCache) transactions.get(trIndex);
		return tr;
	}

	private boolean hasTransactions() {
		return transactions.size() > 0;
	}
	
	@Override
	public void resetPositionCache() {
		document.positionCache = null;	
	}
	
	@Override
	public void setLeadAttribute(StyleBase p) {
		AttributeRunCache tr = currentTransaction();
		if (tr != null)
			tr.setLeadAttr(p);
	}
	
	@Override
	public void setPendingStyle(StyleBase pendingStyle) {
		this.pendingStyle = pendingStyle;
	}

	@Override
	public void setPendingListStyle(StyleBase pendingListStyle) {
		this.pendingListStyle = pendingListStyle;
	}
	
	@Override
	public void setPendingSectionStyle(StyleBase pendingSectionStyle) {
		this.pendingSectionStyle = pendingSectionStyle;
	}
	
	@Override
	public void setFullAttribute(StyleBase p) {
		AttributeRunCache tr = currentTransaction();
		if (tr != null)
			tr.setFullAttr(p);
	}
	
	@Override
	public void setTrailAttribute(StyleBase p) {
		AttributeRunCache tr = currentTransaction();
		if (tr != null)
			 tr.setTrailAttr(p);
	}
	
	@Override
	public void insertParagraphProperty(StyleBase s) {
		document.paragraphIntervals.appendValue(position, s);
	}
	
	@Override
	public void insertBookmark(int guid) {
		// property 1300 holds the bookmark id
		StyleBase p = new SinglePropertyMap(1300, IntProperty.valueOf(guid));
		insertedBookmarks.append(guid, p);
		document.spanIntervals.appendValue(position, p);
	}
	
	@Override
	public void addFieldCodes(FieldCodes w) {
		document.sectionIntervals.appendValue(position, w);
		completedRecords.add(w);
	}
		
	@Override
	public void beginTransaction() {
		// A transaction that starts where the last one ended first gets a newline and its own
		// paragraph, so the two do not share a position. Both values start at 0, so a transaction
		// opened before any text also gets this leading paragraph.
		if (lastCommitPosition == position) {
			this.appendText("\n");
			endParagraph();
		}
		AttributeRunCache tr = new AttributeRunCache(this);
		tr.markPosition();
		transactions.add(tr);
	}
	
	final int getTransactionCount() {
		return transactions.size();
	}
	
	@Override
	public void appendText(CharSequence text) {
		document.characters.append(text);
		// position follows the buffer's total length, not the length of the text just added.
		position = document.characters.totalLength();
		if (!hasTransactions())
			document.notifyObserversAfterChange();
	}
	
	
}
