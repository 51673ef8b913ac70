/*
 * Shows an AlertDialog of pickers, spinners, four style icons and a three-state check box, fills
 * them from a StyleBase of paragraph properties, and on the positive action passes only the values
 * that differ to an ApplyListener. onCreate configures the pickers before populateControls writes
 * values into them. The spinner listeners then call setupSpacingPicker, setupAtLeastPicker and
 * restoreDefaultPicker, which share lineSpacingMode to know how the line spacing picker is
 * formatted. The OK and Cancel buttons instead drive the WordEditor context through its editor
 * view, undo stack and dispatch handler. Dismissal drops the listener and clears the host's dialog
 * stack.
 */
package com.lanrobex.office.word;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lanrobex.customUi.ThreeStateCheckBox;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.widgets.NumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dialog that changes the properties of the selected paragraphs.
 */
public class ParagraphSpacingDialog extends AlertDialog implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener, View.OnClickListener {

	/** Paragraph property ids handled by this dialog. */
	public static final int[] propertyKeys = { 208, 200, 201, 202, 203, 204, 205, 206, 207, 209, 210 };

	/**
	 * Source values for the controls and the baseline that picked values are compared against, so
	 * that only differences are reported. When null, onCreate leaves every control in its empty
	 * setup state.
	 */
	protected StyleBase properties;
	protected String okLabel;
	protected String cancelLabel;
	Context context;
	/**
	 * -1 means no icon is chosen, and 0–3 stand for the four icons. Any value other than -1 is
	 * always written as property 208 on apply, even if unchanged.
	 */
	private int selectedStyle = -1;

	private static final int DEFAULT_LINE_HEIGHT = 700;

	/**
	 * Formatter and rounder pairs shared by the pickers: the 20-step pair serves indents and the
	 * point-style line spacing, and the inch formatter with the 120-step rounder serves the
	 * default line spacing picker.
	 */
	private TwipsConverter pickerListener = new TwipsConverter(this);
	private StepRounder20 twentyStepRounder = new StepRounder20();
	private AutoTwipsConverter clampingListener = new AutoTwipsConverter(this);
	private PositiveIntConverter intFormatter = new PositiveIntConverter();
	private InchValueFormatter inchFormatter = new InchValueFormatter();
	private StepRounder120 step120Rounder = new StepRounder120();

	/**
	 * Receives the collected differences; onDismiss sets it to null, after which applyChanges
	 * collects nothing.
	 */
	private ApplyListener applyListener;

	/** True while the line spacing picker is set up for point values */
	private boolean lineSpacingMode;

	static final boolean debugEnabled = false;

	private boolean unusedFlagOne;
	private boolean unusedFlagTwo;

	/**
	 * set up a numberpicker for the line spacing using a twips/points value
	 */
	final void setupSpacingPicker(NumberPicker picker) {
		// When the picker is already in this mode, only the range changes, so the user's current
		// value and formatter survive a switch between positions 4 and 5.
		if (lineSpacingMode) {
			picker.setRange(0, 30000);
		} else {
			picker.setFormatter(pickerListener);
			picker.setRounder(twentyStepRounder);
			picker.setRange(0, 30000);
			// Seeding 240 only on the first switch replaces the value left over from the default
			// formatting.
			picker.setValue(240);
			lineSpacingMode = true;
		}
	}

	/**
	 * Set up the line spacing picker for a twips/points value starting at 20.
	 */
	void setupAtLeastPicker(NumberPicker picker) {
		// Mirrors setupSpacingPicker, but a minimum of 20 keeps this rule from reaching zero.
		if (lineSpacingMode) {
			picker.setRange(20, 30000);
		} else {
			picker.setFormatter(pickerListener);
			picker.setRounder(twentyStepRounder);
			picker.setRange(20, 30000);
			picker.setValue(240);
			lineSpacingMode = true;
		}
	}

