package com.lanrobex.office.excel.state;

public class SelectionState {
	
	// modes accepted by handleAction
	public static final int MODE_NONE = 0x000000;
	public static final int MODE_RESET = 0x000001;
	
	///////////////////// The information about item selection ///////////////////
	
	/** A currently selected row 
	 * -1 if nothing is selected */
	public static int currentRow = -1;
	
	/** A currently selected column 
	 * -1 if nothing is selected */
	public static int currentColumn = -1;	
	
	/** A currently selected sheet 
	 * -1 if nothing is selected */
	public static int currentSheet = -1;
	
	/**
	 * Puts all three indices back to -1, the value meaning nothing is selected.
	 */
	private static void resetState() {
		currentRow = -1;
		currentColumn = -1;
		currentSheet = -1;
	}
	
	/**
	 * Any mode other than MODE_RESET, including MODE_NONE, leaves the static selection untouched.
	 */
	public static void handleAction(int mode) {
		switch (mode) {
		case MODE_RESET:
			resetState();
			break;

		default:
			doNothing();
			break;
		}
	}	
	
	private static void doNothing() {
		return;
	}
}
