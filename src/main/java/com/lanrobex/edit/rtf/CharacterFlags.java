/*
 * Three on/off flags owned by an RtfParser, all starting false.
 */
package com.lanrobex.edit.rtf;

class CharacterFlags {
	
	final RtfParser document;

	boolean active;
	boolean paused;
	boolean done;

	CharacterFlags(RtfParser document) {
		this.document = document;
		this.active = false;
		this.paused = false;
		this.done = false;
	}
}
