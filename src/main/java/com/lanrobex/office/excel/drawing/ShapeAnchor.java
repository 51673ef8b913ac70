/*
 * Holds a drawing's start and end cells, its EMU offsets, and the ContainerReader that produced
 * it.
 */
package com.lanrobex.office.excel.drawing;

public class ShapeAnchor {
	int col1, row1, leftOffset, topOffset;
	int row2, col2, rightOffset, bottomOffset;
	
	final ContainerReader source;
	
	public ShapeAnchor(ContainerReader source) {
		this.source = source;
	}
}
