/*
 * Stores one chart series as DoubleValueHolder slots plus optional labels and per-point format
 * indices, each addressed by an x coordinate minus minX. Callers size the lists with resetValues
 * and resetLabels, set the x span with setRange, then fill slots with setValueAt and setLabel.
 * Lookups outside minX..maxX or past a list's end return a default instead of throwing.
 */
package com.lanrobex.office.excel.chart;

import java.util.ArrayList;

public class ChartSeriesData {
	public static final int MISSING_VALUE = -1;

	protected SeriesRenderer owner;
	protected ArrayList labels = null;
	protected int defaultIndex = MISSING_VALUE;
	/**
	 * Per-point indices addressed by the truncated x offset. A zero entry means no override, so
	 * indexAt and resolveIndex fall back.
	 */
	protected int formatIndices[] = null;

	protected double maxX = 0.0;
	protected double maxValue = 0.0;
	protected double minX = 0.0;
	protected double minValue = 0.0;

	String name = null;

	protected boolean initialized = false;
	protected ArrayList values = new ArrayList();

	/**
	 * Each sample holder has hasValue set, so a new series has values 1.0 to 5.0 at offsets 0 to
	 * 4.
	 */
	public ChartSeriesData() {
		// starts with five sample values
		values.add(new DoubleValueHolder(1.0));
		values.add(new DoubleValueHolder(2.0));
		values.add(new DoubleValueHolder(3.0));
		values.add(new DoubleValueHolder(4.0));
		values.add(new DoubleValueHolder(5.0));
	}

	protected void resetLabels(int count) {
		labels = new ArrayList();
		for (int i = 0; i < count; i++) {
			labels.add(null);
		}
	}

	protected void resetValues(int count) {
		values = new ArrayList();
		for (int i = 0; i < count; i++) {
			DoubleValueHolder valueHolder = new DoubleValueHolder();
			values.add(valueHolder);
		}
	}

	public SeriesRenderer getOwner() {
		return owner;
	}

	/**
	 * Rounds the offset to the nearest slot, while getValue and hasValue truncate it. With minX 1,
	 * n 2.6 gives label slot 2 but value slot 1.
	 */
	public String labelAt(double n) {

		String label = null;

		if (n >= this.minX && n <= this.maxX && labels != null) {
			int idx = (int) (0.5 + (n - minX));
			if (idx < labels.size()) {
				label = (String) labels.get(idx);
			}
		}
		return label;
	}

	public int getDefaultIndex() {
		return defaultIndex;
	}

	/**
	 * Uses the formatIndices entry only when the point has a value and the entry is nonzero;
	 * otherwise it returns defaultIndex.
	 */
	public int indexAt(double n) {

		int index = defaultIndex;

		if (formatIndices != null) {
			if (hasValue(n)) {
				int offset = (int) (n - minX);

				if (offset >= 0) {

					if (offset < formatIndices.length) {
						int idx = formatIndices[offset];
						if (idx != 0) {
							index = idx;
						}
					}
				}
			}
		}

		return index;
	}

	/**
	 * Returns 0 when format is null. Otherwise a nonzero formatIndices entry for a point with a
	 * value wins, and every other case asks format.getIndex with the truncated offset.
	 */
	public int resolveIndex(double n, Axis format) {

		int index = 0;

		if (format != null) {
			// The offset from minX is passed to format.getIndex and, truncated as in indexAt,
			// also indexes formatIndices.
			double offset = (n - minX);

			if (formatIndices != null) {
				if (hasValue(n)) {
					int x = (int) offset;

					if (x >= 0) {

						if (x < formatIndices.length) {
							int idx = formatIndices[x];
							if (idx != 0) {
								index = idx;
							} else {
								index = format.getIndex((int) offset);
							}
						} else {
							index = format.getIndex((int) offset);
						}
					} else {
						index = format.getIndex((int) offset);
					}
				} else {
					index = format.getIndex((int) offset);
				}
			} else {
				index = format.getIndex((int) offset);
			}
		}

		return index;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns 0.0 outside the range, past the list end, or for a null holder or one never given a
	 * value.
	 */
	public double getValue(double n) {

		double value = 0.0;

		if (n >= this.minX && n <= this.maxX && values != null) {
			int idx = (int) (n - minX);
			if (idx < values.size()) {
				DoubleValueHolder holder = (DoubleValueHolder) values.get(idx);
				if (holder != null)
					value = holder.value;
			}
		}

		return value;
	}

	public void reset() {

	}

	public boolean hasValue(double n) {

		boolean has = false;

		if (n >= this.minX && n <= this.maxX && values != null) {
			int idx = (int) (n - minX);
			if (idx < values.size()) {
				DoubleValueHolder holder = (DoubleValueHolder) values.get(idx);
				if (holder != null) {
					if (holder.hasValue)
						has = true;
				}
			}
		}

		return has;
	}

	public double getMaxX() {
		return maxX;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public double getMinX() {
		return minX;
	}

	public double getMinValue() {
		return minValue;
	}

	protected void setLabel(int index, String label) {

		if (index >= 0 && labels != null && index < labels.size()) {
			String s = null;
			if (label != null) {
				s = new String(label);
			}
			labels.set(index, s);
		}
	}

	public void setDefaultIndex(int i) {
		defaultIndex = i;
	}

	/**
	 * Rejects null with AssertionError, then stores the renderer and calls setData and setColor
	 * with defaultIndex, in that order.
	 */
	public void setOwner(SeriesRenderer renderer) {

		if (renderer == null) {
			throw new AssertionError();
		}

		this.owner = renderer;

		this.owner.setData(this);
		this.owner.setColor(this.defaultIndex);
	}

	public void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}

	public void setRange(double x1, double x2) {
		this.minX = x1;
		this.maxX = x2;
	}

	/**
	 * Out-of-range indices change nothing. The first value seeds both bounds instead of comparing
	 * with 0.0, so the values 3, 7, 1 in turn give min/max 3/3, then 3/7, then 1/7.
	 */
	protected void setValueAt(int index, double val) {

		if (index >= 0 && values != null && index < (values.size())) {
			DoubleValueHolder holder = (DoubleValueHolder) values.get(index);
			holder.setValue(val);

			if (initialized) {
				if (val < this.minValue) {
					this.minValue = val;
				}
				if (val > this.maxValue) {
					this.maxValue = val;
				}
			} else {
				this.initialized = true;
				this.maxValue = val;
				this.minValue = val;
			}
		}
	}
}
