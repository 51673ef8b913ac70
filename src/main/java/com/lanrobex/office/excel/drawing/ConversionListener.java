package com.lanrobex.office.excel.drawing;

/**
 * Told the progress of a conversion, in hundredths of a percent (10000 is done).
 */
public interface ConversionListener {

	/**
	 * 10000 means finished; 2500 is a quarter done.
	 */
	void onProgress(int progress);
}
