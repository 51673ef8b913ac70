package com.lanrobex.office.word.changes;

/**
 * Container class to hold information about a collected space that might be
 * enabled for justifying text.
 */
class SpacePoint {
   /*
    * The kind of this point.
    */
	static final int KIND_SPACE = 0;
	/*
	 * the type ID for a tab point.
	 */
	static final int KIND_TAB = 1; 
	/**
	 * The kind for this node.
	 */
	protected int kind = KIND_SPACE;
	
	/**
	 * The text position in the document of this point.
	 */
	protected int position = 0;
	/**
	 * The index number associated with the tab offsets.
	 */
	protected int index = 0;
	
}
