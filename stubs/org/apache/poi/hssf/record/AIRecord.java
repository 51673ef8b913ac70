package org.apache.poi.hssf.record;

import org.apache.poi.hssf.record.chart.LinkedDataRecord;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.util.LittleEndianByteArrayInputStream;

/**
 * Stand-in for the modified POI's AI record (a chart series' link to its cells), written as POI
 * 3.9's LinkedDataRecord (the same BIFF record, 0x1051).
 */
public class AIRecord {
	private final LinkedDataRecord record = new LinkedDataRecord();

	/** id: 0 title, 1 values, 2 categories, 3 bubbles; link: the reference type; refs: the formula's tokens. */
	public AIRecord(byte id, byte link, int refSize, byte[] refs) {
		record.setLinkType(id);
		record.setReferenceType(link);
		record.setOptions((short) 0);
		record.setIndexNumberFmtRecord((short) 0);
		record.setFormulaOfLink(refSize == 0 ? new Ptg[0]
				: Ptg.readTokens(refSize, new LittleEndianByteArrayInputStream(refs, 0, refSize)));
	}

	public int serialize(int offset, byte[] data) {
		return record.serialize(offset, data);
	}
}
