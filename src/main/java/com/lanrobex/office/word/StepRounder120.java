/*
 * Moves a value to the next lower or higher multiple of 120; for example, 240 goes to 120 or 360.
 */
package com.lanrobex.office.word;

import com.lanrobex.widgets.StepRounder;

class StepRounder120 implements StepRounder {

	@Override
	public int roundDown(int value) {
		return ((value - 1) / 120) * 120;
	}


	@Override
	public int roundUp(int value) {
		return ((value + 120) / 120) * 120;
	}

}
