package com.lanrobex.office.word;

/**
 * Receives the clicked button index, CHOICE_FIRST (0) through CHOICE_SEVENTH (6); cancel sends
 * nothing.
 */
public interface ChoiceListener {
	/**
	 * Called with the index of the choice button that was clicked.
	 * @param mode	The index of the selected choice.
	 */
	public void onChoice(int mode);
}
