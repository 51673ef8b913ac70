/*
 * Moves a value to the next strictly lower or higher multiple of 20. The sign branches offset the
 * division because integer division rounds toward zero.
 */
package com.lanrobex.office.word;

import com.lanrobex.widgets.StepRounder;

class StepRounder20 implements StepRounder {
	StepRounder20() {
	}

	@Override
	public int roundDown(int value) {
		if (value > 0) {
			value = ((value - 1) / 20) * 20;
		} else {
			// For example, -10 gives (-30/20)*20 = -20.
			value = ((value - 20) / 20) * 20;
		}
		return value;
	}

	@Override
	public int roundUp(int value) {
		if (value >= 0) {
			value = ((value + 20) / 20) * 20;
		} else {
			value = ((value + 1) / 20) * 20;
		}
		return value;
	}
}
