/*
 * Draws a round color swatch button: a disc of the selected color, or a light disc with an X when
 * nothing is selected, framed by a radial ring gradient that switches to highlighted stops while
 * pressed. Touch handling tracks whether the finger is over the view and calls the protected
 * onClick hook on release inside it; the subclasses shown override that hook to open a picker. The
 * ring gradients depend on the view width, so they are rebuilt on each size change. The measured
 * size comes from the default font's line spacing rather than from the parent.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSelectorBase extends View {
    /**
     * Scratch rectangle, refreshed from getDrawingRect before each use.
     */
    protected Rect bounds = new Rect();

    protected Paint strokePaint = new Paint();

    protected Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    protected Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    protected TextPaint textPaint = new TextPaint();

    protected int selectedColor;

    protected boolean hasSelection;
    
    protected boolean pressed = false;
    
    protected boolean changed = false;

    /**
     * Four evenly spaced stops over the ring radius. The inner two are transparent, so the swatch
     * beneath shows through near the centre, and the outer two form the grey frame. pressedColors
     * has the same layout.
     */
    protected final int[] normalColors = new int[] { 0x00000000, 0x00000000, 0xffd5d5d5, 0xff919191 };

    protected final int[] pressedColors = new int[] { 0x00000000, 0x00000000, 0xfffae18a, 0xfffec500 };

    /**
     * The int cast applies before the multiply, so a font spacing of 18.75 gives 18 * 3 = 54
     * pixels.
     */
    private int measureSize() {
        textPaint.setTypeface(Typeface.DEFAULT);
        
        return (int)textPaint.getFontSpacing()*3;
    }
    
    private void init() {
        strokePaint.setFlags(0);

        strokePaint.setShader(null);

        selectedColor = 0xFFFFFFFF;

        hasSelection = false;

        updateGradients();
    }

    /**
     * The ring radius is 2/5 of the width, and onDraw sizes the swatch under it at 7/25. Example:
     * width 100 gives a swatch of radius 28 and a ring of radius 40 whose gradient stays
     * transparent out to about 13 pixels. A zero width keeps the previous shaders, since
     * RadialGradient requires a positive radius.
     */
    private void updateGradients() {

        this.getDrawingRect(bounds);

        int x = (bounds.left + bounds.right) / 2;

        int y = (bounds.top + bounds.bottom) / 2;

        int radius = 2 * bounds.width() / 5;

        if (radius > 0) {

            RadialGradient gradient = new RadialGradient(x, y, radius, normalColors, null, Shader.TileMode.CLAMP);

            fillPaint.setShader(gradient);

            fillPaint.setStyle(Paint.Style.FILL);
            
            RadialGradient gradient2 = new RadialGradient(x, y, radius, pressedColors, null, Shader.TileMode.CLAMP);

            pressedPaint.setShader(gradient2);

            pressedPaint.setStyle(Paint.Style.FILL);
        }
    }

    public ColorSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setFocusable(true);
        
        this.setBackgroundColor(0);

        init();
    }

    public int getColor() {
        return selectedColor;
    }
    
    protected void onClick(){
        
    }
    
    public boolean isChanged(){
        return changed;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        this.getDrawingRect(bounds);

        strokePaint.setStyle(Paint.Style.FILL);

        if (hasSelection) {
            strokePaint.setColor(selectedColor);
        } else {
            strokePaint.setColor(0xFFF2F2F2);
        }

        int x = (bounds.left + bounds.right) / 2;

        int y = (bounds.top + bounds.bottom) / 2;

        int r = 7*bounds.width() / 25;

        canvas.drawCircle(x, y, r, strokePaint);

        if (!hasSelection) {
            strokePaint.setStyle(Paint.Style.STROKE);
            
            strokePaint.setColor(0xffd7d7d6);
            
            // p is 4/5 of the swatch radius, so with r = 28 each arm of the X reaches 22 pixels
            // from the centre in both x and y.
            int p = 4 * r/5;
            
            canvas.drawLine(x-p, y-p, x+p, y+p, strokePaint);
            canvas.drawLine(x-p, y+p, x+p, y-p, strokePaint);
        }

        
        r = 2 * bounds.width() / 5;

        
        // The ring is drawn last, over the swatch.
        Paint paint = pressed ? pressedPaint : fillPaint;
        canvas.drawCircle(x, y, r, paint);
    }
    
    /**
     * Losing focus mid-press clears the highlight so the button is not left looking pressed.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect){
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        
        if(!gainFocus){
            pressed = false;
            invalidate();
        }
    }

    /**
     * Ignores the parent's constraints and always asks for a square three default-font lines tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size=measureSize();
        
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateGradients();
        invalidate();
    }

    /**
     * A down outside the view is not consumed, and Android then delivers the rest of that gesture
     * elsewhere. Moves toggle the highlight as the finger leaves or re-enters, and onClick runs
     * only on an up inside the view while still pressed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        boolean handled = false;
        
        int y = (int) event.getY();

        int x = (int) event.getX();

        this.getDrawingRect(bounds);
        switch (action) {
        case MotionEvent.ACTION_DOWN:

            if (bounds.contains(x, y)) {
                pressed = true;
                invalidate();
                handled = true;
            }
            
            break;
        case MotionEvent.ACTION_MOVE:
            if(!bounds.contains(x, y) &&pressed){
                pressed = false;
                invalidate();
            } else if(bounds.contains(x, y) &&!pressed){
                pressed = true;
                invalidate();
            }
            handled = true;
            break;
        case MotionEvent.ACTION_UP:
            if (bounds.contains(x, y) && pressed) {
                onClick();
            }
            pressed = false;
            invalidate();
            handled = true;
            break;
        
        }
        return handled;
    }

    /**
     * Also marks a selection as present, which replaces the crossed-out empty look; it does not
     * set changed.
     */
    public void setColor(int color) {
        selectedColor = color;
        hasSelection = true;
        invalidate();
    }
}
