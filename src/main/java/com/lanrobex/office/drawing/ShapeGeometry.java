/*
 * Builds a list of paths, each an ordered PathCommandList of typed commands whose arguments are
 * kept as strings, and records the largest width and height seen across all paths.
 */
package com.lanrobex.office.drawing;

import java.util.Vector;

public class ShapeGeometry {
	public static final int MOVE_TO = 0;
	public static final int LN_TO = 1;
	public static final int ARC_TO = 2;
	public static final int CUBIC_BEZ_TO = 3;
	public static final int QUAD_BEZ_TO = 4;
	public static final int CLOSE = 5;
	public static final int FILL_OFF = 6;
	public static final int STROKE_OFF = 7;
	PathCommandList currentPath;
	private int maxWidth;
	private int maxHeight;
	Vector paths = new Vector();

	/**
	 * Must run before addCommand, which appends to the current path and fails on a null path until
	 * this has been called. A disabled fill or stroke becomes a leading FILL_OFF or STROKE_OFF
	 * command.
	 */
	public void beginPath(int width, int height, boolean fill, boolean stroke) {
		currentPath = new PathCommandList();
		paths.add(currentPath);
		if (width > maxWidth) {
			maxWidth = width;
		}
		if (height > maxHeight) {
			maxHeight = height;
		}
		if (!fill) {
			addCommand(FILL_OFF, null);
		}
		if (!stroke) {
			addCommand(STROKE_OFF, null);
		}
	}

	public void addCommand(int type, String[] args) {
		PathCommand pathCommand = new PathCommand();
		pathCommand.type = type;
		pathCommand.args = args;
		currentPath.commands.add(pathCommand);
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public Vector getPaths() {
		return paths;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	/**
	 * Replaces the path vector instead of clearing it, so a vector obtained earlier from getPaths
	 * keeps its contents.
	 */
	public void reset() {
		paths = new Vector();
		currentPath = null;
		maxHeight = 0;
		maxWidth = 0;
	}
}
