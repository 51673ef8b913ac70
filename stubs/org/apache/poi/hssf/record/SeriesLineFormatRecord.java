package org.apache.poi.hssf.record;

import org.apache.poi.hssf.record.chart.LineFormatRecord;

/**
 * Stand-in for the modified POI's line format record of a chart series, written as POI 3.9's
 * LineFormatRecord (the same BIFF record, 0x1007).
 */
public class SeriesLineFormatRecord {
	private final LineFormatRecord record = new LineFormatRecord();

	/** The colour as 0x00BBGGRR. */
	public void setColor(int color) {
		record.setLineColor(color);
	}

	public void SetLine(short pattern) {
		record.setLinePattern(pattern);
	}

	public void SetWeight(short weight) {
		record.setWeight(weight);
	}

	public void SetFlags(short flags) {
		record.setFormat(flags);
	}

	public void SetColorIndex(short index) {
		record.setColourPaletteIndex(index);
	}

	public int serialize(int offset, byte[] data) {
		return record.serialize(offset, data);
	}
}
