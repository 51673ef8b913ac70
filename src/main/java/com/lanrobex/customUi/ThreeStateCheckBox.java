/*
 * Check box with three states: unchecked, checked and indeterminate. The state field decides
 * isChecked; the base checked flag is true for both checked and indeterminate. An indeterminate
 * box draws a nine-patch overlay over the normal check box. toggle cycles from unchecked to
 * indeterminate (when allowed) or checked, then to checked, then to unchecked (when allowUncheck),
 * and notifies the listener. setState changes the state without notifying, which
 * ThreeStateCheckBoxGroup relies on to update boxes.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.CheckBox;
import com.lanrobex.office.res.main.DrawableRes;

public class ThreeStateCheckBox extends CheckBox {
	
	public static final int[] SHADOW_COLORS = new int[] {0xbb000000, 0xff000000};
	
	public static final int STATE_UNCHECKED = 0;
	public static final int STATE_CHECKED = 1;
	public static final int STATE_INDETERMINATE = 2;
	
	private NinePatch overlayPatch = null;
	
	private boolean allowIndeterminate = false;
	private boolean allowUncheck = true;
	
	private ThreeStateListener stateListener = null;
	
	private int state = STATE_UNCHECKED;

	public ThreeStateCheckBox(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		this.setChecked(false);
		loadOverlayPatch();
	}

	public ThreeStateCheckBox(Context context) {
		super(context);
		
		this.setChecked(false);
		loadOverlayPatch();
	}
	
	private void loadOverlayPatch() {
		// The nine-patch chunk of the decoded resource lets the overlay stretch to the view's
		// drawing rectangle.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), DrawableRes.indeterminateOverlay);
		overlayPatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
	}

	private void notifyListener() {
		if (stateListener != null) {
			stateListener.onStateChanged(this, this.state);
		}
	}
	
	public void setAllowIndeterminate(boolean allow) {
		allowIndeterminate = allow;
		
		// Any call, allowing or not, turns an indeterminate box into a checked one.
		if (this.state == STATE_INDETERMINATE) {
			this.state = STATE_CHECKED;
		}
		this.invalidate();
	}
	
	public int getState() {
		return state;
	}
	
	public boolean isAllowIndeterminate() {
		return allowIndeterminate;
	}
	
	@Override
	public boolean isChecked() {
		// Both checked and indeterminate count as checked.
		return this.state == STATE_CHECKED || this.state == STATE_INDETERMINATE;
	}
	
	public boolean isCheckedState() {
		// True only when the base flag is set and the state is fully checked, not indeterminate.
		return super.isChecked() && (this.state == STATE_CHECKED);
	}
	

	public void setAllowUncheck(boolean allow) {
		allowUncheck = allow;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (this.state == STATE_INDETERMINATE && overlayPatch != null) {
			Rect rect = new Rect();
			this.getDrawingRect(rect);
			
			// Example: a 100 px wide box widens the overlay by 5 px on each side.
			int oneTwentieth = rect.width() / 20;
			rect.left -= oneTwentieth;
			rect.right += oneTwentieth;
			overlayPatch.draw(canvas, rect);
		}
	}

	public void setStateListener(ThreeStateListener listener) {
		stateListener = listener;
	}
	
	public void setState(int state) {
		if (state == STATE_INDETERMINATE) {
			// Setting indeterminate directly enables it for later toggles as well.
			allowIndeterminate = true;
		}
		
		this.state = state;
		
		if (this.state != STATE_UNCHECKED) {
			super.setChecked(true);
		} else {
			super.setChecked(false);
		}
		this.invalidate();
	}
	
	@Override
	public void toggle() {
		if (this.state == STATE_UNCHECKED) {
			if (allowIndeterminate) {
				this.state = STATE_INDETERMINATE;
			} else {
				this.state = STATE_CHECKED;
			}
			// The base flag flips from false to true here, for either target state.
			super.toggle();
			
			this.notifyListener();
		} else if (this.state == STATE_INDETERMINATE) {
			this.state = STATE_CHECKED;
			
			// The base flag stays true, so only a redraw is needed to remove the overlay.
			this.invalidate();
			this.notifyListener();
		} else {
			// Without allowUncheck a checked box ignores toggle and no listener is called.
			if (allowUncheck) {
				this.state = STATE_UNCHECKED;
				super.toggle();
				
				this.notifyListener();
			}
		}
	}
}
