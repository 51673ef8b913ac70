package com.lanrobex.office.excel.chart;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;

/**
 * Collects the POI records and display settings of one chart, and writes the records back out.
 * Single records come in through the set...Record methods, and lists through addExtraRecord and
 * addRangeRecord. markRangeBase and markRange then fix which slice of the range list
 * writeRangeRecords emits. addPoint creates each series and makes it current, so the setPoint...
 * methods act on it until selectPoint or setPointValue picks another. Category cells are stored in
 * valueList by setValueAt, setTextAt and setIntAt and read back by getCategoryLabel. Every write
 * method serializes into the caller's buffer, copies it to the stream and returns the bytes
 * written.
 */
public class ChartObject {
	public static final short TYPE_0 = 0;
	public static final short TYPE_1 = 1;
	public static final short TYPE_2 = 2;
	public static final short TYPE_3 = 3;
	public static final short TYPE_4 = 4;
	public static final short TYPE_5 = 5;
	public static final short TYPE_6 = 6;
	
	/**
	 * Each single record is written by its own write method, which writes nothing while the record
	 * is null.
	 */
	protected Record dataRecord;
	protected Record seriesRecord;
	protected Record axisRecord;
	protected Record beginRecord;
	protected Record trailerRecord;
	protected Record titleRecord;
	/**
	 * In this class it is assigned only in the constructor, as an empty list, so hasExtraRecords
	 * can call size without a null check.
	 */
	protected ArrayList extraRecords;
	/**
	 * Kept in arrival order; markRangeBase and markRange store positions in this list, so records
	 * must not be removed or reordered once marked.
	 */
	protected ArrayList rangeRecords;
	/**
	 * Created by the first addPoint; while null, getPointCount reports 0, getLastPointIndex -1 and
	 * getPoint null.
	 */
	protected ArrayList seriesList;
	/**
	 * Category cells by position, created by the first set...At call with a non-negative index.
	 */
	protected ArrayList valueList;
	/**
	 * Target of the setPoint... methods; while null they do nothing.
	 */
	protected SeriesData currentSeries;
	private HSSFClientAnchor anchor;
	
	public HSSFClientAnchor getAnchor() {
		return anchor;
	}

	public void setAnchor(HSSFClientAnchor anchor) {
		this.anchor = anchor;
	}

	/**
	 * bottom and right start at 164.25 and 310.5 from the constructor, while left and top keep the
	 * default 0 until setBounds.
	 */
	float bottom;
	float left;
	float right;
	float top;
	
	/**
	 * Byte span in a source file: openSpan sets the start, trimSpan sets the end, and null means
	 * no span.
	 */
	FileSpan span;
	protected boolean autoSize;
	protected boolean enabled;
	protected boolean selected;
	
	public boolean hasAxisRecord() {
		return (axisRecord != null);
	}
	
	public boolean hasDataRecord() {
		return (dataRecord != null);
	}
	
	public boolean hasSeriesRecord() {
		return (seriesRecord != null);
	}

	public boolean hasExtraRecords() {
		return (extraRecords.size() > 0);
	}
	
	/**
	 * rangeStart stays -1 until markRange(1) runs.
	 */
	public boolean hasRange() {
		return (rangeStart >= 0);
	}
	
	public boolean hasTitleRecord() {
		return (titleRecord != null);
	}

	public boolean hasTrailerRecord() {
		return (trailerRecord != null);
	}
	
	protected short style;
	
