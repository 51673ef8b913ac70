/*
 * Shows a fixed 4 by 4 grid of color swatches and tracks which one the user touches. It exposes
 * that cell's color and whether it is a real color or the empty cell. Cell size is the view size
 * divided evenly by the column and row counts and is recomputed on each size change. Drawing walks
 * the cells in row order, and touch and selectColor both resolve to an index into the same cells
 * array, with -1 meaning nothing is selected.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleColorPickerView extends View {

    private static final int DEFAULT_SIZE=100;
    
    /**
     * Example with 50-pixel cells: a touch at (130, 60) gives row 1, column 2 and index 6. Touches
     * right of the last column or below the last row leave the selection unchanged.
     */
    private void selectCell(float x, float y){
        int row=(int)(y/cellHeight);
        int col=(int)(x/cellWidth);
        
        int index=row*rows+col;
        
        if(col>=0 && col<columns && index<cells.length)
            selectedIndex=index;        
    }
    
    /**
     * Runs in the constructor before layout, while the drawing rect is still empty, so both cell
     * sizes stay 0 until onSizeChanged sets them.
     */
    private void initPaint(){
        paint = new Paint(); 
        paint.setShader(null);
        
        this.getDrawingRect(bounds);
        
        cellWidth=bounds.width()/columns;
        cellHeight=bounds.height()/rows;        
    }
    
    /**
     * The initialisers for cells, rows and columns run before this body, so onInit can already use
     * them.
     */
    public SimpleColorPickerView(Context context, int currentColor) {
        super(context);
        onInit();
        initPaint();
        setFocusable(true);
    }

    public SimpleColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInit();
        initPaint();
        setFocusable(true);
    }
    
    private Rect bounds=new Rect();
    
    private Paint paint;
    private int selectedIndex=-1;
    private int cellWidth;
    private int cellHeight;
    
    protected int rows=4;
    protected int columns=4;
    /**
     * Sixteen cells, one per grid position in row order. The first holds no color and is what a
     * no-color selection picks.
     */
    protected ColorSwatch cells[]={
            new ColorSwatch(0x00000000, false),
            new ColorSwatch(0xFFFFFF00, true),
            new ColorSwatch(0xFF00FF00, true),
            new ColorSwatch(0xFF00FFFF, true),
            new ColorSwatch(0xFFFF00FF, true),
            new ColorSwatch(0xFF0000FF, true),
            new ColorSwatch(0xFFFF0000, true),
            new ColorSwatch(0xFF000080, true),
            new ColorSwatch(0xFF008080, true),
            new ColorSwatch(0xFF008000, true),
            new ColorSwatch(0xFF800080, true),
            new ColorSwatch(0xFF800000, true),
            new ColorSwatch(0xFF808000, true),
            new ColorSwatch(0xFF808080, true),
            new ColorSwatch(0xFFC0C0C0, true),
            new ColorSwatch(0xFF000000, true)};
    
    /**
     * Hook called from both constructors before the cell sizes are computed; it is empty here.
     */
    protected void onInit(){
    }
    
    /**
     * With nothing selected this returns opaque white.
     */
    public int getSelectedColor(){
        return selectedIndex>=0?cells[selectedIndex].color : 0xFFFFFFFF;
    }

    /**
     * Returns false both for the empty cell and when nothing is selected.
     */
    public boolean isSelectedOpaque(){
        return selectedIndex>=0?cells[selectedIndex].hasColor : false;
    }
    
    /**
     * Integer cell sizes can leave a strip unused at the right and bottom; for example, width 102
     * gives 25-pixel cells covering 100 pixels.
     */
    @Override
    protected void onDraw(Canvas canvas){
        Rect rc=new Rect();
        
        rc.left=0;
        rc.top=0;
        rc.right=rc.left+cellWidth;
        rc.bottom=rc.top+cellHeight;
        
        for(int i=0; i<cells.length; ++i){
            boolean selected=(i==selectedIndex);
            cells[i].draw(canvas, paint, rc, selected);
            
            // After every columns-th cell, rc returns to the left edge one row down; otherwise it
            // moves one cell to the right.
            if((i+1)%columns==0){
                rc.left=0;
                rc.top+=cellHeight;
                
                rc.right=rc.left+cellWidth;
                rc.bottom=rc.top+cellHeight;
            } else {
                rc.left+=cellWidth;
                rc.right=rc.left+cellWidth;
            }
        }
    }

    /**
     * With no constraint each side asks for DEFAULT_SIZE; otherwise the full offered size is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        int preferredWidth=0;
        int preferredHeight=0;
        
        switch (widthMode) {
        case MeasureSpec.UNSPECIFIED:
            // Parent has imposed no constraint on the child.
            preferredWidth = DEFAULT_SIZE;
            break;
        case MeasureSpec.AT_MOST:
            // Parent has imposed a maximum size on the child.
            preferredWidth = widthSize;
            break;
        case MeasureSpec.EXACTLY:
            // Parent has imposed an exact size on the child.
            preferredWidth = widthSize;

            break;
        }
        
        switch (heightMode) {
        case MeasureSpec.UNSPECIFIED:
            // Parent has imposed no constraint on the child.
            preferredHeight = DEFAULT_SIZE;
            break;
        case MeasureSpec.AT_MOST:
            // Parent has imposed a maximum size on the child.
            preferredHeight = heightSize;
            break;
        case MeasureSpec.EXACTLY:
            // Parent has imposed an exact size on the child.
            preferredHeight = heightSize;
            break;
            
        }
        
        setMeasuredDimension(preferredWidth, preferredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.getDrawingRect(bounds);
        
        cellWidth=bounds.width()/columns;
        cellHeight=bounds.height()/rows;
        
        invalidate();
    }

    /**
     * Always returns true so moves keep arriving, and dragging re-selects the cell under the
     * finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();

        float y = event.getY();

        int action = event.getAction();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            selectCell(x, y);

            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            selectCell(x, y);
            invalidate();
        }
        return true;
    }

    public void selectColor(int color, boolean hasColor){
        // A request for no color selects the first cell that has no color.
        if(hasColor==false)
        {
            // Stays -1 if every cell has a color.
            selectedIndex=-1;
            for(int i=0; i<cells.length; ++i){
                if(!cells[i].hasColor){
                    selectedIndex=i;
                    break;
                }
            }
            return;
        }
            
        // A color must match a colored cell's ARGB value exactly, or the selection becomes -1. If
        // two cells share a color, the first match wins.
        selectedIndex=-1;
        
        for(int i=0; i<cells.length; ++i){
            if(!cells[i].hasColor)
                continue;
            
            if(color==cells[i].color){
                selectedIndex=i;
                break;
            }
        }
    }
}
