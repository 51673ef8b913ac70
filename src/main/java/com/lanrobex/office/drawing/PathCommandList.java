/*
 * Wraps the ordered vector of commands that makes up one path.
 */
package com.lanrobex.office.drawing;

import java.util.Vector;

public class PathCommandList {
	Vector commands = new Vector();

	public Vector getCommands() {
		return commands;
	}
}