	protected int attributes;
	protected int color;
	protected boolean colorSet;
	protected boolean hasOverride;
	protected int lineColor;
	protected int mask;
	protected int minValue;
	protected int overrideValue;
	protected int rangeBase;
	protected int rangeEnd;
	protected int rangeStart;
	/**
	 * -1 means unset; getDisplayColor and getEffectiveValue fall back on it.
	 */
	protected int firstValue;
	protected int rowIndex;
	protected int step;
	protected int xIndex;
	protected int yIndex;
	protected int zIndex;
	protected boolean visible;
	protected String caption;
	protected int colIndex;
	protected int sheetIndex;

	
	public ChartObject() {
		dataRecord = null;
		seriesRecord = null;
		axisRecord = null;
		beginRecord = null;
		trailerRecord = null;
		titleRecord = null;
		extraRecords = new ArrayList();
		rangeRecords = new ArrayList();
		span = null;
		sheetIndex = -1;
		color = 0xFFE7E7E7;
		colorSet = false;
		lineColor = 0xFF000000;
		minValue = 0xFF000000;
		step = 0xFF000000;
		firstValue = -1;
		rowIndex = -1;
		colIndex = -1;
		rangeEnd = -1;
		rangeStart = -1;
		rangeBase = 0;
		seriesList = null;
		xIndex = -1;
		zIndex = -1;
		yIndex = -1;
		baseIndex = -1;
		hasOverride = false;
		overrideValue = -1;
		bottom = 164.25F;
		right = 310.5F;
		enabled = false;
		selected = false;
		name = new String("");
		labelText = new String("");
		caption = new String("");
		style = 0;
		mask = 0x0000FFFF;
		visible = false;
		autoSize = true;
		attributes = 0x0000FFFF;
	}	
	
	/**
	 * Writes rangeRecords[start..end], both ends inclusive, one record at a time and returns the
	 * total bytes. A negative start, an empty list or a start past the list end writes nothing.
	 * Only start is checked against the list size, so end must be a valid index. Each record is
	 * serialized at offset 0 of the shared buffer, so the buffer must hold the largest single
	 * record.
	 */
	private int writeRange(int start, int end, OutputStream os, byte[] buffer)
			throws IOException {
		int result = 0;
		int count = rangeRecords.size();
		
		if (start < 0) return 0;
		if (count <= 0 || start >= count) return 0;
		
		// Example: start 2 and end 4 write three records, at positions 2, 3 and 4.
		while (start <= end) {
			Record temp = (Record)rangeRecords.get(start);
			int size = temp.serialize(0, buffer);
			os.write(buffer, 0, size);
			result += size;
			start ++;
		}
		
		return result;		
	}
	
	/**
	 * Same buffer rule as writeRange, but covers the whole list in order.
	 */
	private int writeList(ArrayList list, OutputStream os, byte[] buffer) throws IOException  {
		int result = 0;
		int count = list.size();
		
		if (count <= 0) return 0;
		
		for (int i = 0; i < count; i ++) {
			Record temp = (Record)list.get(i);
			int size = temp.serialize(0, buffer);
			os.write(buffer, 0, size);
			result += size;
		}
		
		return result;		
	}

	public void setDataRecord(Record record) {
		dataRecord = record;
	}

	/**
	 * Stores a numeric category value at index, first padding the list with unset cells until its
	 * size reaches index. Example: size 2 and index 5 add empty cells at 2, 3 and 4, then count
	 * equals 5 and a new cell is appended there. An index below the size updates that cell in
	 * place.
	 */
	public void setValueAt(int index, double value) {
		CellValue temp = new CellValue();
		int count;
		
		if (index >= 0 && valueList == null)
			valueList = new ArrayList();
		count = valueList.size();
		while (count < index) {
			// Each padded slot gets its own empty placeholder, so a later write through one
			// slot shows only in that slot.
			valueList.add(new CellValue());
			count ++;
		}
		// After padding, count is the larger of the old size and index, so for a non-negative
		// index this branch means index lies inside the list.
		if (count != index) {
			if (index < count) {
				temp = (CellValue)valueList.get(index);
				temp.hasValue = true;
				temp.number = value;
			}
		} else {
			temp = new CellValue();
			temp.number = value;
			temp.hasValue = true;
			valueList.add(temp);
		}
	}
	
	/**
	 * Follows the padding and overwrite rules of setValueAt but stores a copy of the text; a null
	 * text still marks the cell as set, with no text.
	 */
	public void setTextAt(int index, String text) {
		CellValue temp = new CellValue();
		int count;
		
		if (index >= 0 && valueList == null)
			valueList = new ArrayList();
		count = valueList.size();
		while (count < index) {
			valueList.add(new CellValue());
			count ++;
		}
		if (count != index) {
			if (index < count) {
				temp = (CellValue)valueList.get(index);
				temp.hasValue = true;
				temp.setText(text);
			}
		} else {
			temp = new CellValue();
			temp.setText(text);
			temp.hasValue = true;
			valueList.add(temp);
		}		
	}

