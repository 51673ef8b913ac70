/*
 * Serializes one chart as a stream of BIFF records into a caller-supplied OutputStream and reports
 * how many bytes it counted. The static writeChart builds a single-use writer and runs writeAll,
 * which emits BOF, page setup, the chart body, dimensions, category-index records, optional series
 * value cells and EOF in that order. Nearly every write method serializes one record into the
 * shared scratch buffer from offset 0, writes that prefix and adds its size to bytesWritten, so
 * the buffer is overwritten record by record and must hold the largest record. Nested blocks are
 * bracketed by writeBegin/writeEnd pairs, and chart style 3 takes its own path: only the first
 * series, per-point format blocks and no axis records. Colours are ints with red in bits 16-23 and
 * are written both as BGR values and as nearest workbook palette indexes.
 */
package com.lanrobex.office.excel.chartbiff;

import com.lanrobex.compound.ByteEncoder;
import com.lanrobex.office.excel.chart.ChartObject;
import com.lanrobex.office.excel.chart.SeriesData;
import com.lanrobex.office.excel.save.XlsSaver;
import com.lanrobex.office.excel.storage.TempFileManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.model.DrawingManager2;
import org.apache.poi.hssf.record.AIRecord;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.BlankRecord;
import org.apache.poi.hssf.record.BottomMarginRecord;
import org.apache.poi.hssf.record.CommonObjectDataSubRecord;
import org.apache.poi.hssf.record.DimensionsRecord;
import org.apache.poi.hssf.record.EOFRecord;
import org.apache.poi.hssf.record.EndSubRecord;
import org.apache.poi.hssf.record.FooterRecord;
import org.apache.poi.hssf.record.HCenterRecord;
import org.apache.poi.hssf.record.HeaderRecord;
import org.apache.poi.hssf.record.LeftMarginRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.ObjRecord;
import org.apache.poi.hssf.record.ProtectRecord;
import org.apache.poi.hssf.record.RightMarginRecord;
import org.apache.poi.hssf.record.SCLRecord;
import org.apache.poi.hssf.record.SeriesLineFormatRecord;
import org.apache.poi.hssf.record.TopMarginRecord;
import org.apache.poi.hssf.record.VCenterRecord;
import org.apache.poi.hssf.record.chart.AreaFormatRecord;
import org.apache.poi.hssf.record.chart.AxisLineFormatRecord;
import org.apache.poi.hssf.record.chart.AxisOptionsRecord;
import org.apache.poi.hssf.record.chart.AxisParentRecord;
import org.apache.poi.hssf.record.chart.AxisRecord;
import org.apache.poi.hssf.record.chart.AxisUsedRecord;
import org.apache.poi.hssf.record.chart.BarRecord;
import org.apache.poi.hssf.record.chart.BeginRecord;
import org.apache.poi.hssf.record.chart.ChartFormatRecord;
import org.apache.poi.hssf.record.chart.ChartRecord;
import org.apache.poi.hssf.record.chart.DataFormatRecord;
import org.apache.poi.hssf.record.chart.DefaultDataLabelTextPropertiesRecord;
import org.apache.poi.hssf.record.chart.EndRecord;
import org.apache.poi.hssf.record.chart.FontIndexRecord;
import org.apache.poi.hssf.record.chart.FrameRecord;
import org.apache.poi.hssf.record.chart.LegendRecord;
import org.apache.poi.hssf.record.chart.LineFormatRecord;
import org.apache.poi.hssf.record.chart.ObjectLinkRecord;
import org.apache.poi.hssf.record.chart.PlotGrowthRecord;
import org.apache.poi.hssf.record.chart.SeriesRecord;
import org.apache.poi.hssf.record.chart.SeriesTextRecord;
import org.apache.poi.hssf.record.chart.TextRecord;
import org.apache.poi.hssf.record.chart.TickRecord;
import org.apache.poi.hssf.record.chart.UnitsRecord;
import org.apache.poi.hssf.record.chart.ValueRangeRecord;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

/**
 * Writes one chart's records; instances are built only by writeChart, so the running byte count
 * always starts at zero for each chart.
 */
public class ChartBiffWriter {

	/**
	 * When true, writeAll also emits the series values as number and blank cells, writeChartBody
	 * skips the chart-supplied axis record and the units record, and BOF/EOF are left out for the
	 * last or only chart of the batch.
	 */
	private boolean withData = false;

	/**
	 * Running total of bytes pushed to output; every write path adds the size it wrote, and
	 * writeChart returns the final value.
	 */
	private int bytesWritten = 0;

	/**
	 * Source of every layout, colour, text and series value written here.
	 */
	private ChartObject chart = null;
	/**
	 * Position of this chart in the batch; writeBof and writeEof compare it with chartCount - 1.
	 */
	private int chartIndex = 0;
	/**
	 * Number of charts in the batch; together with chartIndex and withData it decides whether
	 * BOF/EOF are emitted.
	 */
	private int chartCount = 0;
	private OutputStream output = null;
	/**
	 * Shared scratch buffer reused for each record from index 0, so nothing in it survives from
	 * one write call to the next.
	 */
	private byte[] buffer = null;
	/**
	 * Set by writeDimensions to the longest series length; writeSeriesValues and writeSeriesData
	 * pad each column with blank cells up to this row, so writeDimensions must run before any
	 * series data is written.
	 */
	private int maxRow = 0;

	/**
	 * Supplies the custom palette for colour indexes and resolves extern-sheet indexes to sheets
	 * for references and cell data.
	 */
	private HSSFWorkbook workbook = null;

	/**
	 * Six fallback colours that colorOf cycles through when a series carries no colours of its
	 * own.
	 */
	protected int[] defaultPalette = { -12555876, -6405826, -8414648,
			-9875067, -12808797, -3376328 };

	private TempFileManager fileStore;

	/**
	 * Stores the given references as they are; the buffer and stream stay owned by the caller.
	 */
	private ChartBiffWriter(int chartIndex, int chartCount,
			HSSFWorkbook workbook, ChartObject chart, OutputStream output,
			byte[] buffer, boolean withData, TempFileManager fileStore) {
		this.chart = chart;
		this.output = output;
		this.withData = withData;
		this.buffer = buffer;
		this.workbook = workbook;
		this.chartIndex = chartIndex;
		this.chartCount = chartCount;
		this.fileStore = fileStore;
	}

