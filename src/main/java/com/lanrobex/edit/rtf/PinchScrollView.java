/*
 * ScrollView whose first child must be an RtfPageView and which turns a two-finger drag into zoom.
 * Each two-finger move compares the current finger spread with one fixed at the first measured
 * move and applies a live zoom through setZoomState. On release the live zoom is reset to 1 and
 * the pinch becomes a single zoom step through onSelectionChanged or onLayoutChanged. All other
 * events fall through to ScrollView's scrolling.
 */
package com.lanrobex.edit.rtf;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lanrobex.edit.rtf.layout.Metrics;
import com.lanrobex.edit.rtf.layout.RtfPageView;
import com.lanrobex.edit.util.MotionEventHelper;

public class PinchScrollView extends ScrollView {
	private float[] startPoints;
	private float[] lastPoints;
	/**
	 * Finger spreads in pixels truncated to int; -1 means not measured in this pinch.
	 */
	private int startDistance = -1;
	private int currentDistance = -1;
	
	public PinchScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		RtfPageView view = (RtfPageView)this.getChildAt(0);
		int action = ev.getAction();
		if (action != MotionEvent.ACTION_DOWN) {
			if (action == MotionEvent.ACTION_MOVE) {
				// two fingers: scale the page by the change of their distance
				if (MotionEventHelper.getPointerCount(ev) > 1) {
					float x1 = ev.getX();
					float y1 = ev.getY();
					int ppId1 = MotionEventHelper.getPointerId(1, ev);
					float x2 = MotionEventHelper.getX(ppId1, ev);
					float y2 = MotionEventHelper.getY(ppId1, ev);
					// The first two-finger move only records positions, so measuring starts on the
					// next one.
					if (startPoints != null && lastPoints != null) {
						double distance1 = MotionEventHelper.distance(startPoints[0],
								startPoints[1], lastPoints[0], lastPoints[1]);
						double distance2 = MotionEventHelper.distance(x1, y1, x2, y2);
						
						
						// Fixed once per pinch, so delta is the total change since then.
						if (startDistance == -1)
							startDistance = (int) distance1;
						currentDistance = (int) distance2;
						double delta = currentDistance - startDistance;
						// Example: with a screen height of 800, stage is 80. Delta 200 gives
						// setZoomState(2, ...) by integer division, delta 50 gives 0, and delta
						// -100 gives scale 1 - 100/1000 = 0.9. Deltas from -1 to 10 change
						// nothing.
						int stage = Metrics.screenHeight / 10;
						float focusX = MotionEventHelper.midpoint(x1, x2);
						float focusY = MotionEventHelper.midpoint(y1, y2);
						Log.i("","distance1: "+distance1+", distance2: "+distance2+", delta: "+delta);
						if (delta>10) {
							view.setZoomState((int)delta/stage, focusX, focusY);
						} else if(delta<-1){
							float scale = 1.0f - (float) (Math.abs(delta) / 1000);
							view.setZoomState(scale, focusX, focusY);
						}
					}
					startPoints = new float[2];
					startPoints[0] = x1;
					startPoints[1] = y1;
					lastPoints = new float[2];
					lastPoints[0] = x2;
					lastPoints[1] = y2;
					return true;
				}
				return super.onTouchEvent(ev);
			}
			// An action equal to MotionEventHelper.defaultFlags drops all pinch state without
			// committing a step.
			if (action == MotionEventHelper.defaultFlags) {
				startPoints = null;
				lastPoints = null;
				startDistance = -1;
				currentDistance = -1;
			} else if (action == MotionEvent.ACTION_UP) {
				view.setZoomState(1.0f, 0, 0);
				startPoints = null;
				lastPoints = null;
				// commit the pinch as one zoom step in or out
				if(currentDistance > startDistance + 1){
					view.onSelectionChanged();
				} else if(currentDistance + 1 < startDistance){
					view.onLayoutChanged();
				}
				startDistance = -1;
				currentDistance = -1;
			}
		}
		return super.onTouchEvent(ev);
	}
}
