/*
 * Links check boxes so that a state change made by toggle in one updates the others. When a member
 * becomes checked the rest become unchecked; when it becomes indeterminate the rest become
 * indeterminate. Members are held by weak references. Updates go through setState, which does not
 * call the listener, so one change does not cascade.
 */
package com.lanrobex.customUi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThreeStateCheckBoxGroup implements ThreeStateListener {
	private ArrayList checkBoxes = new ArrayList();
	
	public void addCheckBox(ThreeStateCheckBox checkBox) {
		if (checkBox != null) {
			WeakReference ref = new WeakReference(checkBox);
			checkBoxes.add(ref);
			
			// This replaces any listener the box already had, since a box holds only one.
			checkBox.setStateListener(this);	
		}
	}
	
	@Override
	public void onStateChanged(ThreeStateCheckBox source, int newState) {
		int checkBoxCount = checkBoxes.size();
		
		for(int i = 0; i < checkBoxCount; i++) {
			WeakReference checkBoxRef = (WeakReference) checkBoxes.get(i);
			ThreeStateCheckBox checkBox = null;
			
			if (checkBoxRef != null) {
				checkBox = (com.lanrobex.customUi.ThreeStateCheckBox) checkBoxRef.get();
			}
			
			// Cleared references are skipped but stay in the list. A source that becomes unchecked
			// leaves the other boxes as they are.
			if (checkBox != null && checkBox != source) {
				// Propagate the new state to the other check boxes of the group.
				
				if (newState == ThreeStateCheckBox.STATE_CHECKED) {
					checkBox.setState(ThreeStateCheckBox.STATE_UNCHECKED);
				} else if (newState == ThreeStateCheckBox.STATE_INDETERMINATE) {
					checkBox.setState(ThreeStateCheckBox.STATE_INDETERMINATE);
				}
				checkBox.invalidate();
			}
		}
	}
}
