/*
 * Picture data record, built empty or from a DataStream through the base DataRecord constructors.
 */
package com.lanrobex.office.word.picture;

import com.lanrobex.office.word.binaryio.DataStream;

public class PictureRecord extends com.lanrobex.office.word.doc.binaryio.records.DataRecord {

	public PictureRecord() {
		super();
	}

	public PictureRecord(DataStream data) {
		super(data);
	}
}
