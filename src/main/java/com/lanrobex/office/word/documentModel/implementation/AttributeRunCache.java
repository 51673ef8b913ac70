/*
 * Records cell, row and table properties for a table run while an edit transaction is open,
 * writing them into the document's table tree at the recorder's current position. markPosition
 * fixes the run's start and raises the nesting count of the tree entry there; that count becomes
 * the fallbackCount of any entry a later write creates. The setters stage styles, and the three
 * commit methods store them in one entry, with NoProperties filling anything left null. So
 * markPosition must run before the commits of a run.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;
import com.lanrobex.office.word.documentModel.properties.NoProperties;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import java.lang.ref.WeakReference;

class AttributeRunCache {
  /**
   * Held weakly and dereferenced by every method with no null check, so the recorder must stay
   * reachable while this cache is used.
   */
  private WeakReference docRef;

  /**
   * Starts at -1 until markPosition runs; commitFullAttrs uses it as the start of the range it
   * reports to observers.
   */
  private int markPos = -1;

  private StyleBase fullAttr;

  private StyleBase trailAttr;

  private StyleBase leadAttr;

  /**
   * Copied from the referenceCount of the entry at the marked position.
   */
  private int counter = 0;

  public AttributeRunCache(EditTransactionRecorder docRef) {
    this.docRef = new WeakReference(docRef);
    fullAttr = null;
    trailAttr = null;
    leadAttr = null;
  }

  /**
   * The lead style is cleared after writing, so the next write falls back to NoProperties unless
   * setLeadAttr is called again.
   */
  public void commitLeadAttr() {
    writeLeadAttr();
    leadAttr = null;
  }

  public void commitTrailAttr() {
    writeTrailAttr();
    trailAttr = null;
  }

  public void commitFullAttrs() {
    writeFullAttrs();
    // Only the outermost transaction notifies; with a mark at 10 and a current position of 25, the
    // reported range starts at 10 with length 15.
    if (((EditTransactionRecorder) this.docRef.get()).getTransactionCount() == 1) {
      ((EditTransactionRecorder) this.docRef.get()).document.notifyObserversRange(this.markPos, ((EditTransactionRecorder) this.docRef.get()).position
          - this.markPos);
    }
  }

  private void writeLeadAttr() {
    ElementEntry cur;
    ElementTreeApi tree = ((EditTransactionRecorder) this.docRef.get()).document.getTableTree();

    int pos = ((EditTransactionRecorder) this.docRef.get()).position;
    int c = this.counter;

    // No entry starts at this position yet: create one
    if (pos != tree.nextPosition(pos)) {
      cur = new ElementEntry();
      cur.fallbackCount = c;
    } else {
      cur = (ElementEntry) tree.get(pos);
    }

    // The default is stored back into the field, so it stays in effect until a setter replaces it.
    if (this.leadAttr == null)
      this.leadAttr = NoProperties.instance;
    cur.cellProperties = this.leadAttr;
    tree.insert(cur, pos);
  }

  private void writeTrailAttr() {
    boolean inserted = false;
    ElementEntry cur;
    ElementTreeApi tree = ((EditTransactionRecorder) this.docRef.get()).document.getTableTree();

    int pos = ((EditTransactionRecorder) this.docRef.get()).position;
    int c = this.counter;

    if (pos != tree.nextPosition(pos)) {
      cur = new ElementEntry();
      cur.fallbackCount = c;
      inserted = true;
    } else {
      cur = (ElementEntry) tree.get(pos);
    }
    // Only a newly created entry takes the lead style; an existing entry keeps its cellProperties.
    if (inserted) {
      if (this.leadAttr == null)
        this.leadAttr = NoProperties.instance;
      cur.cellProperties = this.leadAttr;
    }

    if (this.trailAttr == null)
      this.trailAttr = NoProperties.instance;
    cur.rowProperties = this.trailAttr;
    tree.insert(cur, pos);
  }

  private void writeFullAttrs() {
    boolean inserted = false;
    ElementEntry cur;
    ElementTreeApi tree = ((EditTransactionRecorder) this.docRef.get()).document.getTableTree();

    int pos = ((EditTransactionRecorder) this.docRef.get()).position;
    int c = this.counter;

    if (pos != tree.nextPosition(pos)) {
      cur = new ElementEntry();
      cur.fallbackCount = c;
      inserted = true;
    } else {
      cur = (ElementEntry) tree.get(pos);
    }
    if (inserted) {
      if (this.leadAttr == null)
        this.leadAttr = NoProperties.instance;
      cur.cellProperties = this.leadAttr;
    }
    // Row properties already present on the entry are kept; only a missing value is filled from
    // the trailing style.
    if (cur.rowProperties == null) {
      if (this.trailAttr == null)
        this.trailAttr = NoProperties.instance;
      cur.rowProperties = this.trailAttr;
    }

    if (this.fullAttr == null)
      this.fullAttr = NoProperties.instance;
    cur.tableProperties = this.fullAttr;
    tree.insert(cur, pos);
  }

  private void advanceRunCounter() {
    ElementEntry cur;
    ElementTreeApi tree = ((EditTransactionRecorder) this.docRef.get()).document.getTableTree();

    // With no entry at the mark, a new one starts one deeper than the table depth there; otherwise
    // the existing entry's effective count goes up by one.
    if (this.markPos != tree.nextPosition(this.markPos)) {
      cur = new ElementEntry();
      cur.setReferenceCount(((EditTransactionRecorder) this.docRef.get()).document.getTableDepth(this.markPos) + 1);
      tree.insert(cur, this.markPos);
    } else {
      cur = (ElementEntry) tree.get(this.markPos);
      cur.setReferenceCount(cur.getEffectiveCount() + 1);
    }
    this.counter = cur.referenceCount;
  }

  public void setLeadAttr(StyleBase attr) {
    this.leadAttr = attr;
  }

  public void setTrailAttr(StyleBase attr) {
    this.trailAttr = attr;
  }

  public void setFullAttr(StyleBase attr) {
    this.fullAttr = attr;
  }

  /**
   * Sets both markPos and counter, which the commit methods read afterwards.
   */
  public void markPosition() {
    this.markPos = ((EditTransactionRecorder) this.docRef.get()).position;
    advanceRunCounter();
  }
}