	/**
	 * Follows setValueAt but puts the value in the cell's index field, which getCategoryLabel
	 * resolves through the workbook's shared strings when the cell has no text.
	 */
	public void setIntAt(int index, int value) {
		CellValue temp = new CellValue();
		int count;
		
		if (index >= 0 && valueList == null)
			valueList = new ArrayList();
		count = valueList.size();
		while (count < index) {
			valueList.add(new CellValue());
			count ++;
		}
		if (count != index) {
			if (index < count) {
				temp = (CellValue)valueList.get(index);
				temp.hasValue = true;
				temp.setIndex(value);
			}
		} else {
			temp = new CellValue();
			temp.setIndex(value);
			temp.hasValue = true;
			valueList.add(temp);
		}		
	}
	
	/**
	 * Stores a per-point color on the current series; without one the call is ignored.
	 */
	public void setPointAttr(int p, int color) {
		if (currentSeries != null)
			currentSeries.setColorAt(p, color);
	}

	public void setSeriesRecord(Record record) {
		seriesRecord = record;
	}
	
	public void setAxisRecord(Record record) {
		axisRecord = record;
	}

	public void addExtraRecord(Record record) {
		if (record != null)
			extraRecords.add(record);
	}
	
	/**
	 * Appends a new series and makes it current, so the setPoint... calls that follow apply to it.
	 */
	public void addPoint() {
		currentSeries = new SeriesData();
		if (seriesList == null) 
			seriesList = new ArrayList();
		seriesList.add(currentSeries);
	}
	
	public void setBeginRecord(Record record) {
		beginRecord = record;
	}
	
	public void addRangeRecord(Record record) {
		if (record != null)
			rangeRecords.add(record);		
	}

	/**
	 * An out-of-range s returns before anything changes; a valid s makes that series current as a
	 * side effect and stores the value at point p.
	 */
	public void setPointValue(int s, int p, double value) {
		if (s < 0 || seriesList == null || s >= seriesList.size()) return;
		currentSeries = (SeriesData)seriesList.get(s);
		if (currentSeries != null)
			currentSeries.setValueAt(p, value);		
	}
	
	public void setTrailerRecord(Record record) {
		trailerRecord = record;
	}
	
	public void setTitleRecord(Record record) {
		titleRecord = record;
	}
	
	/**
	 * Sets the end to size when the span starts before it; otherwise the span is dropped. Example:
	 * start 100 and size 180 give a length of 80, while size 100 or less clears the span.
	 */
	public void trimSpan(int size) {
		if (span == null) return;
		if (span.start < size && size >= 0) {
			span.end = size;
		} else {
			span = null;
		}
	}
	
	/**
	 * Case 1 closes the slice for writeRangeRecords: from rangeBase to the last range record. Call
	 * markRangeBase before adding the slice's records. Example: three records, markRangeBase, two
	 * more records, then markRange(1) gives 3 to 4. Cases 2 and 3 leave the last record's index in
	 * zIndex and xIndex; any other value does nothing.
	 */
	public void markRange(int index) {
		switch (index) {
			case 1 : {
				rangeStart = rangeBase;
				rangeEnd = rangeRecords.size() - 1;
				break;
			}
			case 2 : {
				zIndex = rangeBase;
				zIndex = rangeRecords.size() - 1;
				break;
			}
			case 3 : {
				xIndex = rangeBase;
				xIndex = rangeRecords.size() - 1;
				break;
			}
			default : {
				break;
			}
		}
	}

	protected String name;
	protected int baseIndex;
	protected String labelText;
	
	/**
	 * Text wins when present. Otherwise a cell with a non-negative index is looked up in the
	 * workbook's shared string table, and a cell without one is formatted as its number. With no
	 * workbook, an indexed cell yields its null text. An unset cell, or a missing list, yields the
	 * 1-based position, so index 0 becomes "1".
	 */
	public String getCategoryLabel(int index, HSSFWorkbook workbook) {
		String result;
		int count;
		CellValue temp;
		
		if (valueList == null) {
			result = "" + (index + 1);
		} else {
			count = valueList.size();
			if (index >= 0 && index < count) {
				temp = (CellValue)valueList.get(index);
				if (temp.hasValue) {
					if (temp.text == null) {
						// index stays -1 unless setIntAt ran, so this separates numeric cells from
						// shared-string cells.
						if (temp.index < 0) {
							result = Double.toString(temp.number);
						} else {
							if (workbook != null) 
								result = workbook.getSSTString(temp.index);
							else
								result = temp.text;
						}
						
					} else {
						result = temp.text;
					}
				} else {
					result = "" + (index + 1);
				}
			} else {
				result = "" + index;
			}
		}
		
		return result;
	}
	