	/**
	 * Builds the reference bytes for an AI record and writes it. A non-null address takes one of
	 * four layouts, picked by whether it is one cell and whether a sheet index is known: one cell
	 * with sheet is 7 bytes (token, sheet, row, column), one cell without sheet is 5, an area with
	 * sheet is 11 (token, sheet, first/last row, first/last column) and an area without sheet is
	 * 9. Example: rows 1..4 of column 2 on a resolved sheet gives an 11-byte reference. A null
	 * address writes no reference.
	 */
	private void writeAiRecord(byte id, byte link, CellRangeAddress addr)
			throws IOException {
		AIRecord ai;
		int refSize = 0;
		byte[] refs = null;
		if (addr != null) {
			// The address's sheet number is first mapped through the workbook's extern-sheet
			// table; if that mapping fails, the raw number is used, so the sheet-less layouts
			// occur only when the raw number itself is -1.
			int ind = findSheetIndex(addr.getSheet());
			if (ind < 0) {
				ind = addr.getSheet();
			}

			if (addr.isOneCell()) {
				if (ind != -1) {
					refSize = 7;
					refs = new byte[refSize];
					refs[0] = 0x3a;
					ByteEncoder.writeShort(refs, 1, (short) ind);
					ByteEncoder.writeShort(refs, 3, (short) addr.getFirstRow());
					ByteEncoder.writeShort(refs, 5,
							(short) addr.getFirstColumn());
				} else {
					refSize = 5;
					refs = new byte[refSize];
					refs[0] = 0x24;
					ByteEncoder.writeShort(refs, 1, (short) addr.getFirstRow());
					ByteEncoder.writeShort(refs, 3,
							(short) addr.getFirstColumn());
				}
			} else {
				if (ind != -1) {
					refSize = 11;
					refs = new byte[refSize];
					refs[0] = 0x3b;
					ByteEncoder.writeShort(refs, 1, (short) ind);
					ByteEncoder.writeShort(refs, 3, (short) addr.getFirstRow());
					ByteEncoder.writeShort(refs, 5, (short) addr.getLastRow());
					ByteEncoder.writeShort(refs, 7,
							(short) addr.getFirstColumn());
					ByteEncoder.writeShort(refs, 9,
							(short) addr.getLastColumn());
				} else {
					refSize = 9;
					refs = new byte[refSize];
					refs[0] = 0x25;
					ByteEncoder.writeShort(refs, 1, (short) addr.getFirstRow());
					ByteEncoder.writeShort(refs, 3, (short) addr.getLastRow());
					ByteEncoder.writeShort(refs, 5,
							(short) addr.getFirstColumn());
					ByteEncoder.writeShort(refs, 7,
							(short) addr.getLastColumn());
				}
			}
		} else {
			// With no address the caller's link value is replaced: id 2 gets link 0 and any other
			// id gets link 1, so a link argument passed together with a null address has no
			// effect.
			if (id == 2) {
				link = (byte) 0;
			} else {
				link = (byte) 1;
			}
		}

		// refSize and refs stay 0 and null when no address was given.
		ai = new AIRecord(id, link, refSize, refs);
		int size = ai.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Writes an area format whose colours go in twice: as BGR values through toBgr and as the
	 * nearest index in the workbook's custom palette. Example: foreColor 0xFF336699 splits into
	 * r=0x33, g=0x66, b=0x99, is stored as 0x996633, and its palette index is the closest match to
	 * those three bytes. The pattern is fixed at 1 and invert is off.
	 */
	private void writeAreaFormat(int foreColor, int backColor)
			throws IOException {
		AreaFormatRecord afmt = new AreaFormatRecord();
		afmt.setForegroundColor(toBgr(foreColor));
		afmt.setBackgroundColor(toBgr(backColor));
		afmt.setPattern((short) 0x01);
		HSSFPalette palette = workbook.getCustomPalette();
		// Masking before shifting keeps the alpha byte out of the channel values even when the
		// colour int is negative.
		int r = (foreColor & 0XFF0000) >> 16;
		int g = (foreColor & 0XFF00) >> 8;
		int b = foreColor & 0XFF;
		afmt.setForecolorIndex(palette.findSimilarColor((byte) r, (byte) g,
				(byte) b).getIndex());
		afmt.setInvert(false);
		r = (backColor & 0X00FF0000) >> 16;
		g = (backColor & 0XFF00) >> 8;
		b = backColor & 0XFF;
		afmt.setBackcolorIndex(palette.findSimilarColor((byte) r, (byte) g,
				(byte) b).getIndex());
		int size = afmt.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Hand-built 6-byte record: type, payload length 2, then a flags short. Bit 1 follows
	 * chart.isEnabled(), bit 2 follows chart.isEnabledAndSelected() and bit 4 is cleared.
	 * writeChartType uses it for style 5.
	 */
	private void writeInteriorFormat() throws IOException {
		ByteEncoder.writeShort(buffer, 0, (short) 0x101a);
		ByteEncoder.writeShort(buffer, 2, (short) 0x02);
		BitField bFillBackground = BitFieldFactory.getInstance(1);
		BitField bFillForeground = BitFieldFactory.getInstance(2);
		BitField bFillPattern = BitFieldFactory.getInstance(4);
		short value = 0;
		value = bFillBackground.setShortBoolean(value, chart.isEnabled());
		value = bFillForeground.setShortBoolean(value,
				chart.isEnabledAndSelected());
		value = bFillPattern.setShortBoolean(value, false);
		ByteEncoder.writeShort(buffer, 4, value);
		output.write(buffer, 0, 6);
		bytesWritten += 6;
	}

	/**
	 * Writes axis options with unit values of 1 and every default flag set, so the category axis
	 * keeps automatic bounds, units, crossing and date handling; the date flag is off.
	 */
	private void writeAxisOptions() throws IOException {
		AxisOptionsRecord aor = new AxisOptionsRecord();
		aor.setMinimumCategory((short) 0x00);
		aor.setMaximumCategory((short) 0x00);
		aor.setMajorUnitValue((short) 0x01);
		aor.setMajorUnit((short) 0x00);
		aor.setMinorUnitValue((short) 0x01);
		aor.setDefaultBase(true);
		aor.setDefaultCross(true);
		aor.setDefaultDateSettings(true);
		aor.setDefaultMajor(true);
		aor.setDefaultMaximum(true);
		aor.setDefaultMinimum(true);
		aor.setDefaultMinorUnit(true);
		aor.setIsDate(false);
		int size = aor.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Writes the axis-parent block: the parent record, Begin, a fixed layout, then for any style
	 * but 3 the category axis, value axis and both axis titles, then the plot area and the
	 * matching End. Style 3 charts therefore get a plot area with no axis records.
	 */
	private void writeAxes() throws IOException {

		writeAxisParent();

		writeBegin();

		writeDefaultLayout();

		if (chart.getStyle() != 3) {
			writeAxisGroup();
			writeValueAxis();
			writeValueAxisTitle();
			writeCategoryAxisTitle();
		}

		writePlotArea();

		writeEnd();

	}

	/**
	 * Writes the record that tells the following line format which part of the axis it applies to;
	 * writeAxisScaleRecords and writeValueAxisScale pass 0, 1 and 3 and each is followed by a
	 * series line format.
	 */
	private void writeAxisLineFormat(short axisType) throws IOException {
		AxisLineFormatRecord alf = new AxisLineFormatRecord();
		alf.setAxisType(axisType);
		int size = alf.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Axis parent with axis type 0 and a fixed position and size; nothing here depends on the
	 * chart.
	 */
	private void writeAxisParent() throws IOException {
		AxisParentRecord apr = new AxisParentRecord();
		apr.setAxisType((short) 0x00);
		apr.setX(90);
		apr.setY(750);
		apr.setWidth(3210);
		apr.setHeight(3050);
		int size = apr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Layout with fixed values for the axis-parent block, written through writeDataLayout.
	 */
	private void writeDefaultLayout() throws IOException {
		writeDataLayout((short) 0x02, (short) 0x5a, (short) 0x7d0,
				(short) 0xbb8, (short) 0x1f40);
	}

	/**
	 * Axis record of the given type; writeAxisGroup passes 0 and writeValueAxis passes 1.
	 */
	private void writeAxis(short axisType) throws IOException {
		AxisRecord ar = new AxisRecord();
		ar.setAxisType(axisType);
		int size = ar.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Declares one axis group, matching the single axis-parent block that writeAxes emits.
	 */
	private void writeAxisUsed() throws IOException {
		AxisUsedRecord aur = new AxisUsedRecord();
		aur.setNumAxis((short) 0x01);
		int size = aur.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Skips the BOF under the same test that writeEof uses, so a chart either gets both or
	 * neither. Example: with withData true and chartCount 3, charts 0 and 1 get a BOF and chart 2
	 * does not; with withData false every chart gets one.
	 */
	private void writeBof() throws IOException {
		boolean writeBof = true;

		if (withData && (chartIndex == chartCount - 1 || chartCount == 1)) {
			writeBof = false;
		}
		if (writeBof) {
			BOFRecord bor = new BOFRecord();
			bor.setVersion(0x600);
			bor.setBuild(5612);
			bor.setBuildYear(1997);
			bor.setHistoryBitMask(0x100c9);
			bor.setRequiredVersion(0x306);
			bor.setType(0x20);
			int size = bor.serialize(0, buffer);
			output.write(buffer, 0, size);
			bytesWritten += size;
		}
	}

	/**
	 * Bar record with bar space 0 and category space 0x78. Stacking follows chart.isEnabled() and
	 * percentage display follows chart.isEnabledAndSelected(); writeChartType passes horizontal
	 * false for style 6 and true for any style it does not list.
	 */
	private void writeBarChart(boolean horizontal) throws IOException {
		BarRecord br = new BarRecord();
		br.setBarSpace((short) 0x00);
		br.setCategorySpace((short) 0x78);

		if (chart.isEnabled() == true) {
			br.setStacked(true);
		} else {
			br.setStacked(false);
		}

		if (chart.isEnabledAndSelected() == true) {
			br.setDisplayAsPercentage(true);
		} else {
			br.setDisplayAsPercentage(false);
		}

		br.setHorizontal(horizontal);

		int size = br.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	private void writeBegin() throws IOException {
		BeginRecord bgr = new BeginRecord();

		int size = bgr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Chart record whose position is the chart's left/top and whose size is the difference of the
	 * edges, each passed through the record's getIntValue. Example: left 10 and right 110 give a
	 * width computed from 100.
	 */
	private void writeChartArea() throws IOException {
		ChartRecord cr = new ChartRecord();

		float l = chart.getLeft();
		float t = chart.getTop();
		float r = chart.getRight();
		float b = chart.getBottom();
		cr.setX(cr.getIntValue(l));
		cr.setY(cr.getIntValue(t));
		cr.setWidth(cr.getIntValue(r - l));
		cr.setHeight(cr.getIntValue(b - t));

		int size = cr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Fixed 6-byte record with a zero payload; writeSeries emits it only when the chart is
	 * visible.
	 */
	private void writeGroupHeader() throws IOException {
		ByteEncoder.writeShort(buffer, 0, (short) 0x105f);
		ByteEncoder.writeShort(buffer, 2, (short) 0x02);

		buffer[4] = 0x00;
		buffer[5] = 0x00;
		output.write(buffer, 0, 6);
		bytesWritten += 6;
	}

	/**
	 * 18-byte raw record with seven fixed payload shorts, skipped for style 3; writeChartType
	 * calls it only for visible charts.
	 */
	private void writeCategoryValues() throws IOException {
		if (chart.getStyle() != 3) {
			ByteEncoder.writeShort(buffer, 0, (short) 0x103a);
			ByteEncoder.writeShort(buffer, 2, (short) 0x0e);

			ByteEncoder.writeShort(buffer, 4, (short) 0x14);
			ByteEncoder.writeShort(buffer, 6, (short) 0x0f);
			ByteEncoder.writeShort(buffer, 8, (short) 0x1e);
			ByteEncoder.writeShort(buffer, 10, (short) 0x34);
			ByteEncoder.writeShort(buffer, 12, (short) 0x64);
			ByteEncoder.writeShort(buffer, 14, (short) 0x96);
			ByteEncoder.writeShort(buffer, 16, (short) 0x12);
			output.write(buffer, 0, 18);
			bytesWritten += 18;
		}
	}

	/**
	 * Chart-group block: format record, Begin, chart type with defaults, legend section, data
	 * labels anchored with id 4, and the End that closes this Begin.
	 */
	private void writePlotArea() throws IOException {
		writeChartFormat();
		writeBegin();
		writeChartType();
		writeLegendSection();
		writeDataLabels((short) 4);
		writeEnd();
	}

	/**
	 * The vary-per-point flag is set only for style 3, matching the per-point format blocks that
	 * writeSeries emits for that style.
	 */
	private void writeChartFormat() throws IOException {
		ChartFormatRecord cfr = new ChartFormatRecord();
		if (chart.getStyle() == 3) {
			cfr.setVaryDisplayPattern(true);
		}

		int size = cfr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Writes the main chart block. Without data, an axis record supplied by the chart object (its
	 * byte count is added here) and a units record come first; then the chart area opens a Begin
	 * that the final writeEnd closes. Inside go scale, plot growth, frame, the series blocks, data
	 * source, axis titles, axis-used, the axis-parent block and the optional chart title, in that
	 * order.
	 */
	private void writeChartBody() throws IOException {
		if (!withData) {

			if (chart.hasAxisRecord()) {
				bytesWritten += chart.writeAxisRecord(output, buffer);
			}

			writeUnits();
		}

		writeChartArea();
		writeBegin();

		writeScale();

		writePlotGrowth();

		writeFrameGroup();

		// Non-scatter styles get one series block per point, numbered by position; style 3 writes
		// only the first one, and none when the chart has no points.
		if (chart.getStyle() != 3) {
			for (int i = 0; i < chart.getPointCount(); i++) {
				writeSeriesBlock(chart.getPoint(i), i);
			}
		} else {
			if (chart.getPointCount() > 0) {
				writeSeriesBlock(chart.getPoint(0), 0);
			}
		}

		writeDataSource();

		writeAxisTitles();

		writeAxisUsed();

		writeAxes();

		writeSeriesLabels();

		writeEnd();
	}

	/**
	 * Picks the chart-type record from the style: 0 area, 3 scatter, 5 the raw interior-format
	 * record, 6 vertical bars, any other value horizontal bars. The defaults record always
	 * follows, and visible charts add the category-values record, which is itself a no-op for
	 * style 3.
	 */
	private void writeChartType() throws IOException {
		switch (chart.getStyle()) {
		case 0:
			writeAreaChart();
			break;
		case 3:
			writeScatterChart();
			break;
		case 5:
			writeInteriorFormat();
			break;
		case 6:
			writeBarChart(false);
			break;
		default:
			writeBarChart(true);
			break;
		}

		writeChartDefaults();

		if (chart.isVisible()) {
			writeCategoryValues();
		}
	}

	/**
	 * 14-byte raw record: type, length 10, two zero ints and a final short 0x0f.
	 */
	private void writeChartDefaults() throws IOException {
		ByteEncoder.writeShort(buffer, 0, (short) 0x1022);
		ByteEncoder.writeShort(buffer, 2, (short) 0x0a);
		ByteEncoder.writeInt(buffer, 4, 0);
		ByteEncoder.writeInt(buffer, 8, 0);
		ByteEncoder.writeShort(buffer, 12, (short) 0x0f);
		output.write(buffer, 0, 14);
		bytesWritten += 14;
	}

	/**
	 * Writes the format blocks of one series. The first block has point number 0xffff and covers
	 * the series as a whole; for style 3 one more block follows for each cell of the value range,
	 * numbered from 0, with line and area colours from colorOf unless the series label is visible.
	 * Example: a value range of rows 2..4 in one column gives 3 × 1 = 3 point blocks numbered 0, 1
	 * and 2.
	 */
	private void writeSeries(SeriesData serie) throws IOException {
		writeDataFormat((short) 0xffff);
		writeBegin();
		if (chart.isVisible()) {
			writeGroupHeader();
		}

		// For style 3 the series-wide block takes its line colour from getFillColor and its area
		// colour from getColor.
		if (serie != null && chart.getStyle() == 3) {
			if (!serie.isLabelVisible()) {
				writeSeriesLineFormat(serie.getFillColor());
				writeAreaFormat(serie.getColor(), 0xFFFFFFFF);
			}
		}
		if (chart.getStyle() == 3) {
			writeChartEndFlag();
		}
		writeEnd();

		if (chart.getStyle() == 3) {

			int x = serie.getValueFirstRow();
			int y = serie.getValueFirstColumn();
			// Point count is columns × rows of the value range, so the numbering matches the cell
			// order that writeSeriesData produces.
			int points = (serie.getValueLastColumn() - y + 1)
					* (serie.getValueLastRow() - x + 1);
			for (int i = 0; i < points; i++) {
				writeDataFormat((short) i);
				writeBegin();
				if (chart.isVisible()) {
					writeGroupHeader();
				}

				if (!serie.isLabelVisible()) {
					int c = colorOf(i, serie);
					writeSeriesLineFormat(c);
					writeAreaFormat(c, 0xFFFFFFFF);
				}

				writeChartEndFlag();
				writeEnd();
			}
		}
	}

	/**
	 * Data format for one point; the series index is always written as 0.
	 */
	private void writeDataFormat(short pointNr) throws IOException {
		DataFormatRecord dfr = new DataFormatRecord();
		dfr.setPointNumber(pointNr);
		dfr.setSeriesIndex((short) 0x00);
		int size = dfr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Sheet-level setup written right after the BOF: empty header and footer, default centering
	 * records, all four margins set to 2.0, then the raw value-axis-format and category-flags
	 * records and a default protect record.
	 */
	private void writeHeaderFooter() throws IOException {
		int size = 0;
		HeaderRecord hr = new HeaderRecord();
		size = hr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;

		FooterRecord fr = new FooterRecord();
		size = fr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;

		HCenterRecord hcr = new HCenterRecord();
		size = hcr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;

		VCenterRecord vcr = new VCenterRecord();
		size = vcr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;

		LeftMarginRecord lmr = new LeftMarginRecord();
		lmr.setMargin(2.0);
		size = lmr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;

		RightMarginRecord rmr = new RightMarginRecord();
		rmr.setMargin(2.0);
		size = rmr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;

		TopMarginRecord tmr = new TopMarginRecord();
		tmr.setMargin(2.0);
		size = tmr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;

		BottomMarginRecord bmr = new BottomMarginRecord();
		bmr.setMargin(2.0);
		size = bmr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
		
		writeValueAxisFormat();		
		writeCategoryFlags();

		ProtectRecord ppr = new ProtectRecord();
		size = ppr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Writes two title blocks, each preceded by a data-type record: type 2 for the first and type
	 * 3 for the second.
	 */
	private void writeAxisTitles() throws IOException {
		writeCategoryDataType((short) 2);
		writeTitle();

		writeCategoryDataType((short) 3);
		writeTitle();
	}

	/**
	 * Title block: text record, Begin, a zero-sized layout, font index 0, an AI record with no
	 * reference and the matching End. Because the address is null, writeAiRecord turns the link
	 * into 1 for id 0.
	 */
	private void writeTitle() throws IOException {
		writeTitleRecord();
		writeBegin();
		writeDataLayout((short) 0x02, (short) 0x00, (short) 0x00,
				(short) 0x00, (short) 0x00);
		writeFontIndex();
		writeAiRecord((byte) 0, (byte) 1, null);
		writeEnd();
	}

	/**
	 * Same block as writeTitle, plus an object link to the given anchor just before End.
	 */
	private void writeLabelText(short anchor) throws IOException {
		writeTitleRecord();
		writeBegin();
		writeDataLayout((short) 0x02, (short) 0x00, (short) 0x00,
				(short) 0x00, (short) 0x00);
		writeFontIndex();
		writeAiRecord((byte) 0, (byte) 1, null);

		writeObjectLink(anchor);
		writeEnd();
	}

	/**
	 * Writes the data-type marker that the next text block belongs to; callers pass 0 to 3.
	 */
	private void writeCategoryDataType(short type) throws IOException {
		DefaultDataLabelTextPropertiesRecord ddltpr = new DefaultDataLabelTextPropertiesRecord();
		ddltpr.setCategoryDataType(type);
		int size = ddltpr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Two label blocks, marked with data types 0 and 1, both linked to the same anchor.
	 */
	private void writeDataLabels(short anchor) throws IOException {
		writeCategoryDataType((short) 0);
		writeLabelText(anchor);

		writeCategoryDataType((short) 1);
		writeLabelText(anchor);
	}

	/**
	 * Dimensions record sized from the series: the last column is the number of series written
	 * (capped at 1 for style 3) and the last row is the largest getValueCount among non-null
	 * series. Example: two series with 3 and 5 values give last row 5 and last column 2; with no
	 * series both are 0.
	 */
	private void writeDimensions() throws IOException {
		DimensionsRecord dr = new DimensionsRecord();
		int size = 0;
		int maxValue = 0;

		int options = chart.getPointCount();

		// Style 3 writes only the first series in writeChartBody and writeAll, so the column count
		// is capped to match.
		if (chart.getStyle() == 3 && options > 1) {
			options = 1;
		}

		for (int i = 0; i < options; i++) {
			SeriesData serie = chart.getPoint(i);
			if (serie != null) {
				int tmp = serie.getValueCount();
				if (maxValue < tmp) {
					maxValue = tmp;
				}
			}
		}
		dr.setFirstRow(0);
		dr.setLastRow(maxValue);
		dr.setFirstCol((short) 0);
		dr.setLastCol((short) options);

		// Stored for the padding loops in writeSeriesValues and writeSeriesData.
		this.maxRow = maxValue;

		size = dr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Mirror of writeBof: the EOF is skipped under exactly the same condition.
	 */
	private void writeEof() throws IOException {
		boolean writeEof = true;

		if (withData && (chartIndex == chartCount - 1 || chartCount == 1)) {
			writeEof = false;
		}

		if (writeEof) {
			EOFRecord er = new EOFRecord();
			int size = er.serialize(0, buffer);
			output.write(buffer, 0, size);
			bytesWritten += size;
		}
	}

	/**
	 * Closes the innermost open Begin; every writeBegin in this class has a matching writeEnd in
	 * the same method.
	 */
	private void writeEnd() throws IOException {
		EndRecord er = new EndRecord();
		int size = er.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Font index 0 for the text block in progress.
	 */
	private void writeFontIndex() throws IOException {
		FontIndexRecord fir = new FontIndexRecord();
		fir.setFontIndex((short) 0x00);
		int size = fir.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Frame block for the chart area: auto-positioned frame, Begin, a line format with colour
	 * 0xffffffff, an area format from chart.getFirstValue() over 0xFFFFFFFF, and End.
	 */
	private void writeFrameGroup() throws IOException {
		writeFrameAutoPosition();
		writeBegin();
		writeLineFormat(0xffffffff);

		writeAreaFormat(chart.getFirstValue(), 0xFFFFFFFF);

		writeEnd();
	}

	private void writeFrameAutoPosition() throws IOException {
		FrameRecord fr = new FrameRecord();
		fr.setAutoPosition(true);
		int size = fr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Darkens a colour by scaling each channel to 82% with integer division and forcing the top
	 * byte to 0xFF. Example: 0x00C86432 gives r 200→164, g 100→82, b 50→41, so the result is
	 * 0xFFA45229. The & 0xFF steps keep each channel in one byte.
	 */
	private int lighten(int color) {
		int rr = ((color & 0x00FF0000) >> 16) * 82 / 100;
		rr &= 0x00FF;

		int gg = ((color & 0x0000FF00) >> 8) * 82 / 100;
		gg &= 0x00FF;

		int bb = (color & 0x000000FF) * 82 / 100;
		bb &= 0x00FF;

		return 0xFF000000 | rr << 16 | gg << 8 | bb;
	}

	/**
	 * Legend block with two nested levels: legend record, Begin, layout, legend text block, an
	 * auto-positioned frame, an inner Begin with line colour chart.getLineColor() and area colour
	 * chart.getFirstValue(), then the inner and outer End.
	 */
	private void writeLegendSection() throws IOException {
		writeLegend();

		writeBegin();

		writeDataLayout((short) 0x05, (short) 0xE74,
				(short) 0x7d0, (short) 0x50, (short) 0x19);
		writeLegendText();
		writeFrameAutoPosition();
		writeBegin();

		writeSeriesLineFormat(chart.getLineColor());
		writeAreaFormat(chart.getFirstValue(), 0xFFFFFFFF);
		writeEnd();
		writeEnd();
	}

	/**
	 * Legend record with every auto-positioning flag on, the data-table flag set, and fixed
	 * position, size, spacing and type.
	 */
	private void writeLegend() throws IOException {
		LegendRecord lr = new LegendRecord();
		lr.setAutoPosition(true);
		lr.setAutoSeries(true);
		lr.setAutoXPositioning(true);
		lr.setAutoYPositioning(true);
		lr.setDataTable(true);
		lr.setSpacing((byte) 0x01);
		lr.setType((byte) 0x07);
		lr.setXAxisUpperLeft(3090);
		lr.setYAxisUpperLeft(1000);
		lr.setXSize(900);
		lr.setYSize(2000);
		int size = lr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Legend text block: value-label text record, Begin, zero layout, font index 0, reference-less
	 * AI record, End.
	 */
	private void writeLegendText() throws IOException {
		writeValueLabelText();
		writeBegin();
		writeDataLayout((short) 0x02, (short) 0x00, (short) 0x00,
				(short) 0x00, (short) 0x00);
		writeFontIndex();
		writeAiRecord((byte) 0, (byte) 1, null);
		writeEnd();
	}

	/**
	 * Hand-built 6-byte record whose flags start at 0x08, so that bit stays set. Bit 1 follows
	 * chart.isEnabled(), bit 2 follows chart.isEnabledAndSelected(), and bit 4 is cleared.
	 */
	private void writeAreaChart() throws IOException {
		ByteEncoder.writeShort(buffer, 0, (short) 0x1018);
		ByteEncoder.writeShort(buffer, 2, (short) 0x02);
		BitField bStackedOn = BitFieldFactory.getInstance(1);
		BitField bShowPercentages = BitFieldFactory.getInstance(2);
		BitField bCategoryLabelsAreAxisValues = BitFieldFactory.getInstance(4);
		short value = 0x08;
		value = bStackedOn.setShortBoolean(value, chart.isEnabled());
		value = bShowPercentages.setShortBoolean(value,
				chart.isEnabledAndSelected());
		value = bCategoryLabelsAreAxisValues.setShortBoolean(value, false);
		ByteEncoder.writeShort(buffer, 4, value);

		output.write(buffer, 0, 6);
		bytesWritten += 6;
	}

	/**
	 * Line format with the colour in BGR form plus its nearest palette index; pattern 0 and tick
	 * drawing off.
	 */
	private void writeLineFormat(int color) throws IOException {
		LineFormatRecord lfmt = new LineFormatRecord();
		lfmt.setLineColor(toBgr(color));
		lfmt.setLinePattern((short) 0x00);
		HSSFPalette palette = workbook.getCustomPalette();
		int r = (color & 0XFF0000) >> 16;
		int g = (color & 0XFF00) >> 8;
		int b = color & 0XFF;
		lfmt.setColourPaletteIndex(palette.findSimilarColor((byte) r,
				(byte) g, (byte) b).getIndex());
		lfmt.setDrawTicks(false);
		int size = lfmt.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	private void writeObjHeader(int width, int height, int x, int y)
			throws IOException {
		ByteEncoder.writeShort(buffer, 4, (short) 0x0f);
		ByteEncoder.writeShort(buffer, 6, (short) 0xf002);
		ByteEncoder.writeShort(buffer, 12, (short) 0x03);
		ByteEncoder.writeShort(buffer, 14, (short) 0xf008);
		ByteEncoder.writeInt(buffer, 16, (int) 0x08);
		ByteEncoder.writeInt(buffer, 20, (int) 0x01);
		ByteEncoder.writeInt(buffer, 24, (int) 0x01);
		ByteEncoder.writeShort(buffer, 28, (short) 0x0f);
		ByteEncoder.writeShort(buffer, 30, (short) 0xf003);
		ByteEncoder.writeShort(buffer, 36, (short) 0x0f);
		ByteEncoder.writeShort(buffer, 38, (short) 0xf004);
		ByteEncoder.writeShort(buffer, 44, (short) 0x01);
		ByteEncoder.writeShort(buffer, 46, (short) 0xf009);
		ByteEncoder.writeInt(buffer, 48, 0x10);
		ByteEncoder.writeInt(buffer, 52, width);
		ByteEncoder.writeInt(buffer, 56, x);
		ByteEncoder.writeInt(buffer, 60, height);
		ByteEncoder.writeInt(buffer, 64, y);
		ByteEncoder.writeShort(buffer, 68, (short) 0x02);
		ByteEncoder.writeShort(buffer, 70, (short) 0xf00a);
		ByteEncoder.writeInt(buffer, 74, (int) 0x08);
		ByteEncoder.writeInt(buffer, 78, (int) 0x01);
		ByteEncoder.writeInt(buffer, 82, (int) 0x05);

		ByteEncoder.writeInt(buffer, 40, 0x28);
		ByteEncoder.writeInt(buffer, 32, 0x30);
		ByteEncoder.writeInt(buffer, 8, 0x48);
		// MSODRAWING
		ByteEncoder.writeShort(buffer, 0, (short) 0xec);
		ByteEncoder.writeShort(buffer, 2, (short) 0x52);

		output.write(buffer, 0, 86);
		bytesWritten += (86 - 2);
	}

	/**
	 * Links the preceding text block to the given anchor id with both link fields 0; callers use 1
	 * for the chart title, 2 and 3 for the axis titles and 4 for the data labels.
	 */
	private void writeObjectLink(short anchor) throws IOException {
		ObjectLinkRecord olr = new ObjectLinkRecord();
		olr.setAnchorId(anchor);
		olr.setLink1((short) 0);
		olr.setLink2((short) 0);
		int size = olr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	private void writeObjRecord() throws IOException {
		ObjRecord objr = new ObjRecord();
		CommonObjectDataSubRecord code = new CommonObjectDataSubRecord();
		EndSubRecord cmo = new EndSubRecord();
		code.setObjectId((short) (XlsSaver.counter + 1));
		code.setObjectType((short) 0x05);
		code.setOption((short) 0x4011);
		code.setReserved1(0);
		code.setReserved2(0);
		code.setReserved3(0);

		objr.addSubRecord(code);
		objr.addSubRecord(cmo);
		XlsSaver.counter++;

		int size = objr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * 6-byte record with a zero payload, written only on the style 3 path of writeSeries and
	 * placed just before each format block's End.
	 */
	private void writeChartEndFlag() throws IOException {
		ByteEncoder.writeShort(buffer, 0, (short) 0x100b);
		ByteEncoder.writeShort(buffer, 2, (short) 0x02);
		ByteEncoder.writeShort(buffer, 4, (short) 0);
		output.write(buffer, 0, 6);
		bytesWritten += 6;
	}

	/**
	 * Hand-built 10-byte record: type, length 6, two zero shorts, then a flags short. Bit 1 is
	 * always cleared and bit 2 is set only when the chart is not visible.
	 */
	private void writeScatterChart() throws IOException {
		ByteEncoder.writeShort(buffer, 0, (short) 0x1019);
		ByteEncoder.writeShort(buffer, 2, (short) 0x06);
		ByteEncoder.writeShort(buffer, 4, (short) 0);
		ByteEncoder.writeShort(buffer, 6, (short) 0);
		BitField bStackedOn = BitFieldFactory.getInstance(1);
		BitField bShowPercentages = BitFieldFactory.getInstance(2);
		short value = 0;
		value = bStackedOn.setShortBoolean(value, false);
		if (chart.isVisible()) {
			value = bShowPercentages.setShortBoolean(value, false);
		} else {
			value = bShowPercentages.setShortBoolean(value, true);
		}
		ByteEncoder.writeShort(buffer, 8, value);

		output.write(buffer, 0, 10);
		bytesWritten += 10;
	}

	/**
	 * Plot growth with the same fixed value on both axes.
	 */
	private void writePlotGrowth() throws IOException {
		PlotGrowthRecord pgr = new PlotGrowthRecord();
		pgr.setHorizontalScale(0x10000);
		pgr.setVerticalScale(0x10000);
		int size = pgr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * 24-byte layout record with a 20-byte payload: the id, a fixed 2, then left, top, width and
	 * height, each followed by a zero short so that each value takes 4 bytes. Callers pass either
	 * fixed positions or all zeros.
	 */
	private void writeDataLayout(short id, short left, short top, short width,
			short height) throws IOException {
		ByteEncoder.writeShort(buffer, 0, (short) 0x104f);
		ByteEncoder.writeShort(buffer, 2, (short) 0x14);
		ByteEncoder.writeShort(buffer, 4, id);
		ByteEncoder.writeShort(buffer, 6, (short) 0x02);
		ByteEncoder.writeShort(buffer, 8, left);
		ByteEncoder.writeShort(buffer, 10, (short) 0x00);
		ByteEncoder.writeShort(buffer, 12, top);
		ByteEncoder.writeShort(buffer, 14, (short) 0x00);
		ByteEncoder.writeShort(buffer, 16, width);
		ByteEncoder.writeShort(buffer, 18, (short) 0x00);
		ByteEncoder.writeShort(buffer, 20, height);
		ByteEncoder.writeShort(buffer, 22, (short) 0x00);
		output.write(buffer, 0, 24);
		bytesWritten += 24;
	}

	/**
	 * Fixed layout for the chart title; its width and height equal the bounds that
	 * writeDataLabelText gives the title text.
	 */
	private void writeDefaultTitlePosition() throws IOException {
		writeDataLayout((short) 0x02, (short) 0x00, (short) 0x00,
				(short) 0xfa0, (short) 0x15e);
	}

	/**
	 * 6-byte raw record with payload 3, written in the page-setup run.
	 */
	private void writeCategoryFlags() throws IOException {
		ByteEncoder.writeShort(buffer, 0, (short) 0x33);
		ByteEncoder.writeShort(buffer, 2, (short) 0x02);
		ByteEncoder.writeShort(buffer, 4, (short) 0x03);
		output.write(buffer, 0, 6);
		bytesWritten += 6;
	}

	/**
	 * Scale record with numerator and denominator 1, so the scale ratio is 1.
	 */
	private void writeScale() throws IOException {
		SCLRecord sr = new SCLRecord();
		sr.setNumerator((short) 0x01);
		sr.setDenominator((short) 0x01);
		int size = sr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * 6-byte raw record carrying the given value; writeAll emits 2 and 1 before any series cells
	 * and 3 after them.
	 */
	private void writeCategoryIndex(short col) throws IOException {
		ByteEncoder.writeShort(buffer, 0, (short) 0x1065);
		ByteEncoder.writeShort(buffer, 2, (short) 0x02);
		ByteEncoder.writeShort(buffer, 4, col);
		output.write(buffer, 0, 6);
		bytesWritten += 6;
	}

	/**
	 * Entry point: writes one chart with a fresh writer and returns the number of bytes counted
	 * for it. IOExceptions from the stream pass straight to the caller, leaving whatever was
	 * already written.
	 */
	public static int writeChart(int chartIndex, int chartCount,
			HSSFWorkbook workbook, ChartObject chart, OutputStream output,
			byte[] buffer, boolean withData, TempFileManager fileStore)
			throws IOException {
		ChartBiffWriter cw = new ChartBiffWriter(chartIndex, chartCount,
				workbook, chart, output, buffer, withData, fileStore);
		cw.writeAll();
		int length = cw.bytesWritten;

		return length;
	}

	/**
	 * Blank cell at the given position with XF index 0; used to pad series columns.
	 */
	private void writeBlankCell(int col, int row) throws IOException {
		BlankRecord nr = new BlankRecord();
		nr.setColumn((short) col);
		nr.setRow(row);
		nr.setXFIndex((short) 0x00);
		int size = nr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Runs the fixed record order for one chart. writeDimensions must come before writeSeriesData
	 * because it sets maxRow. With data, series i fills column i; style 3 fills only column 0 and
	 * only when a series exists.
	 */
	private void writeAll() throws IOException {
		writeBof();
		writeHeaderFooter();
		writeChartBody();
		writeDimensions();
		writeCategoryIndex((short) 0x02);
		writeCategoryIndex((short) 0x01);
		if (withData) {
			if (chart.getStyle() != 3) {
				for (int i = 0; i < chart.getPointCount(); i++) {
					writeSeriesData(chart.getPoint(i), i);
				}
			} else {
				if (chart.getPointCount() > 0) {
					writeSeriesData(chart.getPoint(0), 0);
				}
			}
		}
		writeCategoryIndex((short) 0x03);
		writeEof();
	}

	/**
	 * Writes a series' stored values down column col from row 0, then blank cells up to maxRow.
	 * Example: 3 values with maxRow 5 give numbers in rows 0-2 and blanks in rows 3 and 4. A null
	 * series writes nothing.
	 */
	private void writeSeriesValues(SeriesData serie, int col)
			throws IOException {
		if (serie != null) {

			int count = serie.getValueListSize();
			for (int i = 0; i < count; i++) {
				writeNumberCell(col, i, serie.getValueAt(i));
			}
			if (maxRow > count) {
				for (int i = count; i < maxRow; i++) {
					writeBlankCell(col, i);
				}
			}
		}
	}

	private void writeNumberCell(int col, int row, double value)
			throws IOException {
		NumberRecord nr = new NumberRecord();
		nr.setColumn((short) col);
		nr.setRow(row);
		nr.setValue(value);
		nr.setXFIndex((short) 0x00);
		int size = nr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Copies a series' values from its source range into column col. An invalid range, or a sheet
	 * lookup that throws, falls back to the stored values; a null sheet writes nothing. Cells are
	 * numbered in range order from row 0, blank or missing cells become blank records, a cell
	 * whose numeric value cannot be read becomes 0.0, and the column is padded with blanks from
	 * row count × column count up to maxRow.
	 */
	private void writeSeriesData(SeriesData serie, int col) throws IOException {
		if (!serie.isValueRangeValid()) {
			writeSeriesValues(serie, col);
			return;
		}
		int ix = 0;
		// A negative value sheet means sheet 0; for indexed charts the number is first mapped
		// through the extern-sheet table, and a failed mapping also falls back to sheet 0.
		if (serie.getValueSheet() >= 0) {
			ix = serie.getValueSheet();
			if (chart.isIndexed()) {
				ix = workbook.GetSheetIndexFromEXTERNSHEETREC(ix);
			}
			if (ix < 0) {
				ix = 0;
			}
		}
		HSSFSheet sheet = null;
		try {
			sheet = workbook.getSheetAt(ix);
			
			if (sheet == null) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			writeSeriesValues(serie, col);
			return;
		}
		int top = serie.getValueFirstRow();
		int left = serie.getValueFirstColumn();
		int right = serie.getValueLastColumn();
		int bottom = serie.getValueLastRow();
		int row = bottom - top + 1;
		int column = right - left + 1;
		int value = row * column;
		int n = 0;
		int no = 0;
		// Single-row range: columns are walked outer and n moves by the row count after each, so
		// consecutive columns become consecutive output rows. Example: row 4, columns 2..5 map to
		// output rows 0..3.
		if (row <= 1) {
			n = 0;
			for (int a = left; a <= right; a++) {
				for (int j = top; j <= bottom; j++) {
					// A source row that does not exist writes no record for its slots, so those
					// rows are neither numbered nor blank in the output column.
					HSSFRow r = sheet.getRow(j);
					if (r != null) {
						HSSFCell c = r.getCell(a);
						if ((c == null)
								|| (c.getCellType() == HSSFCell.CELL_TYPE_BLANK)) {
							no = n + (j - top);
							writeBlankCell(col, no);
						} else {
							try {
								no = n + (j - top);

								writeNumberCell(col, no,
										c.getNumericCellValue());
							} catch (Exception e) {
								e.printStackTrace();
								writeNumberCell(col, no, 0.0);
							}
						}
					}
				}
				n = n + row;
			}
		} else {
			n = 0;
			// Multi-row range: rows are walked outer and columns inner, n moving by the column
			// count, so cells are laid out row by row. Example: rows 1..2, columns 0..1 map to
			// output rows 0, 1, 2, 3.
			for (int j = top; j <= bottom; j++) {
				for (int a = left; a <= right; a++) {
					HSSFRow r = sheet.getRow(j);
					if (r != null) {
						HSSFCell c = r.getCell(a);
						if ((c == null)
								|| (c.getCellType() == HSSFCell.CELL_TYPE_BLANK)) {
							no = n + (a - left);
							writeBlankCell(col, no);
						} else {
							try {
								no = n + (a - left);

								writeNumberCell(col, no,
										c.getNumericCellValue());
							} catch (Exception e) {
								e.printStackTrace();
								writeNumberCell(col, no, 0.0);
							}
						}
					}
				}
				n = n + column;
			}

		}

		// Padding starts at the cell count of the range, not at the number of records written, so
		// rows skipped for missing source rows stay empty.
		for (int i = value; i < this.maxRow; i++) {
			writeBlankCell(col, i);
		}

	}

	/**
	 * 6-byte raw record with payload 0, written after each series' format blocks and before the
	 * series End.
	 */
	private void writeDataSourceEnd() throws IOException {
		ByteEncoder.writeShort(buffer, 0, (short) 0x1045);
		ByteEncoder.writeShort(buffer, 2, (short) 0x02);

		ByteEncoder.writeShort(buffer, 4, (short) 0x00);
		output.write(buffer, 0, 6);
		bytesWritten += 6;
	}

	/**
	 * Series block: series record, Begin, four AI records for ids 0 to 3 (name, values, categories
	 * source, and a fourth with no reference), the format blocks, the closing raw record and End.
	 * A non-null name is written as series text right after its AI record with link 1; with no
	 * name the AI record uses link 2.
	 */
	private void writeSeriesBlock(SeriesData serie, int col) throws IOException {
		writeSeriesRecord(serie);
		writeBegin();
		String value = serie.getName();
		if (value != null) {
			writeAiRecord((byte) 0, (byte) 1,
					serie.getLabelAddress());
			writeSeriesText(value);
		} else {
			writeAiRecord((byte) 0, (byte) 2,
					serie.getLabelAddress());
		}
		writeAiRecord((byte) 1, (byte) 2,
				serie.getValueAddress());
		writeAiRecord((byte) 2, (byte) 2,
				serie.getSourceAddress());
		writeAiRecord((byte) 3, (byte) 1, null);
		writeSeries(serie);
		writeDataSourceEnd();
		writeEnd();
	}

	/**
	 * Series line format with the colour as BGR plus nearest palette index, and fixed line style
	 * 0, weight 0xffff and flags 4. Shared by the legend, axis and per-point format blocks.
	 */
	private void writeSeriesLineFormat(int color) throws IOException {
		SeriesLineFormatRecord lfmt = new SeriesLineFormatRecord();
		lfmt.setColor(toBgr(color));
		lfmt.SetLine((short) 0x00);
		lfmt.SetWeight((short) 0xffff);
		lfmt.SetFlags((short) 0x04);
		int p = (color & 0X00FF0000) >> 16;
		int g = (color & 0XFF00) >> 8;
		int b = color & 0XFF;

		HSSFPalette palette = workbook.getCustomPalette();
		lfmt.SetColorIndex(palette.findSimilarColor((byte) p, (byte) g,
				(byte) b).getIndex());

		int size = lfmt.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Series record with category count from getCellCount and value count from getValueCount, each
	 * stored as a short, and fixed data types of 1.
	 */
	private void writeSeriesRecord(SeriesData serie) throws IOException {
		SeriesRecord sr = new SeriesRecord();
		sr.setBubbleSeriesType((short) 0x01);
		sr.setCategoryDataType((short) 0x01);
		sr.setNumCategories((short) serie.getCellCount());
		sr.setNumValues((short) serie.getValueCount());
		sr.setValuesDataType((short) 0x01);
		sr.setNumBubbleValues((short) 0x00);

		int size = sr.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Writes a series text record whose length is the string's char count; an empty string writes
	 * nothing.
	 */
	private void writeSeriesText(String value) throws IOException {
		int size = 0;
		if (value != null && value.length() > 0) {
			size = value.length();
		} else {
			size = 0;
		}
		if (value.length() > 0) {
			SeriesTextRecord str = new SeriesTextRecord();
			str.setText(value);
			str.setId(0);
			str.setTextLength(size);
			str.setUndocumented((byte) 0x01);
			int length = str.serialize(0, buffer);
			output.write(buffer, 0, length);
			bytesWritten += length;
		}
	}

	/**
	 * Fixed 38-byte raw record (34-byte payload) written in the page-setup run; none of its fields
	 * depend on the chart.
	 */
	private void writeValueAxisFormat() throws IOException {
		ByteEncoder.writeShort(buffer, 0, (short) 0xa1);
		ByteEncoder.writeShort(buffer, 2, (short) 0x22);
		ByteEncoder.writeShort(buffer, 4, (short) 0x00);
		ByteEncoder.writeShort(buffer, 6, (short) 0x64);
		ByteEncoder.writeShort(buffer, 8, (short) 0x01);
		ByteEncoder.writeShort(buffer, 10, (short) 0x01);
		ByteEncoder.writeShort(buffer, 12, (short) 0x01);
		ByteEncoder.writeShort(buffer, 14, (short) 0x04);
		ByteEncoder.writeShort(buffer, 16, (short) 0x00);
		ByteEncoder.writeShort(buffer, 18, (short) 0x488);
		ByteEncoder.writeInt(buffer, 20, (int) 0x00);
		ByteEncoder.writeInt(buffer, 24, (int) 0x3fe00000);
		ByteEncoder.writeInt(buffer, 28, (int) 0x00);
		ByteEncoder.writeInt(buffer, 32, (int) 0x3fe00000);
		ByteEncoder.writeShort(buffer, 36, (short) 0x01);

		output.write(buffer, 0, 38);
		bytesWritten += 38;
	}

	/**
	 * Shifts each channel up by amoumt, wrapping within one byte, and sets the top byte to 0xFF.
	 * Example: 0x00FE1020 with amoumt 3 gives r 0x101&0xFF=0x01, g 0x13, b 0x23, so c grows 0xFF01
	 * → 0xFF0113 → 0xFF011323.
	 */
	private int blendColor(int color, int amoumt) {
		int r = (color & 0X00FF0000) >> 16;
		int g = (color & 0XFF00) >> 8;
		int b = color & 0XFF;
		r = (r + amoumt) & 0x00FF;
		g = (g + amoumt) & 0x00FF;
		b = (b + amoumt) & 0x00FF;

		int c = 0XFF00;
		c = c | (r & 0x00FF);
		c = (c << 8) | (g & 0x00FF);
		c = (c << 8) | (b);
		return c;
	}

	/**
	 * Lets the chart object write its own record and counts the size it returns; a return of 0 or
	 * less leads to a fallback 8-byte record with payload shorts 0 and 1.
	 */
	private void writeDataSource() throws IOException {

		int size = chart.writeBeginRecord(output, buffer);
		if (size <= 0) {
			ByteEncoder.writeShort(buffer, 0, (short) 0x1044);
			ByteEncoder.writeShort(buffer, 2, (short) 0x04);

			ByteEncoder.writeShort(buffer, 4, (short) 0x00);
			ByteEncoder.writeShort(buffer, 6, (short) 0x01);
			output.write(buffer, 0, 8);
			bytesWritten += 8;
		} else {
			bytesWritten += size;
		}
	}

	private void writeDrawingObject() throws IOException {

		if (!chart.hasDrawing()) {
			return;
		}

		HSSFClientAnchor anchor = chart.getAnchor();

		int id = chart.getRowIndex();

		// MSODRAWING

		int recordLen = 0;
		int offset = 0;
		int recordPos = 0;
		int pos = 4;
		int startPos = 0;
		if (chartIndex == 0) {
			int count = 2;
			int maxId = id;
			DrawingManager2 dw;
			if ((workbook.getWorkbook() != null)
					&& ((dw = workbook.getWorkbook().getDrawingManager()) != null)) {

				int tmp = dw.getShapesInDrawingGroup(chart.getSheetIndex());
				count = tmp > 0 ? tmp - 1 : 2;
				tmp = dw.getLastShapeIdForDG(chart.getSheetIndex());

				maxId = tmp >= 0 ? tmp : id;
			}
			offset = 8;
			ByteEncoder.writeShort(buffer, 4, (short) 0x0f);
			ByteEncoder.writeShort(buffer, 6, (short) 0xf002);
			ByteEncoder.writeShort(buffer, 12, (short) 0x10);
			ByteEncoder.writeShort(buffer, 14, (short) 0xf008);
			ByteEncoder.writeInt(buffer, 16, (int) 0x08);
			ByteEncoder.writeInt(buffer, 20, (int) count);
			ByteEncoder.writeInt(buffer, 24, (int) maxId);
			ByteEncoder.writeShort(buffer, 28, (short) 0x0f);
			ByteEncoder.writeShort(buffer, 30, (short) 0xf003);
			ByteEncoder.writeShort(buffer, 36, (short) 0x0f);
			ByteEncoder.writeShort(buffer, 38, (short) 0xf004);
			ByteEncoder.writeShort(buffer, 44, (short) 0x01);
			ByteEncoder.writeShort(buffer, 46, (short) 0xf009);
			ByteEncoder.writeInt(buffer, 48, 0x10);
			ByteEncoder.writeInt(buffer, 52, 0x00);
			ByteEncoder.writeInt(buffer, 56, 0x00);
			ByteEncoder.writeInt(buffer, 60, 0x00);
			ByteEncoder.writeInt(buffer, 64, 0x00);
			ByteEncoder.writeShort(buffer, 68, (short) 0x02);
			ByteEncoder.writeShort(buffer, 70, (short) 0xf00a);
			ByteEncoder.writeInt(buffer, 72, (int) 0x08);
			ByteEncoder.writeInt(buffer, 76, (int) (id & ~0xff));
			ByteEncoder.writeInt(buffer, 80, (int) 0x05);

			recordLen = 48;
			recordPos = 32;
			startPos = 24;
			ByteEncoder.writeInt(buffer, 40, 0x28);
			pos = 84;
		}

		ByteEncoder.writeShort(buffer, pos, (short) 0x0f);
		pos += 2;
		ByteEncoder.writeShort(buffer, pos, (short) 0xf004);
		pos += 2;
		// length of the shape container, filled in below
		int containerLenPos = pos;
		pos += 4;

		recordLen += 8;
		// SP

		ByteEncoder.writeShort(buffer, pos, (short) 0xc92);
		pos += 2;
		ByteEncoder.writeShort(buffer, pos, (short) 0xf00a);
		pos += 2;
		ByteEncoder.writeInt(buffer, pos, (int) 0x08);
		pos += 4;
		ByteEncoder.writeInt(buffer, pos, (int) id);
		pos += 4;
		ByteEncoder.writeInt(buffer, pos, 0x0a00);
		pos += 4;

		// Opt
		ByteEncoder.writeShort(buffer, pos, (short) 0x83);
		pos += 2;
		ByteEncoder.writeShort(buffer, pos, (short) 0xf00b);
		pos += 2;
		int optLenPos = pos;
		pos += 4;

		ByteEncoder.writeShort(buffer, pos, (short) 0x7f);
		pos += 2;
		ByteEncoder.writeInt(buffer, pos, 0x1040104);
		pos += 4;
		ByteEncoder.writeShort(buffer, pos, (short) 0xbf);
		pos += 2;
		ByteEncoder.writeInt(buffer, pos, 0x80008);
		pos += 4;

		ByteEncoder.writeShort(buffer, pos, (short) 0x181);
		pos += 2;
		ByteEncoder.writeInt(buffer, pos, 0x0800004e);
		pos += 4;
		ByteEncoder.writeShort(buffer, pos, (short) 0x183);
		pos += 2;
		ByteEncoder.writeInt(buffer, pos, 0x0800004d);
		pos += 4;

		ByteEncoder.writeShort(buffer, pos, (short) 0x1bf);
		pos += 2;
		ByteEncoder.writeInt(buffer, pos, 0x100010);
		pos += 4;

		ByteEncoder.writeShort(buffer, pos, (short) 0x1c0);
		pos += 2;
		ByteEncoder.writeInt(buffer, pos, 0x0800004d);
		pos += 4;

		ByteEncoder.writeShort(buffer, pos, (short) 0x1ff);
		pos += 2;
		ByteEncoder.writeInt(buffer, pos, 0x80008);
		pos += 4;

		ByteEncoder.writeShort(buffer, pos, (short) 0x23f);
		pos += 2;
		ByteEncoder.writeInt(buffer, pos, 0x20000);
		pos += 4;

		ByteEncoder.writeInt(buffer, optLenPos, 0x30);

		// ClientAnchor
		ByteEncoder.writeShort(buffer, pos, (short) 0x00);
		pos += 2;
		ByteEncoder.writeShort(buffer, pos, (short) 0xf010);
		pos += 2;
		ByteEncoder.writeInt(buffer, pos, (int) 0x12);
		pos += 4;
		ByteEncoder.writeShort(buffer, pos, (short) 0x00);
		pos += 2;
		ByteEncoder.writeShort(buffer, pos, anchor.getCol1());

		pos += 2;

		ByteEncoder.writeShort(buffer, pos, (short) anchor.getDx1());
		pos += 2;
		ByteEncoder.writeShort(buffer, pos, (short) anchor.getRow1());
		pos += 2;
		ByteEncoder.writeShort(buffer, pos, (short) anchor.getDy1());

		pos += 2;
		ByteEncoder.writeShort(buffer, pos, anchor.getCol2());

		pos += 2;
		ByteEncoder.writeShort(buffer, pos, (short) anchor.getDx2());
		pos += 2;
		ByteEncoder.writeShort(buffer, pos, (short) anchor.getRow2());
		pos += 2;
		ByteEncoder.writeShort(buffer, pos, (short) anchor.getDy2());

		pos += 2;
		ByteEncoder.writeShort(buffer, pos, (short) 0x00);
		pos += 2;
		ByteEncoder.writeShort(buffer, pos, (short) 0xf011);
		pos += 2;
		ByteEncoder.writeInt(buffer, pos, 0x00);
		pos += 4;

		recordLen += 106;
		ByteEncoder.writeInt(buffer, containerLenPos, 106);
		if (chartIndex == 0) {
			recordLen += 114 * (chartCount - 1);
			ByteEncoder.writeInt(buffer, recordPos, recordLen);
			ByteEncoder.writeInt(buffer, offset, startPos + recordLen);
		}

		ByteEncoder.writeShort(buffer, 0, (short) 0xec);
		ByteEncoder.writeShort(buffer, 2, (short) (pos - 4));
		output.write(buffer, 0, pos);
		bytesWritten += pos;
	}

	private void writeTitleRecord() throws IOException {
		TextRecord tr = new TextRecord();
		int color = chart.getMinValue();
		tr.setRgbColor(toBgr(color));
		tr.setHorizontalAlignment((byte) 2);
		tr.setVerticalAlignment((byte) 2);
		tr.setX(0);
		tr.setY(0);
		tr.setWidth(0);
		tr.setHeight(0);
		tr.setRotation((short) 0);
		tr.setDisplayMode((short) 0x01);
		tr.setAutoColor(false);
		tr.setShowValue(false);
		tr.setAutoGeneratedText(true);
		tr.setGenerated(true);
		tr.setShowLabel(true);

		HSSFPalette palette = workbook.getCustomPalette();
		int r = (color & 0X00FF0000) >> 16;
		int g = (color & 0XFF00) >> 8;
		int b = color & 0XFF;
		tr.setIndexOfColorValue(palette.findSimilarColor((byte) r, (byte) g,
				(byte) b).getIndex());
		int length = tr.serialize(0, buffer);
		output.write(buffer, 0, length);
		bytesWritten += length;
	}

	/**
	 * Text record for the legend text: same colour source as writeTitleRecord but horizontal
	 * alignment 1 and the show-value flag on.
	 */
	private void writeValueLabelText() throws IOException {
		TextRecord tr = new TextRecord();
		int color = chart.getMinValue();
		tr.setRgbColor(toBgr(color));
		tr.setHorizontalAlignment((byte) 1);
		tr.setVerticalAlignment((byte) 2);
		tr.setX(0);
		tr.setY(0);
		tr.setWidth(0);
		tr.setHeight(0);
		tr.setRotation((short) 0);
		tr.setDisplayMode((short) 0x01);
		tr.setAutoColor(false);
		tr.setShowValue(true);
		HSSFPalette palette = workbook.getCustomPalette();
		int r = (color & 0X00FF0000) >> 16;
		int g = (color & 0XFF00) >> 8;
		int b = color & 0XFF;
		tr.setIndexOfColorValue(palette.findSimilarColor((byte) r, (byte) g,
				(byte) b).getIndex());
		int length = tr.serialize(0, buffer);
		output.write(buffer, 0, length);
		bytesWritten += length;
	}

	/**
	 * Text record for the value-axis title at fixed position 1500,3400 and size 500×500, coloured
	 * from chart.getMinValue().
	 */
	private void writeValueAxisText() throws IOException {
		TextRecord tr = new TextRecord();
		int color = chart.getMinValue();
		tr.setRgbColor(toBgr(color));
		tr.setHorizontalAlignment((byte) 2);
		tr.setVerticalAlignment((byte) 2);
		tr.setX(1500);
		tr.setY(3400);
		tr.setWidth(500);
		tr.setHeight(500);
		tr.setRotation((short) 0);
		tr.setDisplayMode((short) 0x01);

		HSSFPalette palette = workbook.getCustomPalette();
		int r = (color & 0X00FF0000) >> 16;
		int g = (color & 0XFF00) >> 8;
		int b = color & 0XFF;
		tr.setIndexOfColorValue(palette.findSimilarColor((byte) r, (byte) g,
				(byte) b).getIndex());
		int length = tr.serialize(0, buffer);
		output.write(buffer, 0, length);
		bytesWritten += length;

	}

	/**
	 * Text record for the category-axis title at fixed position 50,1500, size 500×500 and rotation
	 * 2.
	 */
	private void writeCategoryTitleText() throws IOException {

		TextRecord tr = new TextRecord();
		int color = chart.getMinValue();
		tr.setRgbColor(toBgr(color));
		tr.setHorizontalAlignment((byte) 2);
		tr.setVerticalAlignment((byte) 2);
		tr.setX(50);
		tr.setY(1500);
		tr.setWidth(500);
		tr.setHeight(500);
		tr.setRotation((short) 2);
		tr.setDisplayMode((short) 0x01);

		HSSFPalette palette = workbook.getCustomPalette();
		int r = (color & 0X00FF0000) >> 16;
		int g = (color & 0XFF00) >> 8;
		int b = color & 0XFF;
		tr.setIndexOfColorValue(palette.findSimilarColor((byte) r, (byte) g,
				(byte) b).getIndex());
		int length = tr.serialize(0, buffer);
		output.write(buffer, 0, length);
		bytesWritten += length;

	}

	/**
	 * Value-axis title block whose text is chart.getLabelText(), linked with anchor 3.
	 */
	private void writeValueAxisTitle() throws IOException {
		writeValueAxisText();
		writeBegin();
		writeDataLayout((short) 0x02, (short) 0x00, (short) 0x00,
				(short) 0x00, (short) 0x00);
		writeFontIndex();
		writeAiRecord((byte) 0, (byte) 1, null);
		writeSeriesText(chart.getLabelText());
		writeObjectLink((short) 0x03);
		writeEnd();
	}

	/**
	 * Category-axis title block whose text is chart.getCaption(), linked with anchor 2.
	 */
	private void writeCategoryAxisTitle() throws IOException {
		writeCategoryTitleText();
		writeBegin();
		writeDataLayout((short) 0x02, (short) 0x00, (short) 0x00,
				(short) 0x00, (short) 0x00);
		writeFontIndex();
		writeAiRecord((byte) 0, (byte) 1, null);
		writeSeriesText(chart.getCaption());
		writeObjectLink((short) 0x02);
		writeEnd();
	}

	/**
	 * Tick record with major and minor type 2, label position 1 and background 1; the label colour
	 * is chart.getMinValue() in BGR form, and the tick colour is its nearest palette index.
	 */
	private void writeTickFormat() throws IOException {
		TickRecord trr = new TickRecord();
		trr.setMajorTickType((byte) 2);
		trr.setMinorTickType((byte) 2);

		trr.setLabelPosition((byte) 1);

		trr.setBackground((byte) 1);

		int color = chart.getMinValue();
		trr.setLabelColorRgb(toBgr(color));

		HSSFPalette palette = workbook.getCustomPalette();
		int r = (color & 0X00FF0000) >> 16;
		int g = (color & 0XFF00) >> 8;
		int b = color & 0XFF;
		trr.setTickColor(palette.findSimilarColor((byte) r, (byte) g, (byte) b)
				.getIndex());
		int length = trr.serialize(0, buffer);
		output.write(buffer, 0, length);
		bytesWritten += length;
	}

	/**
	 * Chart title block, written only when the chart has a name: text record, Begin, the fixed
	 * title layout, font index 0, reference-less AI record, the name as series text, and an object
	 * link with anchor 1.
	 */
	private void writeSeriesLabels() throws IOException {
		if (chart.getName() != null) {
			writeDataLabelText();
			writeBegin();
			writeDefaultTitlePosition();
			writeFontIndex();
			writeAiRecord((byte) 0, (byte) 1, null);
			writeSeriesText(chart.getName());
			writeObjectLink((short) 0x01);
			writeEnd();
		}
	}

	/**
	 * Text record for the chart title, coloured from chart.getStep(), with fixed size 0xfa0 ×
	 * 0x15e and label placement 9.
	 */
	private void writeDataLabelText() throws IOException {
		TextRecord tr = new TextRecord();
		int color = chart.getStep();
		tr.setRgbColor(toBgr(color));
		tr.setHorizontalAlignment((byte) 2);
		tr.setVerticalAlignment((byte) 2);
		tr.setX(0);
		tr.setY(0);
		tr.setWidth(0xfa0);
		tr.setHeight(0x15e);
		tr.setRotation((short) 0x00);
		tr.setDisplayMode((short) 0x01);
		tr.setDataLabelPlacement((short) 0x09);
		HSSFPalette palette = workbook.getCustomPalette();
		int r = (color & 0X00FF0000) >> 16;
		int g = (color & 0XFF00) >> 8;
		int b = color & 0XFF;
		tr.setIndexOfColorValue(palette.findSimilarColor((byte) r, (byte) g,
				(byte) b).getIndex());
		int length = tr.serialize(0, buffer);
		output.write(buffer, 0, length);
		bytesWritten += length;

	}

	/**
	 * Default units record; writeChartBody emits it only when no series data is written.
	 */
	private void writeUnits() throws IOException {
		UnitsRecord ur = new UnitsRecord();
		int size = ur.serialize(0, buffer);
		output.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Category-axis block (axis type 0): flags, options, ticks, font and the axis line and area
	 * formats between Begin and End.
	 */
	private void writeAxisGroup() throws IOException {
		writeAxis((short) 0);
		writeBegin();
		writeAxisFlags();
		writeAxisOptions();
		writeTickFormat();
		writeFontIndex();
		writeAxisScaleRecords();
		writeEnd();
	}

	/**
	 * Uses the chart-supplied record when there is one and counts the size it returns; otherwise
	 * writes a 12-byte raw record with four payload shorts of 1.
	 */
	private void writeAxisFlags() throws IOException {
		if (chart.hasTrailerRecord()) {
			bytesWritten += chart.writeTrailerRecord(output, buffer);
		} else {
			ByteEncoder.writeShort(buffer, 0, (short) 0x1020);
			ByteEncoder.writeShort(buffer, 2, (short) 0x08);
			ByteEncoder.writeShort(buffer, 4, (short) 0x01);
			ByteEncoder.writeShort(buffer, 6, (short) 0x01);
			ByteEncoder.writeShort(buffer, 8, (short) 0x01);
			ByteEncoder.writeShort(buffer, 10, (short) 0x01);

			output.write(buffer, 0, 12);
			bytesWritten += 12;
		}
	}

	/**
	 * Category-axis line formats: part 0 in chart.getLineColor(), part 3 in the display colour
	 * darkened by lighten, then an area in the undarkened display colour.
	 */
	private void writeAxisScaleRecords() throws IOException {
		writeAxisLineFormat((short) 0x00);
		writeSeriesLineFormat(chart.getLineColor());

		writeAxisLineFormat((short) 0x03);
		writeSeriesLineFormat(lighten(chart.getDisplayColor()));
		writeAreaFormat(chart.getDisplayColor(), 0xFFFFFFFF);
	}

	/**
	 * Value-axis block (axis type 1): range, ticks, font and line/area formats between Begin and
	 * End.
	 */
	private void writeValueAxis() throws IOException {
		writeAxis((short) 1);
		writeBegin();
		writeValueRange();
		writeTickFormat();
		writeFontIndex();
		writeValueAxisScale();
		writeEnd();
	}

	/**
	 * Same as writeAxisScaleRecords with an extra part 1 line in chart.getLineColor().
	 */
	private void writeValueAxisScale() throws IOException {

		writeAxisLineFormat((short) 0x00);
		writeSeriesLineFormat(chart.getLineColor());

		writeAxisLineFormat((short) 0x01);
		writeSeriesLineFormat(chart.getLineColor());

		writeAxisLineFormat((short) 0x03);
		writeSeriesLineFormat(lighten(chart.getDisplayColor()));
		writeAreaFormat(chart.getDisplayColor(), 0xFFFFFFFF);
	}

	/**
	 * Uses the chart's own record when it has one and counts its size; otherwise writes a value
	 * range with every automatic flag on.
	 */
	private void writeValueRange() throws IOException {
		if (chart.hasTitleRecord()) {
			bytesWritten += chart.writeTitleRecord(output, buffer);
		} else {
			ValueRangeRecord vrr = new ValueRangeRecord();
			vrr.setAutomaticCategoryCrossing(true);
			vrr.setAutomaticMajor(true);
			vrr.setAutomaticMaximum(true);
			vrr.setAutomaticMinimum(true);
			vrr.setAutomaticMinor(true);
			int size = vrr.serialize(0, buffer);
			output.write(buffer, 0, size);
			bytesWritten += size;
		}
	}

	/**
	 * Maps an extern-sheet index to a sheet index; returns -1 when there is no workbook, the input
	 * is negative or the lookup fails.
	 */
	private int findSheetIndex(int ix) {
		int d = -1;
		if ((workbook != null) && (ix >= 0)) {
			int index = workbook.GetSheetIndexFromEXTERNSHEETREC(ix);
			if (index >= 0) {
				d = index;
			}
		}
		return d;
	}
	
	/**
	 * Picks the colour for point number point: it cycles through the series' own colours, or
	 * defaultPalette when the series has none, and each full cycle adds 1 per channel through
	 * blendColor. Example: with the six defaults, point 8 gives index 2 and cycle 1, so
	 * defaultPalette[2] is shifted by 1; with four series colours, point 3 keeps colour 3
	 * unchanged. A negative point gets defaultPalette[0].
	 */
	private int colorOf(int point, SeriesData series) {
		int c = 0;
		if (point >= 0) {
			int size = series.getColorCount();
			if (size > 0) {
				int d = point % size;
				int tmp = point / size;
				int rep = 0;
				c = series.getColorAt(d);
				if (tmp != 0) {
					rep = blendColor(c, tmp);
					c = rep;
				}
			} else {
				int size2 = defaultPalette.length;
				int d = point % size2;
				int tmp = point / size2;
				int rep = 0;
				c = defaultPalette[d];
				if (tmp != 0) {
					rep = blendColor(c, tmp);
					c = rep;
				}
			}
		} else {
			c = defaultPalette[0];
		}

		return c;
	}
	
	/**
	 * Builds the BGR value used in colour record fields; the top byte is dropped. Example:
	 * 0xFF112233 becomes 0x332211.
	 */
	private int toBgr(int color) {
		int ret = 0;
		// swaps the red and blue channels
		ret |= (color & 0x0000FF) << 16 & 0xFF0000;
		ret |= color & 0x00FF00 & 0x00FF00;
		ret |= (color & 0xFF0000) >> 16 & 0x0000FF;
		return ret;
	}
	
	private int toEmu(int pt) {
		return 100000 * pt / 72;
	}

	// copies the chart's stored bytes from charts.bin; false if they are not available
	private boolean copyChartsBin() throws IOException {
		boolean used = false;
		if (!chart.hasSpan()) {
			return used;
		}
		if (fileStore == null) {
			return used;
		}
		RandomAccessFile in = fileStore.openFile("charts.bin");
		if (in == null) {
			return used;
		}
		
		int pos = chart.getSpanStart();
		int len = chart.getSpanLength();
		in.seek(pos);
		int avail = (int) (in.length() - pos);
		if (avail < len) {
			in.close();
			return used;
		}
		
		int bufLen = buffer.length;
		int readLen = 0;
		int sz = 0;
		while (readLen < len) {
			sz = len < bufLen ? len : bufLen;
			int size = in.read(buffer, 0 , sz);
			if (size <= 0) {
				break;
			}
			output.write(buffer, 0, size);
			bytesWritten += size;
			readLen += size;
		}
		in.close();
		used = true;
		return used;
	}
}
