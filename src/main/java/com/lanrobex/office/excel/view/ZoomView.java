package com.lanrobex.office.excel.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ZoomControls;

/**
 * Abstract base class for scroll views that provide zoom capabilities.
 */
public abstract class ZoomView extends ScrollView {

	ZoomControls zoomControls;

	Handler handler;
	Runnable hideControlsTask;

	// -------------------------------------------------------------------------
	// ** Construction
	// -------------------------------------------------------------------------

	/**
	 * The constructor currently called by the layout manager when
	 * a {@link View} is declared in an XML layout file.
	 *
	 * @param context   The Application Environment for this instance
	 * @param attrs     A set of attributes from the view declaration
	 */
	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The handler is created here, but the hide task is only set when getZoomControls first
		// runs.
		handler = new ZoomHandler(this);
	}

	// -------------------------------------------------------------------------
	// ** Abstract method declarations
	// -------------------------------------------------------------------------

	/**
	 * Abstract method for zooming in by one level.
	 */
	public abstract void zoomIn();

	/**
	 * Abstract method for zooming out by one level.
	 */
	public abstract void zoomOut();

	// -------------------------------------------------------------------------
	// ** (PRIVATE) Schedule hide zoom controls
	// -------------------------------------------------------------------------

	/**
	 * Schedule hiding the zoom controls of this {@link ZoomView}.
	 */
	private void scheduleHideControls() {
		// Removing the pending hide before posting again restarts the timeout on each touch, so
		// controls stay visible while the user keeps touching.
		this.handler.removeCallbacks(this.hideControlsTask);
		this.handler.postDelayed(this.hideControlsTask, ViewConfiguration.getZoomControlsTimeout());
	}

	// -------------------------------------------------------------------------
	// ** (PUBLIC) GET ZOOM CONTROLS
	// -------------------------------------------------------------------------

	/**
	 * Returns the zoom controls of this {@link ZoomView}.
	 *
	 * @return  The zoom controls of this {@link ZoomView}.
	 */
	public View getZoomControls() {
		if (this.zoomControls == null) {
			this.zoomControls = new ZoomControls(getContext());
			this.zoomControls.setVisibility(View.GONE);
			// A zoom speed of 0 sets no delay between show and hide animations.
			this.zoomControls.setZoomSpeed(0);

			this.hideControlsTask = new ZoomHideTask(this);

			this.zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));			
			this.zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
		}
		return this.zoomControls;
	}

	// -------------------------------------------------------------------------
	// ** Touch Event Handling
	// -------------------------------------------------------------------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch down only shows the controls; the event still goes to the scroll handling below.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			showZoomControls();
			break;
		}
		return super.onTouchEvent(event);
	}

	// -------------------------------------------------------------------------
	// ** (PROTECTED) SHOW ZOOM CONTROLS
	// -------------------------------------------------------------------------

	/**
	 * Show the zoom controls of this {@link ZoomView}.
	 */
	protected void hideZoomControls() {
		if (this.zoomControls != null) {
			this.zoomControls.hide();
		}
	}

	protected void showZoomControls() {
		// Show zoom control buttons if they have been created.
		if (this.zoomControls != null) {
			// show and requestFocus run only when the controls are hidden, but the hide timer is
			// reset either way.
			if (this.zoomControls.getVisibility() == View.GONE) {
				this.zoomControls.show();
				this.zoomControls.requestFocus();
			}
			scheduleHideControls();
		}
	}
}
