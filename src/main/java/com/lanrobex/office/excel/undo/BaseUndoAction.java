/*
 * Abstract base for undo actions that persist through a RandomAccessFile instead of Java
 * serialization. It implements Externalizable only to reject it. Each subclass supplies save, load
 * and a numeric typeId, and keeps its own record layout.
 */
package com.lanrobex.office.excel.undo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public abstract class BaseUndoAction extends UndoAction implements UndoableAction, Externalizable
{

	/**
	 * Throws UnsupportedOperationException; state comes back through load instead.
	 */
	@Override
	public void readExternal(ObjectInput input)
	{
		throw new UnsupportedOperationException("不支持Externalizable接口");
	}

	@Override
	public void writeExternal(ObjectOutput output)
	{
		throw new UnsupportedOperationException("不支持Externalizable接口");
	}

	/**
	 * Subclasses write their fields in the same order their load reads them back, since the file
	 * carries no field tags.
	 */
	@Override
	abstract public void save(RandomAccessFile file) throws IOException;

	@Override
	abstract public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException;

	@Override
	abstract public int typeId();

	private static final long serialVersionUID = 1;
}