	public int getFirstValue() {
		return firstValue;
	}

	/**
	 * A color given through setColor wins. Otherwise firstValue is used when set, and the
	 * constructor's default color when firstValue is still -1.
	 */
	public int getDisplayColor() {
		if (! colorSet)
			return firstValue == -1 ? color : firstValue;
		else 
			return color;
	}
	
	public int getLineColor() {
		return lineColor;
	}
	
	public SeriesData getPoint(int index) {
		if (seriesList != null) {
			if (index >= 0 && index < seriesList.size()) {
				return (SeriesData)seriesList.get(index);
			}
		}
		return null;
	}
	
	public int getLastPointIndex() {
		if (seriesList != null) {
			return seriesList.size() - 1;
		}
		return -1;
	}
	
	public int getPointCount() {
		if (seriesList != null) {
			return seriesList.size();
		}
		return 0;
	}	
	
	public int getMinValue() {
		return minValue;
	}
	
	public int getStep() {
		return step;
	}
	
	/**
	 * Once setOverrideValue has run, its value replaces firstValue; nothing in this class clears
	 * hasOverride.
	 */
	public int getEffectiveValue() {
		return hasOverride ? overrideValue : firstValue;
	}
	
	public short getStyle() {
		return style;
	}
	
	public int getMask() {
		return mask;
	}
	
	public boolean isVisible() {
		return visible;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public boolean isEnabledAndSelected() {
		return enabled && selected;
	}
	
	public boolean isAutoSize() {
		return autoSize;
	}

	public int getAttributes() {
		return attributes;
	}
	
	/**
	 * Records the current size of rangeRecords, so the next record added becomes the first of the
	 * slice that markRange(1) later closes.
	 */
	public void markRangeBase() {
		rangeBase = rangeRecords.size();		
	}

	public void setVisible(boolean value) {
		visible = value;
	}

	public void setBounds(float left, float top, float right, float bottom) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
	}

	public void setFirstValue(int value) {
		firstValue = value;
	}

	/**
	 * Marks the color as explicit, so getDisplayColor stops falling back on firstValue.
	 */
	public void setColor(int value) {
		color = value;
		colorSet = true;
	}

	public void setLineColor(int value) {
		lineColor = value;
	}

	/**
	 * An out-of-range index clears the current series, so later setPoint... calls are ignored
	 * until a valid selection.
	 */
	public void selectPoint(int index) {
		currentSeries = null;
		if (seriesList != null && index >= 0 && index < seriesList.size())
			currentSeries = (SeriesData)seriesList.get(index);
	}

	public void setPointColor(int value) {
		if (currentSeries != null)
			currentSeries.setColor(value);
	}

	public void setPointSourceAddress(CellRangeAddress address) {
		if (currentSeries != null)
			currentSeries.setSourceAddress(address);
	}

	public void setPointFillColor(int value) {
		if (currentSeries != null)
			currentSeries.setFillColor(value);
	}

	public void setPointMarked(boolean value) {
		if (currentSeries != null)
			currentSeries.setMarked(value);
	}

	public void setPointName(String value) {
		if (currentSeries != null)
			currentSeries.setName(value);
	}

	public void setPointLabelAddress(CellRangeAddress address) {
		if (currentSeries != null)
			currentSeries.setLabelAddress(address);
	}

