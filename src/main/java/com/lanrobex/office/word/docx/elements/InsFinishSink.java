package com.lanrobex.office.word.docx.elements;

/**
 * Notified by InsFinishHandler every time an ins element starts.
 */
public interface InsFinishSink {
	void finish();
}
