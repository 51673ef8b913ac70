package com.lanrobex.office.excel.chart;

/**
 * A byte range of a file: where a chart's records start and end in the saved workbook stream.
 */
class FileSpan {
	/**
	 * Byte offsets in the saved stream; nothing here keeps start at or before end.
	 */
	int start;
	int end;
}
