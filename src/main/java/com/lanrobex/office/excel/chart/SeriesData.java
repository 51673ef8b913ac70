/*
 * Holds one chart series: colors and style, a name, three cell ranges (source, labels, values) and
 * sparse per-point value and color lists. The point lists grow by index on demand, pad gaps with
 * unset entries, and read back 0 for any index not stored. Counts come from a range when it is
 * valid and fall back on the stored list otherwise. setColor and setFillColor also hide labels and
 * values.
 */
package com.lanrobex.office.excel.chart;

import java.util.ArrayList;

import org.apache.poi.hssf.util.CellRangeAddress;

public class SeriesData {

	protected int color;
	protected int style;
	protected boolean marked;
	protected boolean labelVisible;
	protected boolean valueVisible;
	/**
	 * In this class the three ranges are assigned only in the constructor and are later loaded in
	 * place, so the range getters here never see null.
	 */
	protected RangeRef sourceRange;
	/**
	 * Created by the first setColorAt or setValueAt with a non-negative index; null means nothing
	 * is stored.
	 */
	protected ArrayList colors;
	protected int fillColor;
	protected String name;
	protected RangeRef labelRange;
	protected RangeRef valueRange;
	protected ArrayList values;
	
	public SeriesData() {
		color = 0xFF000000;
		style = 0;
		marked = false;
		labelVisible = true;
		valueVisible = true;
		sourceRange = new RangeRef();
		colors = null;
		labelRange = new RangeRef();
		valueRange = new RangeRef();
		values = null;
		fillColor = 0xFF000000;
		name = null;
	}
	
	/**
	 * Uses the same padding rule as the chart's category list: index 3 on an empty list adds unset
	 * entries 0, 1 and 2, then appends the value.
	 */
	public void setValueAt(int index, double value) {
		NumberEntry temp = null;
		int count;
		
		if (index >= 0 && values == null)
			values = new ArrayList();
		count = values.size();
		while (count < index) {
			temp = new NumberEntry();
			values.add(temp);
			count ++;
		}
		if (count != index) {
			if (index < count) {
				temp = (NumberEntry)values.get(index);
				temp.value = value;
				temp.set = true;
			}
		} else {
			temp = new NumberEntry();
			temp.value = value;
			temp.set = true;
			values.add(temp);
		}
	}

	
	/**
	 * Follows the padding and overwrite rules of setValueAt, with ColorEntry slots.
	 */
	public void setColorAt(int index, int color) {
		ColorEntry temp = null;
		int count;
		
		if (index >= 0 && colors == null)
			colors = new ArrayList();
		count = colors.size();
		while (count < index) {
			temp = new ColorEntry();
			colors.add(temp);
			count ++;
		}
		if (count != index) {
			if (index < count) {
				temp = (ColorEntry)colors.get(index);
				temp.color = color;
				temp.set = true;
			}
		} else {
			temp = new ColorEntry();
			temp.color = color;
			temp.set = true;
			colors.add(temp);
		}
	}

	/**
	 * Unset padding entries and indexes outside the list both read as 0, so a 0 result cannot tell
	 * "no color" from a stored 0.
	 */
	public int getColorAt(int index) {
		int result;
		ColorEntry temp;
		
		if (colors == null ||
			index < 0 ||
			index >= colors.size()) return 0;
		
		temp = (ColorEntry)colors.get(index);
		if (temp.set) 
			result = temp.color;
		else
			result = 0;
		
		return result;
	}

	/**
	 * Padding entries hold 0.0, so an unset point reads the same as a stored zero.
	 */
	public double getValueAt(int index) {
		double result;
		NumberEntry temp;
		
		if (values == null ||
			index < 0 ||
			index >= values.size()) return 0;
		
		temp = (NumberEntry)values.get(index);
		if (temp != null) 
			result = temp.value;
		else
			result = 0;
			
		return result;
	}

	public RangeRef getSourceRange() {
		return sourceRange;
	}
	
