/*
 * Keeps a set of ThreeStateCheckBox instances in step. Registering a box makes this group its
 * state listener. When a box reports a change, checking it unchecks every other live box, and
 * making it indeterminate spreads that state to them. Boxes are held through weak references, so
 * cleared ones stay in the list and are skipped.
 */
package com.lanrobex.office.excel.customUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CheckBoxGroup implements CheckStateListener {
	private ArrayList boxes = new ArrayList(); 
	public void registerCheckBox(ThreeStateCheckBox checkBox) {
		if(checkBox == null) { 
			return;
		}
		WeakReference ref = new WeakReference(checkBox);
		boxes.add(ref);
		// This replaces any listener the box already had.
		checkBox.setStateListener(this);
	}

	@Override
	public void onStateChanged(ThreeStateCheckBox checkBox, int newState) {
		int size = boxes.size();
		ThreeStateCheckBox other;
		for(int i=0;i<size;i++) {
			WeakReference ref = (WeakReference)boxes.get(i);
			if(ref != null) {
				other = (ThreeStateCheckBox)ref.get();
			}
			else {
				other = null;
			}
			// A cleared reference gives null, and is skipped.
			if(other == null || other == checkBox) {
				continue;
			}
			// Other states, such as 0, change no other box but still repaint it.
			switch(newState) {
			case ThreeStateCheckBox.STATE_CHECKED:
				// uncheck the other boxes
				other.setState(0);
				break;
			case ThreeStateCheckBox.STATE_INDETERMINATE:
				other.setState(ThreeStateCheckBox.STATE_INDETERMINATE);
				break;
			}
			other.invalidate();

		}
	}

}
