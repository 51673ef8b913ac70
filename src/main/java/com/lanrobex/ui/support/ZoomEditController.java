package com.lanrobex.ui.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.ZoomButton;

/**
 * Keeps an EditText, a SeekBar and two zoom buttons in step on one integer in [min, max]. The seek
 * bar stores value - min, and getValue derives the value from it. setRange must run first, since
 * min and max start at 0. Typed text is checked in afterTextChanged, and bad input is rolled back
 * to the snapshot beforeTextChanged took. Changes the code makes itself go through
 * setTextWithoutWatcher so they are not checked again.
 */
public class ZoomEditController implements TextWatcher, View.OnClickListener, View.OnKeyListener, SeekBar.OnSeekBarChangeListener {

	private EditText editText;
	private SeekBar seekBar;
	private ZoomButton zoomOutButton;
	private ZoomButton zoomInButton;

	private OnEnterListener listener;

	/**
	 * Snapshot of the text and the span about to be replaced, taken before each edit and used only
	 * to roll back.
	 */
	private String lastText;
	private int selectionStart;
	private int selectionEnd;

	private int min;
	private int max;

	public ZoomEditController(EditText editText, SeekBar seekBar, ZoomButton zoomOutButton, ZoomButton zoomInButton, OnEnterListener listener) {
		this.editText = editText;
		this.seekBar = seekBar;
		this.zoomOutButton = zoomOutButton;
		this.zoomInButton = zoomInButton;
		this.listener = listener;

		editText.addTextChangedListener(this);
		editText.setOnKeyListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		zoomOutButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);

		// Held zoom buttons repeat their click every 100 ms.
		zoomOutButton.setZoomSpeed(100);
		zoomInButton.setZoomSpeed(100);
	}

	/**
	 * Implementation of TextWatcher
	 */
	@Override
	public void afterTextChanged(Editable s) {
		try {
			String text = s.toString();
			// Empty text is accepted so the user can clear the field and type again; the seek bar
			// keeps its value.
			if (text == null || text.length() <= 0) {
				return;
			}
			int zoom = Integer.parseInt(text);
			if (min <= zoom && zoom <= max) {
				// With min 25 and max 400, typing 150 sets progress 125.
				seekBar.setProgress(zoom - min);
				return;
			}
			if (zoom < min) {
				// May be a partly typed value; the seek bar keeps the last valid value.
				return;
			}

		} catch (NumberFormatException e) {
			// Text is not a valid number.
		}

		// Text that is not a number, or is above max, is replaced by the pre-edit text, with the replaced
		// span selected again.
		setTextWithoutWatcher(lastText);
		// Typing "x" at the end of "120" saved start 3 and count 0, so "120" is restored with the
		// caret at 3.
		editText.setSelection(selectionStart, selectionEnd);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastText = s.toString();
		selectionStart = start;
		selectionEnd = start + count;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Implementation of OnKeyListener.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (listener != null) {
				listener.onEnterPressed(this);
			}
			// Both keys are consumed, so they never reach the EditText's own handling.
			return true;
		default:
			return false;
		}
	}

	/**
	 * Detaches all listeners and drops the view references.
	 */
	public void release() {
		// After this the view fields are null, so setRange, onClick and getValue must not be
		// called again.
		listener = null;

		editText.removeTextChangedListener(this);
		editText.setOnKeyListener(null);
		editText = null;

		seekBar.setOnSeekBarChangeListener(null);
		seekBar = null;

		zoomOutButton.setOnClickListener(null);
		zoomOutButton = null;

		zoomInButton.setOnClickListener(null);
		zoomInButton = null;
	}

	/**
	 * Implementation of OnClickListener. Handles zoom in and zoom out.
	 */
	@Override
	public void onClick(View v) {
		// The value comes from the seek bar, not the text, so a partly typed number below min does
		// not shift the step.
		int value = getValue();
		int id = v.getId();
		if (id == zoomOutButton.getId()) {
			value -= 1;
			// At the bound the click is ignored: with min 25 and value 25, the result 24 is
			// rejected.
			if (value < min) {
				return;
			}
		} else if (id == zoomInButton.getId()) {
			value += 1;
			if (value > max) {
				return;
			}
		} else {
			return;
		}

		// The text is set first, then progress; that setProgress call is not fromUser, so
		// onProgressChanged leaves the text alone.
		setTextWithoutWatcher(Integer.toString(value));
		seekBar.setProgress(value - min);
	}

	public void setRange(int min, int max, int value) {
		// Thrown whether or not assertions are enabled.
		if (!(min <= value && value <= max)) {
			throw new AssertionError();
		}

		this.min = min;
		this.max = max;

		setTextWithoutWatcher(Integer.toString(value));
		// Selecting all lets the next keystroke replace the whole value.
		editText.selectAll();

		// The seek bar spans 0..max-min; for 25..400 its max is 375.
		seekBar.setMax(max - min);
		seekBar.setProgress(value - min);
	}

	protected void setTextWithoutWatcher(CharSequence text) {
		// setText fires TextWatcher callbacks, so the watcher is taken off for the call and put
		// back after it.
		editText.removeTextChangedListener(this);
		editText.setText(text);
		editText.addTextChangedListener(this);
	}

	public int getValue() {
		return seekBar.getProgress() + min;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress set by the code itself is skipped here, so text the user is still typing is not
		// overwritten; a drag rewrites the text and moves the caret to the end.
		if (fromUser) {
			String text = Integer.toString(getValue());
			setTextWithoutWatcher(text);
			editText.setSelection(text.length());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
