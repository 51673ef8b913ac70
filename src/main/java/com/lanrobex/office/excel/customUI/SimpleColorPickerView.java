/*
 * Touch grid of color cells. The palette array is laid out row by row, and each cell's size is the
 * view's drawing rect divided by the column and row counts. Touches map back to an index that
 * getSelectedColor and hasSelectedColor read, with -1 meaning nothing is selected. Subclasses swap
 * the palette and grid size in initColors, which the constructors call before cell sizes are
 * computed. The default palette is 16 cells in a 4 by 4 grid, the first being the no-color entry.
 */
package com.lanrobex.office.excel.customUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleColorPickerView extends View  {
	protected int columns = 4;
	protected int rows = 4;
	private Rect drawingRect = new Rect();
	private int selectedIndex = -1;
	private int cellWidth;
	private int cellHeight;
	private Paint paint;

	/**
	 * Size in pixels used for either dimension when the parent sets no limit.
	 */
	private static final int DEFAULT_SIZE = 100;
	protected ColorCell[] colors = new ColorCell[] {
			new ColorCell(Color.TRANSPARENT, false),
			new ColorCell(Color.YELLOW, true),
			new ColorCell(Color.GREEN, true),
			new ColorCell(Color.CYAN, true),
			new ColorCell(Color.MAGENTA, true),
			new ColorCell(Color.BLUE, true),
			new ColorCell(Color.RED, true),
			new ColorCell(0xff000080, true),
			new ColorCell(0xff008080, true),
			new ColorCell(0xff008000, true),
			new ColorCell(0xff800080, true),
			new ColorCell(0xff800000, true),
			new ColorCell(0xff808000, true),
			new ColorCell(0xff808080, true),
			new ColorCell(0xffc0c0c0, true),
			new ColorCell(Color.BLACK, true)
	};

	public SimpleColorPickerView(Context context, int defStyle) {
		super(context);
		// initColors must run before initialize, which divides by columns and rows, so that a
		// subclass's grid size is already in place.
		initColors();
		initialize();
		setFocusable(true);
	}

	public SimpleColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors();
		initialize();
		setFocusable(true);
	}

	private void selectAt(float x, float y) {
		int row = (int)(y / cellHeight);
		int col = (int)(x / cellWidth);
		// Example with 25 pixel cells in the 4 by 4 grid: a touch at (60, 30) gives row 1, column
		// 2, and index 1 * 4 + 2 = 6, the red cell.
		int index = row * rows + col;
		// A touch left or right of the grid, or past the last row, leaves the selection unchanged.
		if(col >= 0 && col < columns && index < colors.length) {
			selectedIndex = index;
		}
	}

	private void initialize() {
		paint = new Paint();
		paint.setShader(null);
		// Before layout the drawing rect may be empty, giving zero cell sizes, and onSizeChanged
		// recomputes them once the view has a size.
		getDrawingRect(drawingRect);
		cellWidth = drawingRect.width() / columns;
		cellHeight = drawingRect.height() / rows;
	}

	public int getSelectedColor() {
		// With no selection this reports white.
		return selectedIndex >= 0 ? colors[selectedIndex].color : Color.WHITE;
	}
	/**
	 * Hook for subclasses to replace colors, rows and columns, while the base keeps its default
	 * palette.
	 */
	protected void initColors() {

	}
	public boolean hasSelectedColor() {
		return selectedIndex >= 0 ? colors[selectedIndex].hasColor : false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect rect = new Rect();
		rect.left = 0;
		rect.top = 0;
		rect.right = rect.left + cellWidth;
		rect.bottom = rect.top + cellHeight;
		int colorIndex = 0;
		// Cells are drawn left to right, and after every columns-th cell the rect wraps back to
		// the left edge one row down. With 4 columns, cells 0 to 3 form the first row and cell 4
		// starts the second.
		for(ColorCell cc : colors) {
			cc.draw(canvas, paint, rect, colorIndex == selectedIndex);
			if(++colorIndex % columns != 0) {
				rect.left += cellWidth;
				rect.right = rect.left + cellWidth;
			}
			else {
				rect.left = 0;
				rect.top += cellHeight;
				rect.right = rect.left + cellWidth;
				rect.bottom = rect.top + cellHeight;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


		int desiredWidth = 0;
		int desiredHeight = 0;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);


		//Measure Width
		if (widthMode == MeasureSpec.EXACTLY){
			//Must be this size
			desiredWidth = widthSize;
		} else if (widthMode == MeasureSpec.UNSPECIFIED){
			//Can be whatever you want
			desiredWidth = DEFAULT_SIZE;
		} else if (widthMode == MeasureSpec.AT_MOST){
			//Can't be bigger than...
			desiredWidth = widthSize;
		}

		//Measure Height
		if (heightMode == MeasureSpec.EXACTLY){
			//Must be this size
			desiredHeight = heightSize;
		} else if (heightMode == MeasureSpec.UNSPECIFIED){
			//Can be whatever you want
			desiredHeight = DEFAULT_SIZE;
		} else if (heightMode == MeasureSpec.AT_MOST){
			//Can't be bigger than...
			desiredHeight = heightSize;
		}

		// EXACTLY and AT_MOST both take the offered size in full, and UNSPECIFIED uses
		// DEFAULT_SIZE, so a parent with no limit gets a 100 by 100 view.
		setMeasuredDimension(desiredWidth, desiredHeight);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Cell sizes use integer division, so leftover pixels stay empty at the right and bottom
		// edges: a 103 pixel wide grid with 4 columns has 25 pixel cells and 3 spare pixels.
		getDrawingRect(drawingRect);
		cellWidth = drawingRect.width() / columns;
		cellHeight = drawingRect.height() / rows;
		invalidate();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			selectAt(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			selectAt(x, y);
			invalidate();
			break;
		}
		// Returning true for every event keeps move events coming after the down, so dragging
		// moves the selection.
		return true;
	}

	public void setSelectedColor(int color, boolean hasColor) {
		// Without a color the first cell is selected, which in the default palette is the no-color
		// entry. With a color, for example (Color.RED, true), the search selects index 6.
		if(hasColor) {
			selectedIndex = -1;
			// stops at the first matching cell; without a match the last cell is selected
			for(ColorCell cc: colors) {
				selectedIndex++;
				if(cc.hasColor && cc.color == color) {
					return;
				}
			}
		}
		else {
			selectedIndex = 0;
		}
		
	}
}
