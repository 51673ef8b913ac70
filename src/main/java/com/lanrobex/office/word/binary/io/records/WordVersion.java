package com.lanrobex.office.word.binary.io.records;

/**
 * The Word version that wrote a binary document (from the FIB's nFib); the ordinal picks the size
 * of the FIB's version-dependent parts.
 */
public enum WordVersion {
	/**
	 * Keep this order: PropertyEntry.SIZES is indexed by ordinal, so each constant needs an entry
	 * there.
	 */
	unknown, word97, word2000, word2002, word2003, word2007
}
