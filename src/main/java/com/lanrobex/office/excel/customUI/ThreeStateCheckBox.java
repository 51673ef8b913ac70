/*
 * Check box whose own int state runs alongside the base checked flag: 0 for unchecked,
 * STATE_CHECKED, STATE_INDETERMINATE or STATE_UNSET. A user toggle steps from 0 to indeterminate
 * when that is enabled, otherwise to checked; then from indeterminate to checked; then back to 0
 * unless toggling is disabled. Each step taken notifies the listener. setState changes state
 * without notifying, which lets a listener such as CheckBoxGroup set other boxes without setting
 * off further callbacks.
 */
package com.lanrobex.office.excel.customUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.lanrobex.office.excel.DrawableStates;

public class ThreeStateCheckBox extends CheckBox {
    public static final int STATE_CHECKED = 1;
    public static final int STATE_INDETERMINATE = 2;
    public static final int STATE_UNSET = 3;
    
    private boolean indeterminateEnabled = false;
    private NinePatch indeterminateDrawable = null;
    private CheckStateListener stateListener = null; 
    private boolean toggleEnabled = true;
    // 0 means unchecked
    private int state = 0;
    
	public static final int[] CHECKED_STATE_SETS = {
		DrawableStates.STATE_A, DrawableStates.STATE_E
    };
	
	public ThreeStateCheckBox(Context context) {
		super(context);
		setChecked(false);
		initialize();
	}

	public ThreeStateCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChecked(false);
		initialize();
	}
	
	private void initialize() {
	}
	

	private void notifyStateListener() {
		if(stateListener != null) {
			stateListener.onStateChanged(this, state);
		}
	}
	
 	public void setIndeterminateEnabled(boolean indeterminateEnabled) {
		this.indeterminateEnabled = indeterminateEnabled;
		// Both enabling and disabling turn a current indeterminate state into checked.
		if(state == STATE_INDETERMINATE) {
			state = STATE_CHECKED;
		}
		invalidate();
	}
	
	public int getState() {
		return state;
	}
	
	public boolean isIndeterminateEnabled() {
		return indeterminateEnabled;
	}

	@Override
	public boolean isChecked() {
		// STATE_UNSET counts as not checked here, even though setState sets the base flag for it.
		return state == STATE_CHECKED || state == STATE_INDETERMINATE;
	}
	
	public boolean isStrictlyChecked() {
		// True only when the base flag is set and the state is plain checked, so an indeterminate
		// box gives false.
		return super.isChecked() && state == STATE_CHECKED;
	}

	public void setToggleEnabled(boolean toggleEnabled) {
		this.toggleEnabled = toggleEnabled;
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_INDETERMINATE && indeterminateDrawable != null) {
            final Rect bounds = new Rect();
            getDrawingRect(bounds);
            // The nine-patch is drawn a twentieth of the width wider on each side, for example 2
            // pixels for a 40 pixel box, and only when one is set.
            int inflate = bounds.width() / 20;
            bounds.left-=inflate;
            bounds.right+=inflate;
            indeterminateDrawable.draw(canvas, bounds);
        }
    }

	public void setStateListener(CheckStateListener listener) {
		stateListener = listener;
	}
	
	public void setState(int newState){
		if(newState == STATE_INDETERMINATE) {
			// Setting indeterminate also enables it, so later toggles from 0 can reach
			// indeterminate again.
			indeterminateEnabled = true;
		}
		state = newState;
		if(state != 0) {
			super.setChecked(true);
		}
		else {
			super.setChecked(false);			
		}
		invalidate();
	}
	
	@Override
	public void toggle() {
		if(state == 0) {
			if(indeterminateEnabled) {
				state = STATE_INDETERMINATE;
			}
			else {
				state = STATE_CHECKED;
			}
			super.toggle();
			notifyStateListener();
		}
		else if (state == STATE_INDETERMINATE) {
			state = STATE_CHECKED;
			invalidate();
			notifyStateListener();
		}
		else {
			// When toggling is disabled, a checked or STATE_UNSET box is left as it is.
			if(toggleEnabled) {
				state = 0;
				super.toggle();
				notifyStateListener();
			}
		}
	}
}
