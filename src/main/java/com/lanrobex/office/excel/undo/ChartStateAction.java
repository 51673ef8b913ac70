/*
 * Captures a chart's state and serializes it as a flat record: style, three flags, three strings,
 * then a point count followed by each point's optional label, source and value ranges. load
 * rebuilds a new ChartObject from that record and passes it to setChartState. setChartState also
 * remembers the workbook's sheet count at that moment. save and load must keep the same field
 * order, because the file has no tags.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;

import com.lanrobex.office.excel.chart.ChartObject;
import com.lanrobex.office.excel.chart.SeriesData;

public class ChartStateAction extends BaseUndoAction
{
	public void setChartState(HSSFWorkbook workbook, ChartObject chart)
	{
		this.workbook = workbook;
		this.chart = chart;
		this.sheetCount = workbook.getNumberOfSheets();
	}

	@Override
	public void redo()
	{

	}

	@Override
	public void undo()
	{

	}

	@Override
	public void release()
	{
		this.workbook = null;
	}

	@Override
	public int typeId()
	{
		return 14;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException
	{
		ChartObject chart = new ChartObject();
		// Style is stored as an int and narrowed back to short here.
		chart.setStyle((short) file.readInt());
		chart.setEnabled(file.readBoolean());
		// The second flag was written from isEnabledAndSelected, and it is read back as the
		// selected state.
		chart.setSelected(file.readBoolean());
		chart.setVisible(file.readBoolean());
		chart.setName(file.readUTF());
		chart.setLabelText(file.readUTF());
		chart.setCaption(file.readUTF());
		int pointCount = file.readInt();
		// One CellRangeAddress is reused for every address read, so each setter is handed the same
		// instance with new bounds.
		CellRangeAddress address = new CellRangeAddress(0, 0, 0, 0);
		for (int i = 0; i < pointCount; i++)
		{
			// Each point is added first; then come its three ranges, each preceded by a presence
			// flag.
			chart.addPoint();
			if (file.readBoolean())
			{
				HSSFBridge.readFrom(address, file);
				chart.setPointLabelAddress(address);
			}

			if (file.readBoolean())
			{
				HSSFBridge.readFrom(address, file);
				chart.setPointSourceAddress(address);
			}

			if (file.readBoolean())
			{
				HSSFBridge.readFrom(address, file);
				chart.setPointValueAddress(address);
			}
		}
		setChartState(workbook, chart);

	}

	@Override
	public void save(RandomAccessFile file) throws IOException
	{
		file.writeInt(this.chart.getStyle());
		file.writeBoolean(this.chart.isEnabled());
		file.writeBoolean(this.chart.isEnabledAndSelected());
		file.writeBoolean(this.chart.isVisible());
		// writeUTF throws NullPointerException for a null string, so the name, label text and
		// caption must be non-null here.
		file.writeUTF(this.chart.getName());
		file.writeUTF(this.chart.getLabelText());
		file.writeUTF(this.chart.getCaption());
		// The point count goes before the points so that load knows how many groups of three flags
		// follow.
		file.writeInt(this.chart.getPointCount());
		for (int i = 0; i < this.chart.getPointCount(); i++)
		{
			SeriesData data = this.chart.getPoint(i);
			CellRangeAddress address = data.getLabelAddress();
			// A presence flag precedes each range, and an absent range writes only false. For
			// example, a point with only a value range writes false, false, true and then that
			// range.
			file.writeBoolean(address != null);
			if (address != null)
			{
				HSSFBridge.writeTo(address, file);
			}

			address = data.getSourceAddress();
			file.writeBoolean(address != null);
			if (address != null)
			{
				HSSFBridge.writeTo(address, file);
			}

			address = data.getValueAddress();
			file.writeBoolean(address != null);
			if (address != null)
			{
				HSSFBridge.writeTo(address, file);
			}
		}
	}

	ChartObject chart;

	int sheetCount;

	HSSFWorkbook workbook;
}