	/**
	 * Switch the line spacing picker back to its default formatting.
	 */
	final void restoreDefaultPicker(NumberPicker picker) {
		// Does nothing unless the picker is in point mode; populateControls sets lineSpacingMode
		// to true first to force this reconfiguration. The new value 720 displays as "3" under the
		// inch formatter, within a range of 15 to 24000.
		if (lineSpacingMode) {
			picker.setFormatter(inchFormatter);
			picker.setRounder(step120Rounder);
			picker.setRange(15, 0x5DC0);
			picker.setValue(0x2D0);
			lineSpacingMode = false;
		}
	}

	/**
	 * 
	 * Construct a new instance.
	 */
	protected ParagraphSpacingDialog(Context context, StyleBase props, ApplyListener listener) {
		// The context is later cast to WordEditor by the button handlers and getSelectedIndex, so
		// it must be one.
		super(context);
		properties = props;
		applyListener = listener;
		this.context = context;
	}

	/**
	 * Construct a new instance.
	 * 
	 * @param context
	 *            The Android context to wrap
	 */
	public static ParagraphSpacingDialog create(Context context, StyleBase props, ApplyListener listener) {
		// Registers the dialog as its own dismiss listener so onDismiss runs; instances built with
		// the protected constructor do not get this.
		ParagraphSpacingDialog dlg = new ParagraphSpacingDialog(context, props, listener);
		dlg.setOnDismissListener(dlg);
		return dlg;
	}

	/**
	 * record the value picked by the number picker in "changes" if it differs from the current property
	 */
	private DefaultProperties applyPickerValue(DefaultProperties changes, int id, int pickerId) {
		// An empty picker means "leave unchanged". The Integer.MAX_VALUE default makes a missing
		// property differ from any ordinary picked value. The changes object is created lazily and
		// returned, so callers must use the return value.
		NumberPicker picker = (NumberPicker) findViewById(pickerId);
		if (!picker.isEmpty()) {
			int value = picker.getValue();
			if (properties.getInt(id, Integer.MAX_VALUE) != value) {
				if (changes == null) {
					changes = new DefaultProperties();
				}
				changes.set(id, IntProperty.fromInt(value));
			}
		}
		return changes;
	}

