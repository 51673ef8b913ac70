/*
 * Wraps another undoable action that describes a view state and pushes it to the workbook through
 * HSSFBridge, on redo only or on undo only, as applyOnRedo chooses. The wrapped action is saved
 * after its type id, so load can create it through CommandFactory and let it read its own data
 * from the same stream.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ViewStateAction extends BaseUndoAction {

	private transient HSSFWorkbook workbook;
	private boolean applyOnRedo;
	private UndoableAction viewState;

	/**
	 * Constructor
	 */
	public ViewStateAction() {
	}

	@Override
	public void release() {
		workbook = null;
		viewState = null;
	}

	@Override
	public int typeId() {
		return 8;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException {
		this.workbook = workbook;
		applyOnRedo = file.readBoolean();
		int id = file.readInt();
		// The id written by save picks the action type, and the wrapped action then reads the
		// bytes that follow.
		viewState = CommandFactory.create(id);
		viewState.load(workbook, file);
	}

	@Override
	public void undo() {
		// With applyOnRedo false the state is applied when undoing, and redo then does nothing.
		if (!applyOnRedo) {
			HSSFBridge.updateViewState(workbook, viewState);
		}
	}

	public void init(HSSFWorkbook workbook, UndoableAction viewState, boolean applyOnRedo) {
		this.workbook = workbook;
		this.viewState = viewState;
		this.applyOnRedo = applyOnRedo;
	}

	@Override
	public void redo() {
		if (applyOnRedo) {
			HSSFBridge.updateViewState(workbook, viewState);
		}
	}

	@Override
	public void save(RandomAccessFile file) throws IOException {
		file.writeBoolean(applyOnRedo);
		file.writeInt(viewState.typeId());
		viewState.save(file);
	}

}
