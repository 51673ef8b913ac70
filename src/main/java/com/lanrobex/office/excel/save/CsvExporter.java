/*
 * Exports one HSSF sheet as delimited text. The constructor reads the separators from the
 * "excel_settings" preferences. save() writes the text to a temporary file beside the target and
 * then replaces the target, while save(Uri) writes straight to the Uri's path. writeCsv walks rows
 * and cells in order. It turns each cell into text with cellText, quotes it with escapeCsv, puts
 * separators between cells and newlines between rows, and reports progress to the listener. The
 * formatter field is created in writeCsv, so cellText works only after that point.
 */
package com.lanrobex.office.excel.save;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lanrobex.office.excel.storage.CharsetWriter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.formula.eval.ErrorEval;
import org.apache.poi.ss.usermodel.RichTextString;

public class CsvExporter extends SaveTask {
	private static final String NEWLINE = "\n";

	HSSFSheet sheet;
	
	String separator;
	String groupSeparator;
	char decimalSeparator;
	
	String encoding;
	
	HSSFDataFormatter formatter;
	
    public CsvExporter(SaveListener listener, HSSFSheet Sheet, String filepath, int sheetIndex, Context context, String encoding) {
    	super(listener, Sheet.getWorkbook(), filepath, sheetIndex);
    	sheet = Sheet;
        
        SharedPreferences pref = context.getSharedPreferences("excel_settings", Context.MODE_PRIVATE);
        separator      = pref.getString("csv_separator",    ",");
        // Only the first character of the stored decimal separator is kept.
        decimalSeparator = pref.getString("decimal_separator", ".").charAt(0);
        groupSeparator = pref.getString("group_separator", "");
        
        this.encoding = encoding;
    }
    
	private void writeCell(
			CharsetWriter writer,
			HSSFCell cell, int row, int column)
			throws IOException {
		writeString(writer, escapeCsv(cellText(cell)));
	}

	/**
	 * Doubles every quote, then wraps the value in quotes if it holds the separator, a newline or
	 * a quote. For example a"b becomes "a""b", and 1,5 with a comma separator becomes "1,5". The
	 * separator is matched as a whole string, so a separator of several characters also works.
	 */
	private String escapeCsv(String v) {
		if (v.indexOf('"') != -1) {
			v = v.replace("\"", "\"\"");
		}

		if (v.indexOf(separator) != -1 || v.indexOf(NEWLINE) != -1 || v.indexOf('"') != -1) {
			v = "\"" + v + "\"";
		}

		return v;
	}

	private void writeSeparators(CharsetWriter writer, int c) throws IOException {
		for (int i = 0; i < c; ++i) {
			writeString(writer, separator);
		}
	}

	private void writeNewlines(CharsetWriter writer, int c) throws IOException {
		for (int i = 0; i < c; ++i) {
			writeString(writer, NEWLINE);
		}
	}

	private void closeWriter(CharsetWriter writer) throws IOException {
		writer.flush();
	}

	/**
	 * Formula cells are rendered from their cached result type, so the file holds the last
	 * computed value rather than the formula text. Numbers and dates go through the formatter and
	 * errors become their code text. Blank cells, and a cached type still reported as formula,
	 * give an empty string.
	 */
	private String cellText(HSSFCell cell) {
		String v = "";
		
		int cellType = cell.getCellType();
		if(cellType == HSSFCell.CELL_TYPE_FORMULA)
		{
			cellType = cell.getCachedFormulaResultType();
		}
		switch (cellType)
		{
		case HSSFCell.CELL_TYPE_BOOLEAN:
		{
			boolean bv = cell.getBooleanCellValue();
			v = bv ? "true" : "false";
			break;
		}
		case HSSFCell.CELL_TYPE_NUMERIC:
		{
			if(HSSFDateUtil.isCellDateFormatted(cell))
			{
				v = HSSFBridge.getFormattedDateString(formatter, cell);
			}
			else
			{
				String partialVal = HSSFBridge.getFormattedNumberString(formatter, cell);
				v = partialVal;
			}
			break;
		}
		case HSSFCell.CELL_TYPE_STRING:
		{
			RichTextString unicodeString = cell.getRichStringCellValue();
			v =  unicodeString.getString();
			break;
		}
		case HSSFCell.CELL_TYPE_BLANK:
		case HSSFCell.CELL_TYPE_FORMULA:
			v = "";
			break;
		case HSSFCell.CELL_TYPE_ERROR:
			int errorValue = cell.getErrorCellValue();
			v = ErrorEval.getText(errorValue);
			break;
		}
		return v;
	}