	public void setPointValueAddress(CellRangeAddress address) {
		if (currentSeries != null)
			currentSeries.setValueAddress(address);
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	public void setSelected(boolean value) {
		selected = value;
	}

	public void setMinValue(int value) {
		minValue = value;
	}

	/**
	 * Null becomes an empty string, so name and getName never return null after this call.
	 */
	public void setName(String value) {
		if (value != null)
			name = new String(value);
		else
			name = new String("");
	}

	public void setStep(int value) {
		step = value;
	}

	public void setOverrideValue(int value) {
		overrideValue = value;
		hasOverride = true;
	}

	public void setLabelText(String value) {
		if (value != null)
			labelText = new String(value);
		else
			labelText = new String("");
	}

	public void setCaption(String value) {
		if (value != null)
			caption = new String(value);
		else
			caption = new String("");
	}

	public void setStyle(short value) {
		style = value;
	}

	public void setMask(int value) {
		mask = value;
	}

	public void setAutoSize(boolean value) {
		autoSize = value;
	}

	public void setAttributes(int value) {
		attributes = value;
	}

	public void setPointStyle(int value) {
		if (currentSeries != null)
			currentSeries.setStyle(value);
	}

	/**
	 * Only a non-null file and a non-negative start open a span; the file itself is not read.
	 * getSpanLength depends on trimSpan having set the end.
	 */
	public void openSpan(RandomAccessFile file, int start) {
		if (file != null && start >= 0) {
			span = new FileSpan();
			span.start = start;
		}
	}

	public String getName() {
		return name != null ? name : "";
	}

	public String getLabelText() {
		return labelText;
	}

	public String getCaption() {
		return caption;
	}
	
	public void clearSpan() {
		span = null;
	}
	
	public int getSheetIndex() {
		return sheetIndex;
	}

	/**
	 * -1 signals that no span is open.
	 */
	public int getSpanLength() {
		return span == null ? -1 : span.end - span.start;
	}
	
	public int getSpanStart() {
		return span == null ? -1 : span.start;
	}
	
	public float getBottom() {
		return bottom;
	}
	
	public float getLeft() {
		return left;
	}
	
	public float getRight() {
		return right;
	}
	
	public float getTop() {
		return top;
	}
	
	public boolean hasSpan() {
		return span != null;
	}
	
	/**
	 * True only after setIndex has given sheet, row and column values other than -1.
	 */
	public boolean isIndexed() {
		return sheetIndex != -1 && rowIndex != -1 && colIndex != -1;
	}
	
	public int getRowIndex() {
		return rowIndex;
	}
	
	public int getColIndex() {
		return colIndex;
	}
	
	public void setIndex(int sheet, int row, int col) {
		sheetIndex = sheet;
		rowIndex = row;
		colIndex = col;
	}

	/**
	 * Writes nothing and returns 0 when the record is absent; the other single-record writers
	 * follow the same pattern and the same buffer rule as writeRange.
	 */
	public int writeDataRecord(OutputStream os, byte[] buffer) throws IOException  {
		int result = 0;
		if (dataRecord != null) {
			result = dataRecord.serialize(0, buffer);
			os.write(buffer, 0, result);
		}
		return result;
	}

	public int writeSeriesRecord(OutputStream os, byte[] buffer) throws IOException  {
		int result = 0;
		if (seriesRecord != null) {
			result = seriesRecord.serialize(0, buffer);
			os.write(buffer, 0, result);
		}
		return result;
	}

	public int writeAxisRecord(OutputStream os, byte[] buffer) throws IOException {
		int result = 0;
		if (axisRecord != null) {
			result = axisRecord.serialize(0, buffer);
			os.write(buffer, 0, result);
		}
		return result;
	}

	public int writeExtraRecords(OutputStream os, byte[] buffer) throws IOException {
		return writeList(extraRecords, os, buffer);
	}

	public int writeBeginRecord(OutputStream os, byte[] buffer) throws IOException  {
		int result = 0;
		if (beginRecord != null) {
			result = beginRecord.serialize(0, buffer);
			os.write(buffer, 0, result);
		}
		return result;
	}

	public int writeRangeRecords(OutputStream os, byte[] buffer) throws IOException  {
		return writeRange(rangeStart, rangeEnd, os, buffer);
	}

	public int writeTrailerRecord(OutputStream os, byte[] buffer) throws IOException  {
		int result = 0;
		if (trailerRecord != null) {
			result = trailerRecord.serialize(0, buffer);
			os.write(buffer, 0, result);
		}
		return result;
	}

	public int writeTitleRecord(OutputStream os, byte[] buffer) throws IOException  {
		int result = 0;
		if (titleRecord != null) {
			result = titleRecord.serialize(0, buffer);
			os.write(buffer, 0, result);
		}
		return result;
	}
	
}
