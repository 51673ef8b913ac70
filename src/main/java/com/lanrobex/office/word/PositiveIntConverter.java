/*
 * Rounds like StepRounder20, except zero and negative values give -1 without calling the parent.
 */
package com.lanrobex.office.word;

class PositiveIntConverter extends StepRounder20 {
	// Non-positive values map to -1
	@Override
	public int roundDown(int value) {
		if (value > 0) {
			return super.roundDown(value);
		} else {
			return -1;
		}
	}
}
