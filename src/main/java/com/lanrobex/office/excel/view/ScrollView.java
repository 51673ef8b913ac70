package com.lanrobex.office.excel.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Abstract base class for views that provide scrolling capabilities.
 */
public abstract class ScrollView extends View {
	protected int defaultZoom = 75;
	
	int zoomLevel = 1;
	public boolean noTouchScreen;

	/*
	 * The width of the visible area.
	 */
	public int viewportWidth;
	/*
	 * The height of the visible area.
	 */
	public int viewportHeight;

	/*
	 * The X coordinate of the top left cell of the visible portion of the content.
	 */
	public int scrollX;
	/*
	 * The Y coordinate of the top left cell of the visible portion of the content.
	 */
	public int scrollY;

	/*
	 * The X coordinate of the last touch point.
	 */
	private float lastTouchX;
	/*
	 * The Y coordinate of the last touch point.
	 */
	private float lastTouchY;

	private VelocityTracker velocityTracker;
	private Scroller scroller;
	
	
	private int pointerCount;
	private float pinchSpread;
	private PointF pinchCenter;
	private static final float PINCH_THRESHOLD = 10;

	/**
	 * The constructor currently called by the layout manager when
	 * a {@link View} is declared in an XML layout file.
	 *
	 * @param context   The Application Environment for this instance
	 * @param attrs     A set of attributes from the view declaration
	 */
	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.scroller = new Scroller(context);

		// The flag is true when the device configuration reports no touch screen; onSizeChanged
		// only tracks the view size when it is false.
		this.noTouchScreen = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqTouchScreen == Configuration.TOUCHSCREEN_NOTOUCH;

		/** Initial values represent a small square box */
		this.viewportWidth = 20;
		this.viewportHeight = 20;