	/**
	 * Installs the 20-step pair and the range, then leaves the picker empty; populateControls
	 * fills it only when the matching property exists.
	 */
	private void setupPicker(int id, int minimum, int maximum) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setFormatter(pickerListener);
		picker.setRounder(twentyStepRounder);
		picker.setRange(minimum, maximum);
		picker.setValue(0);
		picker.clear();
	}

	/**
	 * Used for the before and after spacing pickers: minimum -1, the other formatter and rounder,
	 * and an empty start like setupPicker.
	 */
	private void setupIndentPicker(int id) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setFormatter(clampingListener);
		picker.setRounder(intFormatter);
		picker.setRange(-1, 30000);
		picker.setValue(0);
		picker.clear();
	}

	/**
	 * collect the changed values from the controls and hand them to the apply listener.
	 */
	private void applyChanges() {
		// With no listener nothing is collected, but the dialog is still dismissed below.
		if (null != applyListener) {
			DefaultProperties changes = null;
			if (selectedStyle != -1) {
				changes = new DefaultProperties();
				changes.set(208, IntProperty.fromInt(selectedStyle));
			}
			Spinner indentSpinner = (Spinner) findViewById(WordIds.indentSpinner);
			int indentSpinnerValue = indentSpinner.getSelectedItemPosition();
			int specialIndent = 0;
			// compute the special indent value
			if (0 < indentSpinnerValue) {
				if (1 < indentSpinnerValue) {
					NumberPicker indentPicker = (NumberPicker) findViewById(WordIds.specialIndent);
					specialIndent = indentPicker.getValue();
					if (3 == indentSpinnerValue) {
						specialIndent = -specialIndent;
					}
				}
				// Defaulting to specialIndent + 1 guarantees that a missing property counts as
				// different from the computed value.
				if (properties.getInt(202, specialIndent + 1) != specialIndent) {
					if (null == changes) {
						changes = new DefaultProperties();
					}
					changes.set(202, IntProperty.fromInt(specialIndent));
				}
			}
			DefaultProperties localChanges = changes;
			NumberPicker picker = (NumberPicker) findViewById(WordIds.leftIndent);
			if (!picker.isEmpty()) {
				int value = picker.getValue();
				// The left picker shows the left indent plus a negative first-line indent (see
				// populateControls), so that amount is taken back out: 360 shown with
				// specialIndent -360 stores 720.
				if (specialIndent < 0) {
					value -= specialIndent;
				}
				if (properties.getInt(200, Integer.MAX_VALUE) != value) {
					if (localChanges == null) {
						localChanges = new DefaultProperties();
					}
					localChanges.set(200, IntProperty.fromInt(value));
				}
			}
			// The right indent and the spacing values need no adjustment, so they go through the
			// plain compare-and-record helper.
			localChanges = applyPickerValue(localChanges, 201, WordIds.rightIndent);
			localChanges = applyPickerValue(localChanges, 203, WordIds.beforeSpacing);
			localChanges = applyPickerValue(localChanges, 204, WordIds.afterSpacing);
			Spinner spinner = (Spinner) findViewById(WordIds.lineSpacingSpinner);
			int spinnerValue = spinner.getSelectedItemPosition();
			IntProperty lineSpacing;
			int lineSpacingValue = 0;
			// Position 0 leaves properties 205 and 206 untouched. Positions 1–3 write rule 0 with
			// the fixed values 240, 360 and 480. Positions 4, 5 and 6 write the picker value under
			// rules 1, 2 and 0.
			if (0 < spinnerValue) {
				if (3 < spinnerValue) {
					switch (spinnerValue) {
					case 4:
					{
						lineSpacing = IntProperty.fromInt(1);
						picker = (NumberPicker) findViewById(WordIds.lineSpacingPicker);
						if (picker.isEmpty()) {
							// An empty picker is not expected here, because emptying it while the
							// spinner is past position 3 resets the spinner to 0 through
							// PickerSpinnerLink.
							throw new AssertionError();
						} else {
							lineSpacingValue = picker.getValue();
						}
					}
						break;
					case 5:
					{
						lineSpacing = IntProperty.fromInt(2);
						picker = (NumberPicker) findViewById(WordIds.lineSpacingPicker);
						if (picker.isEmpty()) {
							throw new AssertionError();
						} else {
							lineSpacingValue = picker.getValue();
						}
					}
						break;
					case 6:
					{
						lineSpacing = IntProperty.fromInt(0);
						picker = (NumberPicker) findViewById(WordIds.lineSpacingPicker);
						if (picker.isEmpty()) {
							throw new AssertionError();
						} else {
							lineSpacingValue = picker.getValue();
						}
					}
						break;
					default:
						lineSpacing = null;
						break;
					}
				} else {
					lineSpacing = IntProperty.fromInt(0);
					switch (spinnerValue) {
					case 1:
						lineSpacingValue = 240;
						break;
					case 2:
						lineSpacingValue = 360;
						break;
					case 3:
						lineSpacingValue = 480;
						break;
					default:
						lineSpacingValue = 0;
						break;
					}
				}
				// The rule and the value are written as a pair whenever either differs; the -1
				// default makes a missing value count as changed.
				IntProperty curLineSpacing = (IntProperty) properties.getProperty(205);
				int curLineSpacingValue = properties.getInt(206, -1);
				if (!lineSpacing.isSameValue(curLineSpacing) || curLineSpacingValue != lineSpacingValue) {
					if (null == localChanges) {
						localChanges = new DefaultProperties();
					}
					localChanges.set(205, lineSpacing);
					localChanges.set(206, IntProperty.fromInt(lineSpacingValue));
				}
			}
			ThreeStateCheckBox checkBox = (ThreeStateCheckBox) findViewById(WordIds.keepTogether);
			int state = checkBox.getState();
			// state 2 leaves the property untouched
			if (state != 2) {
				boolean breakEnabled = false;
				if (state == 1) {
					breakEnabled = true;
				}
				// With the default of true, a missing property is recorded only when the box is
				// unchecked (state 0).
				if (properties.getBoolean(207, true) != breakEnabled) {
					if (localChanges == null) {
						localChanges = new DefaultProperties();
					}
					localChanges.set(207, breakEnabled ? BooleanValue.TRUE : BooleanValue.FALSE);
				}
			}
			// The listener is called only when at least one property differs.
			if (localChanges != null) {
				applyListener.apply(localChanges);
			}
		}
		dismiss();
	}

	/**
	 * Setup all the controls to the values in the property sets
	 */
	protected void populateControls() {
		// Needs the pickers already configured by onCreate. The first-line indent is read before
		// the left indent, because a negative one is folded into the left picker's displayed
		// value.
		IntProperty styleIntProperty = (IntProperty) properties.getProperty(208);
		this.firstIcon = (ImageView) this.findViewById(WordIds.firstIcon);
		this.thirdIcon = (ImageView) this.findViewById(WordIds.thirdIcon);
		this.secondIcon = (ImageView) this.findViewById(WordIds.secondIcon);
		this.fourthIcon = (ImageView) this.findViewById(WordIds.fourthIcon);
		firstIcon.setOnClickListener(this);
		thirdIcon.setOnClickListener(this);
		secondIcon.setOnClickListener(this);
		fourthIcon.setOnClickListener(this);
		if (styleIntProperty == null) {
			// change background to default drawable
			this.unhighlightView(firstIcon);
			this.unhighlightView(thirdIcon);
			this.unhighlightView(secondIcon);
			this.unhighlightView(fourthIcon);
		} else {
			// The stored style preselects its icon, so applyChanges sends it again unless the user
			// clicks that icon to clear it. Case 1 highlights secondIcon and case 2 thirdIcon,
			// matching onClick.
			selectedStyle = styleIntProperty.intValue();
			switch (selectedStyle) {
			case 0:
				this.highlightView(firstIcon);
				this.unhighlightView(thirdIcon);
				this.unhighlightView(secondIcon);
				this.unhighlightView(fourthIcon);
				break;
			case 1:
				this.unhighlightView(firstIcon);
				this.unhighlightView(thirdIcon);
				this.highlightView(secondIcon);
				this.unhighlightView(fourthIcon);
				break;
			case 2:
				this.unhighlightView(firstIcon);
				this.highlightView(thirdIcon);
				this.unhighlightView(secondIcon);
				this.unhighlightView(fourthIcon);
				break;
			case 3:
				this.unhighlightView(firstIcon);
				this.unhighlightView(thirdIcon);
				this.unhighlightView(secondIcon);
				this.highlightView(fourthIcon);
				break;
			}
		}
		NumberPicker picker = (NumberPicker) findViewById(WordIds.rightIndent);
		IntProperty intProperty = (IntProperty) properties.getProperty(201);
		if (intProperty == null) {
			picker.clear();
		} else {
			picker.setValue(intProperty.intValue());
		}
		Spinner spinner = (Spinner) findViewById(WordIds.indentSpinner);
		spinner.setOnItemSelectedListener(new IndentSpinnerListener(this));
		picker = (NumberPicker) findViewById(WordIds.specialIndent);
		intProperty = (IntProperty) properties.getProperty(202);
		int firstLineIndent = 0;
		if (intProperty == null) {
			picker.clear();
			spinner.setSelection(0);
		} else {
			// A value of 0 selects position 1 with an empty picker. A positive value selects 2 and
			// is not folded into the left indent. A negative value selects 3 and shows its
			// magnitude: 202 = -360 with 200 = 720 shows 360 in both pickers.
			firstLineIndent = intProperty.intValue();
			if (firstLineIndent == 0) {
				picker.clear();
				spinner.setSelection(1);
				firstLineIndent = 0;
			} else if (firstLineIndent <= 0) {
				picker.setValue(-firstLineIndent);
				spinner.setSelection(3);
			} else {
				picker.setValue(firstLineIndent);
				spinner.setSelection(2);
				firstLineIndent = 0;
			}
		}
		// Typing a value while the indent spinner is at 0 or 1 selects position 2; emptying the
		// picker while at 2 or 3 returns the spinner to 0.
		picker.setValueChangeListener(new PickerSpinnerLink(this, spinner, 1, 2));
		picker = (NumberPicker) findViewById(WordIds.leftIndent);
		intProperty = (IntProperty) properties.getProperty(200);
		if (intProperty == null) {
			picker.clear();
		} else {
			picker.setValue(intProperty.intValue() + firstLineIndent);
		}
		picker = (NumberPicker) findViewById(WordIds.beforeSpacing);
		intProperty = (IntProperty) properties.getProperty(203);
		if (intProperty == null) {
			picker.clear();
		} else {
			picker.setValue(intProperty.intValue());
		}
		picker = (NumberPicker) findViewById(WordIds.afterSpacing);
		intProperty = (IntProperty) properties.getProperty(204);
		if (intProperty == null) {
			picker.clear();
		} else {
			picker.setValue(intProperty.intValue());
		}
		spinner = (Spinner) findViewById(WordIds.lineSpacingSpinner);
		spinner.setOnItemSelectedListener(new LineSpacingSpinnerListener(this));
		picker = (NumberPicker) findViewById(WordIds.lineSpacingPicker);
		IntProperty lineSpacingRuleProperty = (IntProperty) properties.getProperty(205);
		IntProperty lineSpacingValueProperty = (IntProperty) properties.getProperty(206);
		// Only when both the rule and the value are present; otherwise the spinner and picker keep
		// their initial state.
		if (lineSpacingRuleProperty != null && lineSpacingValueProperty != null) {
			int lineSpacingValue = lineSpacingValueProperty.intValue();
			switch (lineSpacingRuleProperty.intValue()) {
			case 0: {
				// Setting the flag to true first makes restoreDefaultPicker reconfigure, whatever
				// the picker's previous setup. The values 240, 360 and 480 map back to positions
				// 1–3, and any other value selects 6 with the raw number.
				lineSpacingMode = true;
				this.restoreDefaultPicker(picker);
				switch (lineSpacingValue) {
				case 240:
					spinner.setSelection(1);
					break;
				case 360:
					spinner.setSelection(2);
					break;
				case 480:
					spinner.setSelection(3);
					break;
				default:
					spinner.setSelection(6);
					picker.setValue(lineSpacingValue);
					break;
				}
			}
				break;
			case 1: {
				spinner.setSelection(4);
				// Clearing the flag makes setupSpacingPicker take its full branch, so the 20-step
				// formatter is installed before the stored value is written.
				lineSpacingMode = false;
				this.setupSpacingPicker(picker);
				picker.setValue(lineSpacingValue);
			}
				break;
			case 2: {
				spinner.setSelection(5);
				lineSpacingMode = false;
				this.setupAtLeastPicker(picker);
				picker.setValue(lineSpacingValue);
			}
				break;
			}
		}
		// Entering a value while the line spacing spinner is at 0–3 selects position 6; emptying
		// it while at 4–6 returns the spinner to 0.
		picker.setValueChangeListener(new PickerSpinnerLink(this, spinner, 3, 6));
		ThreeStateCheckBox checkBox = (ThreeStateCheckBox) findViewById(WordIds.keepTogether);
		BooleanValue booleanValue = (BooleanValue) properties.getProperty(207);
		if (booleanValue == null) {
			// State 2 stands for "no value", which applyChanges treats as leaving property 207
			// untouched.
			checkBox.setState(2);
		} else {
			checkBox.setState(booleanValue.getValue() ? 1 : 0);
		}
	}

	private void highlightView(View v) {
		v.setBackgroundDrawable(this.getContext().getResources().getDrawable(DrawableIds.highlightBackground));
	}

	private void unhighlightView(View v) {
		v.setBackgroundDrawable(this.getContext().getResources().getDrawable(DrawableIds.normalBackground));
	}

	private ImageView firstIcon;
	private ImageView thirdIcon;
	private ImageView secondIcon;
	private ImageView fourthIcon;

	/**
	 * The icons behave as a radio group that can be emptied: clicking the selected icon clears it
	 * to -1, and clicking another highlights only that one. The OK and Cancel views never call
	 * applyChanges.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == WordIds.firstIcon) {
			if (this.selectedStyle != 0) {
				this.highlightView(firstIcon);
				this.unhighlightView(thirdIcon);
				this.unhighlightView(secondIcon);
				this.unhighlightView(fourthIcon);
				selectedStyle = 0;
			} else {
				this.unhighlightView(firstIcon);
				selectedStyle = -1;
			}
		} else if (v.getId() == WordIds.secondIcon) {
			if (this.selectedStyle != 1) {
				this.unhighlightView(firstIcon);
				this.unhighlightView(thirdIcon);
				this.highlightView(secondIcon);
				this.unhighlightView(fourthIcon);
				selectedStyle = 1;
			} else {
				this.unhighlightView(secondIcon);
				selectedStyle = -1;
			}
		} else if (v.getId() == WordIds.thirdIcon) {
			if (this.selectedStyle != 2) {
				this.unhighlightView(firstIcon);
				this.highlightView(thirdIcon);
				this.unhighlightView(secondIcon);
				this.unhighlightView(fourthIcon);
				selectedStyle = 2;
			} else {
				this.unhighlightView(thirdIcon);
				selectedStyle = -1;
			}
		} else if (v.getId() == WordIds.fourthIcon) {
			if (this.selectedStyle != 3) {
				this.unhighlightView(firstIcon);
				this.unhighlightView(thirdIcon);
				this.unhighlightView(secondIcon);
				this.highlightView(fourthIcon);
				selectedStyle = 3;
			} else {
				this.unhighlightView(fourthIcon);
				selectedStyle = -1;
			}
		} else if (v.getId() == WordIds.okButton) {
			// OK runs undoEdits, then sends message 0 to the host's dispatch handler before
			// dismissing.
			this.undoEdits();
			((WordEditor) this.context).dispatchHandler.sendEmptyMessage(0);
			this.dismiss();
		} else if (v.getId() == WordIds.cancelButton) {
			this.cancelEdit();
			this.dismiss();
		}
	}

	/**
	 * When getSelectedIndex finds a list reference, pending edits are committed and setMode(1) is
	 * skipped only for index 23; without a reference, only setMode(1) runs.
	 */
	public void cancelEdit() {
		if (this.context != null) {
			if (this.getSelectedIndex() != -1) {
				((WordEditor) this.context).getEditorView().commitEdits();
				if(this.getSelectedIndex()!=23)
					((WordEditor) this.context).getEditorView().setMode(1);
			} else {
				((WordEditor) this.context).getEditorView().setMode(1);
			}
		} else {
			((WordEditor) this.context).getEditorView().setMode(1);
		}
	}
	
	/**
	 * Pops the newest undo index if there is one. With that index and a selected index other than
	 * 0, it commits, reapplies that paragraph's list properties and shows the popup over the
	 * selection. Otherwise it resets firstListItem and the mode and dispatches message 0; for
	 * selected index 0 the popup is hidden instead of setMode(0).
	 */
	public void undoEdits() {
		if(this.context!=null){
			if(this.getSelectedIndex()!=-1){
				int index = -1;
				if(!((WordEditor)this.context).getEditorView().getUndoStack().isEmpty()){
					index = ((WordEditor)this.context).getEditorView().getUndoStack().pop();
				}
				if(index>-1&&this.getSelectedIndex()!=0){
					((WordEditor)this.context).getEditorView().commitEdits();
					this.applyStyleAt(index);
					int[] selectedRange = ((WordEditor)this.context).getEditorView().selection.getRange();
					((WordEditor)this.context).showPopupAtRect(selectedRange);
				}else {
					((WordEditor)this.context).firstListItem = false;
					((WordEditor)this.context).getEditorView().commitEdits();
					if(this.getSelectedIndex()!=0) {
						((WordEditor)this.context).firstListItem = true;
						((WordEditor)this.context).getEditorView().setMode(0);
					} else
						((WordEditor)this.context).hidePopup();
					((WordEditor)this.context).dispatchHandler.sendEmptyMessage(0);
				}
			}else{
				int index = -1;
				if(!((WordEditor)this.context).getEditorView().getUndoStack().isEmpty()){
					index = ((WordEditor)this.context).getEditorView().getUndoStack().pop();
				}
				if(index>-1&&this.getSelectedIndex()!=0){
					((WordEditor)this.context).getEditorView().commitEdits();
					this.applyStyleAt(index);
					int[] selectedRange = ((WordEditor)this.context).getEditorView().selection.getRange();
					((WordEditor)this.context).showPopupAtRect(selectedRange);
				}else {
					((WordEditor)this.context).firstListItem = true;
					((WordEditor)this.context).getEditorView().setMode(0);
					((WordEditor)this.context).dispatchHandler.sendEmptyMessage(0);
				}
			}
		}
	}
	
	/**
	 * Does the same as the fallback path of undoEdits, but leaves the undo stack alone.
	 */
	public void applyWithoutHistory() {
		((WordEditor)this.context).getEditorView().commitEdits();
		((WordEditor)this.context).firstListItem = true;
		((WordEditor)this.context).getEditorView().setMode(0);
		((WordEditor)this.context).dispatchHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Commits first, then pops the newest paragraph index; -1 is passed on unchanged when the
	 * stack is empty.
	 */
	public void reapplyStyle(){
		((WordEditor)this.context).getEditorView().commitEdits();
		int index = -1;
		if(!((WordEditor)this.context).getEditorView().getUndoStack().isEmpty()){
			index = ((WordEditor)this.context).getEditorView().getUndoStack().pop();
		}
		applyStyleAt(index);
	}

	/**
	 * Copies numbering (209) and level (210) from the given paragraph's style onto the selection.
	 * Property 200 is set as well, using PropertyValue.DEFAULT when that style has none.
	 */
	private void applyStyleAt(int index){
		StyleBase style = ((WordEditor)this.context).getEditorView().getParagraphStyle(index);
		IntProperty numberingID = (IntProperty)style.getProperty(209);
		IntProperty listLevel = (IntProperty)style.getProperty(210);
		PropertyValue indent = style.getProperty(200);
		if(indent==null)
			indent = PropertyValue.DEFAULT;
		DefaultProperties props = new DefaultProperties();
		props.set(200, indent);
		((WordEditor)this.context).firstListItem = true;
		((WordEditor)this.context).getEditorView().setNumbering(numberingID, listLevel);
		((WordEditor)this.context).getEditorView().selection.applyProperties(props);
		((WordEditor)this.context).dispatchHandler.sendEmptyMessage(0);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button collects and applies changes; every other button code is
		// ignored.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			applyChanges();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final Context context = this.getContext();
		// inflate the layout and create the alert dialog
		View view = LayoutInflater.from(context).inflate(LayoutIds.paragraphDialog, null);
		setView(view, 0, 0, 0, 0);
		okLabel = context.getString(StringIds.ok);
		cancelLabel = context.getString(StringIds.cancel);
		// attach listeners for the buttons
		(view.findViewById(WordIds.buttonBar)).findViewById(WordIds.positiveButton).setOnClickListener(new PositiveClickListener(this));
		(view.findViewById(WordIds.buttonBar)).findViewById(WordIds.neutralButton).setOnClickListener(new NegativeClickListener(this));
		// AlertDialog installs its content in super.onCreate, so setView must come before this
		// call and the findViewById-based picker setup after it.
		super.onCreate(savedInstanceState);
		// Left and right indents span -2880 to 2880, and the special indent spans 0 to 2880
		// because its sign comes from the spinner.
		setupPicker(WordIds.leftIndent, -2880, 2880);
		setupPicker(WordIds.rightIndent, -2880, 2880);
		setupPicker(WordIds.specialIndent, 0, 2880);
		setupIndentPicker(WordIds.beforeSpacing);
		setupIndentPicker(WordIds.afterSpacing);
		Button cancelButton = (Button)this.findViewById(WordIds.cancelButton);
		Button okButton = (Button)this.findViewById(WordIds.okButton);
		// The OK button is highlighted when getSelectedIndex returns 0 or 23.
		if(properties!=null&&(this.getSelectedIndex()==0||this.getSelectedIndex()==23)){
			okButton.setBackgroundResource(DrawableIds.highlightBackground);
		}
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		// copy all the properties into the controls' data model
		if (properties != null) {
			populateControls();
		}
		// Hides the first child of the nearest LinearLayout ancestor of the inflated view; if
		// there is no such ancestor, nothing is hidden.
		ViewParent parent = view.getParent();
		while (null != parent) {
			if (parent instanceof LinearLayout) {
				break;
			}
			parent = parent.getParent();
		}
		if (null != parent) {
			LinearLayout llLayout = (LinearLayout) parent;
			View viewToHide = llLayout.getChildAt(0);
			if (null != viewToHide) {
				viewToHide.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Dropping the listener stops any later apply from reporting changes.
		applyListener = null;
		((WordEditor)this.context).dialogStack.clear();
	}
	
	/**
	 * Builds one entry per paragraph: the paragraph's own index when property 800 is missing (also
	 * recording property 902 of its first group in levelsMap), else the 800 value. Property 209 of
	 * this dialog's properties then indexes that list, and levelsMap maps the result; the method
	 * returns -1 when 209 is missing or -1.
	 */
	private int getSelectedIndex(){
		Document2 doc = ((WordEditor)this.context).document;
		int paragraphsCount = doc.getParagraphCount();
		HashMap<Integer, Integer> levelsMap = new HashMap<Integer, Integer>();
		List<Integer> listRealIds = new ArrayList<Integer>();
		if(paragraphsCount>0){
			for(int i = 0 ; i < paragraphsCount ; i++){
				StyleBase style = doc.getParagraphStyle(i);
				IntProperty listIndex = (IntProperty)style.getProperty(800);
				if(listIndex==null){
					listRealIds.add(i);
					ParagraphGroup g = (ParagraphGroup)style.getProperty(PropertyGroup.GROUP_KEYS[0]);
					IntProperty listRealId = (IntProperty)g.getCollection().getProperty(902);
					levelsMap.put(i, listRealId.intValue());
				}else{
					listRealIds.add(listIndex.intValue());
				}
			}
		}
		int idx = -1;
		IntProperty referencedListRealId = (IntProperty)this.properties.getProperty(209);
		if(referencedListRealId!=null&&referencedListRealId.intValue()!=-1){
			idx = referencedListRealId.intValue();
			// For example, 209 = 2 with paragraph 2 lacking property 800 gives listRealIds[2] = 2,
			// and the result is paragraph 2's 902 value.
			idx = levelsMap.get(listRealIds.get(idx));
		}
		return idx;
	}
}
