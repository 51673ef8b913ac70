/*
 * Names the three reference points that a seek offset is measured from.
 */
package com.lanrobex.office.word.binaryio;

public enum SeekOrigin {
	begin,
	current,
	end
}