	private String tempPath(String filepath)
	{
		// For example out.csv gives the working file out.csv.mst.tmp in the same directory.
		return filepath != ""
				? (filepath + ".mst.tmp")
				: null;
	}
	
	private void writeCsv(File toWriteFile) throws IOException {
		RandomAccessFile randomAccessFile;
		randomAccessFile = new RandomAccessFile(toWriteFile, "rw");
		// Truncating drops the bytes of any earlier file at this path, so a shorter export leaves
		// no stale tail.
		randomAccessFile.setLength(0);
		
		HSSFSheet sheet = this.sheet;
		CharsetWriter charsetWriter = new CharsetWriter(randomAccessFile, encoding);
		formatter = new HSSFDataFormatter();
		
		int maxRow = sheet.getLastRowNum();
		if (0 > maxRow) {
			closeWriter(charsetWriter);
			listener.onProgress(100); // 0 row
			randomAccessFile.close();
            return;
		}

		int startRowKey = 0;

		int oldReportedRow = 0;
		int row = startRowKey;

		HSSFRow euRow = null;
		short maxCol = 0;

		// getLastCellNum is one past the last cell, so a row with cells 0 to 2 gives maxCol 2. A
		// missing row keeps maxCol 0 and produces an empty line.
		if ((euRow = sheet.getRow(row)) != null) {
			maxCol = (short) (euRow.getLastCellNum() - 1);
		}

		int startColKey = 0;
		int col = startColKey;

		while (true) {
			if (col > maxCol) {
				// A newline goes only before a following row, so the file ends without one.
				if (row < maxRow) {
					writeNewlines(charsetWriter, 1);
				}

				// Reports about every 21 rows. The division runs only once row exceeds 20, so
				// maxRow is then at least 21; for example row 42 of maxRow 100 reports 42.
				if ((row - oldReportedRow) > 20) {
					oldReportedRow = row;
					int progress = row * 100 / maxRow;
					listener.onProgress(progress);
				}

				++row;
				if (row > maxRow) {
					break;
				}

				// continue with the next row of the sheet
				col = startColKey;
				maxCol = 0;
				if ((euRow = sheet.getRow(row)) != null) {
					maxCol = (short) (euRow.getLastCellNum() - 1);
				}
			}

			HSSFCell euCell = euRow != null ? euRow.getCell(col, HSSFRow.RETURN_BLANK_AS_NULL) : null;
			if (euCell != null) {
				writeCell(charsetWriter, euCell, row, col);
			}

			// Separators are written even for absent cells, which keeps columns aligned: a row
			// with cells only at 0 and 2 gives a,,c.
			if (col < maxCol) {
				writeSeparators(charsetWriter, 1);
			}

			++col;
		}

		closeWriter(charsetWriter);
		listener.onProgress(100);
		randomAccessFile.close();
	}
	
	private void writeCsvSafely(File toWriteFile) {
		try {
			writeCsv(toWriteFile);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	private void writeString(CharsetWriter writer, String v) throws IOException {
        writer.write(v);
	}

	@Override
	public void save()
	{
		listener.onStart();
		
		File toWriteFile = new File(tempPath(path));
		writeCsvSafely(toWriteFile);
		
		File file = new File(path);
		// The original is deleted only after the whole export has succeeded. Between the delete
		// and the rename, only the temporary file holds the data.
		if(file.exists() && !file.delete())
		{
			throw new RuntimeException(new IOException("Cannot delete original file."));
        }
		if(!toWriteFile.renameTo(file))
		{
			throw new RuntimeException(new IOException("Cannot save file."));
        }
		listener.onFinish();
	}

	@Override
	public void save(Uri filepath) {
		listener.onStart();
		
		// Writes directly to the Uri's path with no temporary file; the path field is not used.
		File toWriteFile = new File(filepath.getPath());
		writeCsvSafely(toWriteFile);
		
		listener.onFinish();
	}
}
