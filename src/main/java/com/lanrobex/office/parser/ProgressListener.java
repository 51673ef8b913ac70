package com.lanrobex.office.parser;

/**
 * Told of each element the parser reaches.
 */
public interface ProgressListener {
	void onProgress();
}
