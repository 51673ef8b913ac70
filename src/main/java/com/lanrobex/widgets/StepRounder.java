package com.lanrobex.widgets;

/**
 * The next value below and above a NumberPicker value, for its minus and plus buttons.
 */
public interface StepRounder {
	int roundDown(int value);

	int roundUp(int value);
}
