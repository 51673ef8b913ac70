/*
 * Names of the compound-file streams that are opened; each document uses one of the two table
 * names.
 */
package com.lanrobex.office.word.binaryio;

public class StreamNames
{
	public static final String WORD_DOCUMENT_STREAM_NAME = "WordDocument";
	public static final String TABLE0_STREAM_NAME = "0Table";
	public static final String TABLE1_STREAM_NAME = "1Table";
	public static final String DATA_STREAM_NAME = "Data";
}
