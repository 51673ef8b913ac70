package com.lanrobex.office.excel;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import com.dydstud.docs.AppRunner;
import com.lanrobex.office.excel.chart.ChartView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A stacked and a percent chart read from a file, drawn by ChartView through their chart types. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StackedChartTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** chart.xls with its BAR record's flags set (2 stacked, 4 percent), or made a PIE (sid 0x19). */
	private File chartFile(int sid, int flags) throws Exception {
		InputStream in = getClass().getResourceAsStream("/excel-ui/chart.xls");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		in.close();
		byte[] data = bytes.toByteArray();
		for (int i = 0; i + 10 <= data.length; i++)
			if (data[i] == 0x17 && data[i + 1] == 0x10 && data[i + 2] == 6 && data[i + 3] == 0) {
				data[i + 8] |= flags;
				data[i] = (byte) sid;
			}
		File file = dir.newFile("chart" + flags + ".xls");
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	private ChartView show(File file) throws Exception {
		ExcelViewer viewer = ExcelViewerTest.open(file);
		((LinearLayout) viewer.findViewById(ViewIds.tab_container)).getChildAt(1).performClick();
		AppRunner.idle();
		return (ChartView) viewer.findViewById(ViewIds.chart_view);
	}

	/** The least and the largest height of the first series' columns, left of the legend. */
	private static int[] columnHeights(ChartView chart) {
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		int legend = bitmap.getWidth() - (int) (8 * Math.max(12, bitmap.getHeight() / 30f));
		int[] result = { Integer.MAX_VALUE, 0 };
		for (int x = 0; x < legend; x++) {
			int height = 0;
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == 0xFF4F81BD)
					height++;
			if (height > 0) {
				result[0] = Math.min(result[0], height);
				result[1] = Math.max(result[1], height);
			}
		}
		return result;
	}

	@Test
	public void stackedAndPercentChartsDrawTheFilesData() throws Exception {
		ChartView stacked = show(chartFile(0x17, 2));
		assertEquals(1, stacked.getChartData().getAttributes());
		int[] heights = columnHeights(stacked);
		// the file's values differ, so do the stacked columns
		assertTrue(heights[1] > 0 && heights[1] > heights[0] * 2);

		ChartView percent = show(chartFile(0x17, 4));
		assertEquals(2, percent.getChartData().getAttributes());
		// one series is 100 % of each category: every column fills the plot
		heights = columnHeights(percent);
		assertEquals(heights[1], heights[0], 2);
		assertTrue(heights[1] > percent.getHeight() / 2);
	}

	@Test
	public void pieLegendNamesAndColoursTheSlices() throws Exception {
		ChartView pie = show(chartFile(0x19, 0));
		final java.util.List<String> entries = new java.util.ArrayList<String>();
		Bitmap bitmap = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
		pie.draw(new Canvas(bitmap) {
			@Override
			public void drawRect(float left, float top, float right, float bottom, android.graphics.Paint paint) {
				entries.add(Integer.toHexString(paint.getColor()));
			}

			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				entries.add(text);
			}
		});
		// the background and the title, then a key a slice of the 32 (A1:A32): its colour and its
		// category (the file links none: 1, 2, ...)
		assertEquals(2 + 2 * 32, entries.size());
		assertEquals(java.util.Arrays.asList("ff4f81bd", "1", "ffc0504d", "2", "ff9bbb59", "3", "ff8064a2", "4"),
				entries.subList(2, 10));
	}
}
