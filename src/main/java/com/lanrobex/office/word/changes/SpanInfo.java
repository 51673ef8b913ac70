/*
 * Result holder that SpanTracker's fillStart and fillEnd fill from a cursor.
 */
package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.layout.Box2;

public class SpanInfo {
	public int mergeKind;
	public int level;
	public Box2 position;
}