	public CellRangeAddress getSourceAddress() {
		if (sourceRange != null && sourceRange.isValid())
			return  sourceRange.toAddress();
		return null; 
	}
	
	public int getColor() {
		return color;
	}

	public int getStyle() {
		return style;
	}
	
	public int getLastRow() {
		return sourceRange.lastRow;
	}

	public int getFirstColumn() {
		return sourceRange.firstCol;
	}

	/**
	 * Area of the source range; for example, rows 2 to 5 by column 1 alone give 4 * 1 = 4. Without
	 * a valid source range it falls back on getValueCount.
	 */
	public int getCellCount() {
		int result;
		
		if (sourceRange != null && sourceRange.isValid()) {
			result = (sourceRange.lastRow - sourceRange.firstRow + 1)
					* (sourceRange.lastCol - sourceRange.firstCol + 1);
		} else {
			result = getValueCount();
		}
		return result;
	}
	
	public int getLastColumn() {
		return sourceRange.lastCol;
	}
	
	public int getSheet() {
		return sourceRange.sheet;
	}
	
	public int getFirstRow() {
		return sourceRange.firstRow;
	}
	
	public int getFillColor() {
		return fillColor;
	}
	
	public int getColorCount() {
		return colors != null ? colors.size() : 0;
	}

	/**
	 * Uses the value range area when valid, otherwise the number of stored values. That fallback
	 * needs at least one setValueAt call, since values starts out null.
	 */
	public int getValueCount() {
		int result;
		
		if (valueRange != null && valueRange.isValid()) {
			result = (valueRange.lastRow - valueRange.firstRow + 1)
					* (valueRange.lastCol - valueRange.firstCol + 1);
		} else {
			result = values.size();
		}
		return result;		
	}
	
	public int getValueLastRow() {
		return valueRange.lastRow;
	}
	
	public int getValueFirstColumn() {
		return valueRange.firstCol;
	}
	
	public int getValueLastColumn() {
		return valueRange.lastCol;
	}
	
	public int getValueSheet() {
		return valueRange.sheet;
	}
	
	public int getValueFirstRow() {
		return valueRange.firstRow;
	}

	public int getStoredValueCount() {
		return values != null ? values.size() : 0;
	}
	
	public boolean isLabelVisible() {
		return labelVisible;
	}
	
	public boolean isValueVisible() {
		return valueVisible;
	}
	
	public boolean isSourceValid() {
		return sourceRange.isValid();
	}
	
	public boolean isMarkedFlag() {
		return marked;
	}
	
	public boolean isValueRangeValid() {
		return valueRange.isValid();
	}
	
	public String getName() {
		return name;
	}
	
	public RangeRef getLabelRange() {
		return labelRange;
	}
	
	public CellRangeAddress getLabelAddress() {
		if (labelRange != null && labelRange.isValid())
			return  labelRange.toAddress();
		return null; 
	}
	
	public RangeRef getValueRange() {
		return valueRange;
	}
	
	public CellRangeAddress getValueAddress() {
		if (valueRange != null && valueRange.isValid())
			return  valueRange.toAddress();
		return null; 
	}
	
	/**
	 * Also hides labels; nothing in this class turns labelVisible back on.
	 */
	public void setColor(int value) {
		this.color = value;
		labelVisible = false;
	}

	public void setStyle(int value) {
		this.style = value;
	}
	
	public void setSourceAddress(CellRangeAddress address) {
		sourceRange.load(address);
	}
	
	/**
	 * Also hides values; nothing in this class turns valueVisible back on.
	 */
	public void setFillColor(int value) {
		this.fillColor = value;
		valueVisible = false;
	}
	
	public void setMarked(boolean value) {
		this.marked = value;
	}
	
	public void setName(String value) {
		name = null;
		if (value != null)
			name = new String(value);
	}
	
	public void setLabelAddress(CellRangeAddress address) {
		labelRange.load(address);
	}
	
	public void setValueAddress(CellRangeAddress address) {
		valueRange.load(address);		
	}

}
