/*
 * Composite input widget that keeps an integer inside [min, max] along with an empty flag, shows
 * it in a centred EditText between minus and plus buttons, and reports changes to one
 * ValueChangeListener. Button clicks and setValue, setRange and clear all go through change, which
 * stores the new state, refills the field with showValue and calls the listener only when the
 * value or the empty flag differs. Typing runs the other way, through afterTextChanged, which
 * parses and clamps the text. The updating flag is set around each programmatic setText so the two
 * paths never feed each other.
 */
package com.lanrobex.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A number field between a minus and a plus button. The value stays inside the range; the field
 * may also be empty, which means "no value". The formatter turns the value into text and back,
 * the rounder gives the next value below and above for the buttons.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener, TextWatcher {
	/**
	 * Text that cannot be parsed becomes 0, which afterTextChanged then clamps, so "abc" typed
	 * into range 5..9 gives 5.
	 */
	public static final LengthCodec DEFAULT_FORMATTER = new LengthCodec() {
		public String format(int value) {
			return Integer.toString(value);
		}

		public int parse(String text) {
			try {
				return Integer.parseInt(text.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	};

	private static final StepRounder DEFAULT_ROUNDER = new StepRounder() {
		public int roundDown(int value) {
			return value - 1;
		}

		public int roundUp(int value) {
			return value + 1;
		}
	};

	private final Button decrement;
	private final Button increment;
	private final EditText text;
	private LengthCodec formatter = DEFAULT_FORMATTER;
	private StepRounder rounder = DEFAULT_ROUNDER;
	private ValueChangeListener listener;
	private int min = 0;
	private int max = Integer.MAX_VALUE;
	private int value;
	/**
	 * True while the field is blank; value keeps its last number meanwhile, and getValue still
	 * returns it.
	 */
	private boolean empty;
	/**
	 * Set only while showValue writes the field, so afterTextChanged ignores that write.
	 */
	private boolean updating;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		decrement = new Button(context);
		decrement.setText("-");
		decrement.setOnClickListener(this);
		text = new EditText(context);
		text.setSingleLine(true);
		text.setGravity(Gravity.CENTER);
		// Plain text input rather than number input, so a formatter's text containing characters
		// other than digits can be typed.
		text.setInputType(InputType.TYPE_CLASS_TEXT);
		text.addTextChangedListener(this);
		increment = new Button(context);
		increment.setText("+");
		increment.setOnClickListener(this);
		addView(decrement, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Zero width with weight 1, so the field takes all the width the two buttons leave.
		addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(increment, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Fills the field with the initial value 0 through the default formatter.
		showValue();
	}

	public void setFormatter(LengthCodec formatter) {
		this.formatter = formatter == null ? DEFAULT_FORMATTER : formatter;
		showValue();
	}

	public void setRounder(StepRounder rounder) {
		this.rounder = rounder == null ? DEFAULT_ROUNDER : rounder;
	}

	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
		// An empty picker is not clamped here, so its kept value may stay outside the new range.
		// Example: value 15 with setRange(0, 10) becomes 10 and the listener is told.
		if (!empty && (value < min || value > max)) {
			change(clamp(value), false);
		}
	}

	public void setValueChangeListener(ValueChangeListener listener) {
		this.listener = listener;
	}

	public void setOnValueChangeListener(ValueChangeListener listener) {
		setValueChangeListener(listener);
	}

	public int getValue() {
		return value;
	}

	/** Sets the value (clamped to the range) and fills the field. */
	public void setValue(int value) {
		change(clamp(value), false);
	}

	public int getCurrent() {
		return getValue();
	}

	public void setCurrent(int value) {
		setValue(value);
	}

	/** Empties the field; the value is kept but isEmpty() reports true. */
	public void clear() {
		change(value, true);
	}

	public boolean isEmpty() {
		return empty;
	}

	private int clamp(int v) {
		return v < min ? min : (v > max ? max : v);
	}

	/**
	 * The field is refilled even when nothing differs, but the listener is called only on a real
	 * change, so setValue(5) on a shown 5 fires nothing.
	 */
	private void change(int newValue, boolean newEmpty) {
		int oldValue = value;
		boolean wasEmpty = empty;
		value = newValue;
		empty = newEmpty;
		showValue();
		if (listener != null && (oldValue != newValue || wasEmpty != newEmpty)) {
			listener.onValueChanged(this, oldValue, wasEmpty, newValue, newEmpty);
		}
	}

	private void showValue() {
		// setText calls afterTextChanged synchronously; without this flag that call would reparse
		// the formatted text and report the change a second time.
		updating = true;
		text.setText(empty ? "" : formatter.format(value));
		updating = false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		decrement.setEnabled(enabled);
		increment.setEnabled(enabled);
		text.setEnabled(enabled);
	}

	public void onClick(View v) {
		int base = value;
		// From empty, plus starts one step below min and minus one step above max, so with the
		// default rounder and range 0..10, plus gives 0 and minus gives 10.
		if (empty) {
			base = v == increment ? rounder.roundDown(min) : rounder.roundUp(max);
		}
		// Clamping keeps a step past an end on that end: plus on 10 in range 0..10 gives 11, which
		// is clamped to 10.
		change(clamp(v == increment ? rounder.roundUp(base) : rounder.roundDown(base)), false);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/** A typed value is parsed at once; an emptied field makes the picker empty. */
	public void afterTextChanged(Editable s) {
		if (updating) {
			return;
		}
		int oldValue = value;
		boolean wasEmpty = empty;
		// Surrounding spaces are ignored, so a field holding only spaces counts as empty.
		String typed = s.toString().trim();
		empty = typed.length() == 0;
		if (!empty) {
			try {
				// A custom formatter may throw; value is then left unchanged and nothing is
				// reported.
				value = clamp(formatter.parse(typed));
			} catch (RuntimeException e) {
				return;
			}
		}
		if (listener != null && (oldValue != value || wasEmpty != empty)) {
			listener.onValueChanged(this, oldValue, wasEmpty, value, empty);
		}
	}
}
