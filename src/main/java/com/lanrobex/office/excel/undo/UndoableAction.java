package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Contract for actions that write themselves to a RandomAccessFile and are rebuilt against a
 * workbook. Each action is tagged by an integer type id.
 */
public interface UndoableAction
{

	public void save(RandomAccessFile file) throws IOException;

	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException;

	public int typeId();
}