		/** Enable Scrollbar (both horiz. and vert.) */
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
	}

	/**
	 * Abstract method for zooming to a specified level at the given focus position.
	 * 
	 * @param zoomLevel  The zoom level to zoom to.
	 * @param x          The focus X coordinate.
	 * @param y          The focus Y coordinate.
	 */
	public abstract void zoomAt(int zoomLevel, int x, int y);
	
	/**
	 * Abstract method for getting the width of the content in pixels.
	 * 
	 * @return  The width of the content.
	 */
	public abstract int getContentWidth();

	/**
	 * Abstract method for getting the height of the content in pixels.
	 * 
	 * @return  The height of the content.
	 */
	public abstract int getContentHeight();

	/** Returns true if there is content that remains hidden below. */
	public boolean canScrollDown() {
		// Scroll positions run from 0 to content height minus 1, matching what clampScroll allows,
		// so at the last row this returns false.
		return this.scrollY < getContentHeight() - 1;
	}

	/** Returns true if there is content that remains hidden to the left. */
	public boolean canScrollLeft() {
		return this.scrollX > 0;
	}

	/** Returns true if there is content that remains hidden to the right. */
	public boolean canScrollRight() {
		return this.scrollX < getContentWidth() - 1;
	}

	/** Returns true if there is content that remains hidden above. */
	public boolean canScrollUp() {
		return this.scrollY > 0;
	}

	/** Returns true if the content has a horizontal range. */
	public boolean hasHorizontalRange() {
		return getContentWidth() > 0;
	}
	/** Returns true if the content has a vertical range. */
	public boolean hasVerticalRange() {
		return getContentHeight() > 0;
	}

	// -------------------------------------------------------------------------
	// ** (PROTECTED) COMPUTE SCROLL
	// -------------------------------------------------------------------------

	/** {@inheritDoc} */
	@Override
	protected int computeHorizontalScrollOffset() {
		return this.scrollX ;
	}

	/** {@inheritDoc} */
	@Override
	protected int computeHorizontalScrollRange() {
		return getContentWidth();
	}

	/** {@inheritDoc} */
	@Override
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			int x = this.scroller.getCurrX();
			int y = this.scroller.getCurrY();
			scrollTo(x, y);
			// Each step of the fling moves the view and schedules another redraw, which calls
			// computeScroll again until the Scroller reports it is finished.
			postInvalidate();
		}
	}

	/** {@inheritDoc} */
	@Override
	protected int computeVerticalScrollOffset() {
		return this.scrollY;
	}

	/** {@inheritDoc} */
	@Override
	protected int computeVerticalScrollRange() {
		return getContentHeight();
	}

	/**
	 * Start a fling with the given component velocities.
	 *
	 * @param velocityX The initial horizontal velocity in pixels per second.
	 * @param velocityY The initial vertical velocity in pixels per second.
	 */
	public void fling(int velocityX, int velocityY) {
		// The fling is bounded by 0 and the full content size, so the Scroller may end one past
		// the last valid position; scrollTo clamps it back.
		this.scroller.fling(this.scrollX, this.scrollY, velocityX, velocityY, 0, getContentWidth(), 0, getContentHeight());
		invalidate();
	}

	/** {@inheritDoc} */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		// Mode 0 is MeasureSpec.UNSPECIFIED; with no size from the parent, the view asks for 20
		// pixels, the same as the initial viewport box.
		int widthSize = mode != 0 ? MeasureSpec.getSize(widthMeasureSpec) : 20;
		mode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = mode != 0 ? MeasureSpec.getSize(heightMeasureSpec) : 20;
		setMeasuredDimension(widthSize, heightSize);
	}

	/** {@inheritDoc} */
	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);

		if (!this.noTouchScreen) {
			// The viewport is kept 5 pixels smaller than the view in each direction, for example a
			// 480 by 800 view gives a 475 by 795 viewport.
			this.viewportWidth = width - 5;
			this.viewportHeight = height - 5;
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Use single-touch event handling pre SDK 5 (Android 2.0).
		return (Build.VERSION.SDK_INT > 4) ? handleMultiTouchEvent(event) : handleSingleTouchEvent(event);
	}

	@Override
	public void scrollBy(int x, int y) {
		// Offsets are added to this class's own scrollX and scrollY fields rather than View's
		// scroll state, so all scrolling goes through the clamp in scrollTo.
		scrollTo(scrollX + x, scrollY + y);
	}

	/** {@inheritDoc} */
	@Override
	public void scrollTo(int x, int y) {
		// Store the current values.
		int sx = this.scrollX;
		int sy = this.scrollY;

		// Apply the new values.
		this.scrollX = x;
		this.scrollY = y;

		// Clamping happens before the comparison, so a request past the edge that clamps back to
		// the old position causes no redraw.
		clampScroll();
		if ((this.scrollX != sx) || (this.scrollY != sy)) {
			postInvalidate();
		}
	}

	/**
	 * Clamp the current scroll position to the content bounds.
	 */
	protected void clampScroll() {			
		int tempWidth = getContentWidth();
		// Upper bounds are applied before lower bounds, so with zero-sized content the position
		// first becomes -1 and then ends at 0.
		if (scrollX >= tempWidth)
			scrollX = tempWidth - 1;

		int tempHeight = getContentHeight();
		if (scrollY >= tempHeight)
			scrollY = tempHeight - 1;

		if (scrollX < 0)
			scrollX = 0;

		if (scrollY < 0)
			scrollY = 0;
	}

	// -------------------------------------------------------------------------
	// ** (PRIVATE) HANDLE MULTI TOUCH EVENT
	// -------------------------------------------------------------------------

	/**
	 * Handler for multi-touch events on SDK versions >= 5 (Android 2.0).
	 *
	 * @param event  The {@link MotionEvent} triggered by the event.
	 * @return         Always true.
	 */
	private boolean handleMultiTouchEvent(MotionEvent event) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		// The tracker must see every event from down to up so the velocity at release covers the
		// whole gesture.
		this.velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX(0);
		final float y = event.getY(0);

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture starts with no extra pointers, so the first moves are treated as a
			// drag rather than a pinch.
			pointerCount = 0;
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
			}
			this.lastTouchX = x;
			this.lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pointerCount == 0){
				// The delta is last position minus current, so dragging a finger right moves the
				// content left; for example from x 100 to 90 scrolls by +10.
				final int dx = (int)(this.lastTouchX - x);
				final int dy = (int)(this.lastTouchY - y);
				this.lastTouchX = x;
				this.lastTouchY = y;
				scrollBy(dx, dy);
			}
			else{
				float newSpread = getPinchSpread(event);
				if (newSpread >= PINCH_THRESHOLD){
					// Zoom scales with the ratio of finger spread to the spread at pinch start;
					// for example 200 over 100 with zoomLevel 75 asks for 150.
					int newZoom = (int)(newSpread / pinchSpread * zoomLevel);
					zoomAt(newZoom, (int)pinchCenter.x, (int)pinchCenter.y);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: 
			pointerCount++;
			pinchSpread = getPinchSpread(event);
			// zoomLevel is reset to defaultZoom only when the fingers start far enough apart, so
			// later pinch ratios are measured from that base.
			if (pinchSpread > PINCH_THRESHOLD)
				zoomLevel = defaultZoom;
			pinchCenter = getPinchCenter(event);
			break;
		case MotionEvent.ACTION_POINTER_UP: 
			// After one of two fingers lifts the count returns to 0, so later moves go back to
			// dragging from the remaining finger.
			pointerCount--;
			if (pointerCount > 0)
				pinchSpread = getPinchSpread(event);
			else {
				pinchSpread = 0;
				final int upIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				final int keepIndex = upIndex == 0 ? 1 : 0;
				this.lastTouchX = event.getX(keepIndex);
				this.lastTouchY = event.getY(keepIndex);
			}
			break;
		case MotionEvent.ACTION_UP:
			pointerCount = 0;
			// Velocity is computed per 1000 milliseconds, giving pixels per second as fling
			// expects.
			this.velocityTracker.computeCurrentVelocity(1000);
			final int velocityX = (int) this.velocityTracker.getXVelocity();
			final int velocityY = (int) this.velocityTracker.getYVelocity();

			if ((Math.abs(velocityX) > ViewConfiguration.getMinimumFlingVelocity())
					|| (Math.abs(velocityY) > ViewConfiguration.getMinimumFlingVelocity())) {
				// Velocities are negated for the same reason as drag deltas: the content moves
				// against the finger.
				fling(-velocityX, -velocityY);
			}

			// The tracker is returned to its pool after each gesture and obtained again on the
			// next event.
			this.velocityTracker.recycle();
			this.velocityTracker = null;
			break;
		}
		return true;
	}
	private float getPinchSpread(MotionEvent event){
		// Both helpers read pointer index 1 and so are only called while a second pointer is down.
		final float xDiff = event.getX(0) - event.getX(1);
		final float yDiff = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(xDiff * xDiff + yDiff * yDiff);
	}
	private PointF getPinchCenter(MotionEvent event){
		final float x = (event.getX(0) + event.getX(1)) / 2;
		final float y = (event.getY(0) + event.getY(1)) / 2;
		return new PointF(x, y);
	}

	// -------------------------------------------------------------------------
	// ** (PRIVATE) HANDLE SINGLE TOUCH EVENT
	// -------------------------------------------------------------------------

	/**
	 * Handler for single-touch events on SDK versions < 5 (Android 2.0).
	 *
	 * @param event  The {@link MotionEvent} triggered by the event.
	 * @return         Always true.
	 */
	private boolean handleSingleTouchEvent(MotionEvent event) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		// Without ACTION_MASK the raw action is compared, which is enough when there is only one
		// pointer.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
			}
			this.lastTouchX = x;
			this.lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			final int dx = (int)(this.lastTouchX - x);
			final int dy = (int)(this.lastTouchY - y);
			this.lastTouchX = x;
			this.lastTouchY = y;
			scrollBy(dx, dy);
			break;
		case MotionEvent.ACTION_UP:
			this.velocityTracker.computeCurrentVelocity(1000);
			final int velocityX = (int) this.velocityTracker.getXVelocity();
			final int velocityY = (int) this.velocityTracker.getYVelocity();

			if ((Math.abs(velocityX) > ViewConfiguration.getMinimumFlingVelocity())
					|| (Math.abs(velocityY) > ViewConfiguration.getMinimumFlingVelocity())) {
				fling(-velocityX, -velocityY);
			}

			this.velocityTracker.recycle();
			this.velocityTracker = null;
			break;
		}
		return true;
	}
}
