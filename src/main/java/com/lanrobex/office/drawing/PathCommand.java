package com.lanrobex.office.drawing;

public class PathCommand {
	// one of the command constants of ShapeGeometry
	public int		type;
	/**
	 * Null for FILL_OFF and STROKE_OFF; otherwise the raw argument strings, left unevaluated.
	 */
	public String[]	args;
}
