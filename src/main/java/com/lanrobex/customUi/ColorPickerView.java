/*
 * Draws a circular color wheel and reports the color under the user's finger. A sweep gradient of
 * hues runs around the circle, with a radial light-to-dark gradient painted on top. A touch is
 * turned into coordinates relative to the centre: the angle picks a point on the hue sweep, the
 * distance picks a point on the radial ramp, and computeColor blends the two the way the top layer
 * is painted over the bottom one. The measured size sets the centre and radius that drawing and
 * color lookup share, so the shaders are rebuilt whenever the size changes. The picked color is
 * kept in selectedColor and shown in a small indicator circle.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    /**
     * Nine evenly spaced hue stops around the wheel, starting at the positive x axis. The first
     * and last stops are the same, so the sweep closes without a seam.
     */
    private final int[] sweepColors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00,
            0xFFFFFFFF, 0xFF000000, 0xFFFF0000 };

    /**
     * Seven evenly spaced stops from the centre to the rim. colorAtRadius indexes this same array,
     * so the picked color matches what is drawn.
     */
    private final int[] radialColors = new int[] { 0xffffffff, 0xffffffff, 0x88ffffff, 0x00ffffff, 0x00000000, 0x88000000,
            0xcc000000 };

    private Paint radialPaint;

    private Paint sweepPaint;

    private Paint indicatorPaint;

    private static final int STROKE_WIDTH = 5;

    private static final int INDICATOR_RADIUS = 20;

    private static final int DEFAULT_RADIUS = 130;

    private static final float PI_APPROX = 3.141593f;

    private Rect drawingRect = new Rect();

    /**
     * Wheel radius and centre in pixels. The defaults hold only until onSizeChanged supplies the
     * real size.
     */
    private int radius = DEFAULT_RADIUS;

    private int centerX = DEFAULT_RADIUS;

    private int centerY = DEFAULT_RADIUS;

    private int selectedColor;

    public ColorPickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints(0);
        setFocusable(true);
    }

    public ColorPickerView(final Context context, final int currentColor) {
        super(context);
        initPaints(currentColor);
        setFocusable(true);
    }

    /**
     * Linear step between two channel values, rounded. Progress 0 gives start and 1 gives end; 0.5
     * between 0 and 255 gives 128.
     */
    private int interpolate(final int start, final int end, final float progress) {
        return start + Math.round((end - start) * progress);
    }

    /**
     * x and y are relative to the wheel centre, with y growing downward, so atan2 grows clockwise,
     * the same direction the SweepGradient runs.
     */
    private void updateColorAt(final float x, final float y) {
        float angle = (float) Math.atan2(y, x);

        // need to turn angle [-PI ... PI] into unit [0....1]
        float fractDegrees = angle / 6.283185F;
        // Example: a touch straight above the centre gives an angle of -PI/2 and a fraction of
        // -0.25, which is shifted to 0.75.
        float outerColorPos = fractDegrees < 0 ? fractDegrees + 1.0f : fractDegrees;
        double centerRadius = Math.sqrt(x * x + y * y);
        selectedColor = computeColor(sweepColors, outerColorPos, centerRadius);
        indicatorPaint.setColor(selectedColor);
    }

    /**
     * Returns the radial overlay's color at distance r by splitting the radius into six equal
     * bands, as the RadialGradient does. Example with radius 130: r = 65 gives colorPos 3.0, so
     * radialColors[3] is used unblended. An r at or beyond the radius gives colorPos 6 or more and
     * falls into the opaque black branch.
     */
    private int colorAtRadius(final double r) {
        float interval = (float) radialColors.length - 1;

        float colorPos = (float) (r / ((double) radius / interval));
        
        int startIndex = (int) (colorPos);
        float distanceToNext = colorPos - startIndex;
        
        int colorHere = 0;

        if (startIndex < radialColors.length - 1) {
            int col0 = radialColors[startIndex];
            int col1 = radialColors[startIndex + 1];

            int ca = interpolate(Color.alpha(col0), Color.alpha(col1), distanceToNext);
            int cr = interpolate(Color.red(col0), Color.red(col1), distanceToNext);
            int cg = interpolate(Color.green(col0), Color.green(col1), distanceToNext);
            int cb = interpolate(Color.blue(col0), Color.blue(col1), distanceToNext);

            colorHere = Color.argb(ca, cr, cg, cb);
        } else {
            // out of range
            colorHere = 0xFF000000;
        }
        return colorHere;
    }

    /**
     * The gradients are centred on (0,0) because onDraw translates the canvas to the view centre
     * before drawing. The radial gradient starts with the default radius and is rebuilt by
     * updateShaders once the real size is known.
     */
    private void initPaints(final int currentColor) {

        SweepGradient sweepGradient = new SweepGradient(0, 0, sweepColors, null);

        sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        sweepPaint.setShader(sweepGradient);

        sweepPaint.setStyle(Paint.Style.FILL);

        radialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RadialGradient gradient = new RadialGradient(0, 0, radius, radialColors, null, Shader.TileMode.CLAMP);

        radialPaint.setShader(gradient);

        radialPaint.setStyle(Paint.Style.FILL);

        selectedColor = currentColor;

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        indicatorPaint.setColor(selectedColor);

        indicatorPaint.setStrokeWidth(STROKE_WIDTH);

        this.getDrawingRect(drawingRect);
    }

    /**
     * Picks the hue at position (0 to 1) along colors. It then lays the radial overlay color for
     * distance r over that hue, weighted by the overlay's alpha as src-over painting does, so the
     * result is always opaque. Positions at or below 0 use the first stop, and positions at or
     * above 1 use the last.
     */
    private int computeColor(final int[] colors, final float position, final double r) {
        int startIndex;

        int endIndex;

        float distanceToNext;

        float colorHere;

        if (position > 0) {
            if (position < 1) {
                float interval = (float) colors.length - 1;
                // Example: position 0.25 with nine stops gives colorPos 2.0, so stop 2 is used
                // with no blend toward stop 3.
                float colorPos = interval * position;
                startIndex = (int) (colorPos);
                endIndex = startIndex + 1;
                distanceToNext = colorPos - startIndex;
            } else {
                startIndex = colors.length - 1;
                endIndex = startIndex;
                distanceToNext = 0;
            }
        } else {
            startIndex = 0;
            endIndex = startIndex;
            distanceToNext = 0;
        }
        float col0 = colors[startIndex];

        int col1 = colors[endIndex];

        int ca = interpolate(Color.alpha((int) col0), Color.alpha(col1), distanceToNext);
        int cr = interpolate(Color.red((int) col0), Color.red(col1), distanceToNext);
        int cg = interpolate(Color.green((int) col0), Color.green(col1), distanceToNext);
        int cb = interpolate(Color.blue((int) col0), Color.blue(col1), distanceToNext);

        colorHere = Color.argb(ca, cr, cg, cb);

        // At the centre the overlay is opaque white, so dp is 1 and the result is white. Past the
        // rim the overlay is opaque black, so the result is black.
        int innerColor = colorAtRadius(r);
        float dp = (float) Color.alpha(innerColor) / (float) 0xff;
        ca = 0xff;
        cr = interpolate(Color.red((int) colorHere), Color.red(innerColor), dp);
        cg = interpolate(Color.green((int) colorHere), Color.green(innerColor), dp);
        cb = interpolate(Color.blue((int) colorHere), Color.blue(innerColor), dp);
        return Color.argb(ca, cr, cg, cb);
    }

    /**
     * Called after a size change so the radial gradient's radius follows the new radius. The sweep
     * gradient has no radius but is rebuilt the same way.
     */
    private void updateShaders() {
        SweepGradient sweepGradient = new SweepGradient(0, 0, sweepColors, null);

        sweepPaint.setShader(sweepGradient);

        sweepPaint.setStyle(Paint.Style.FILL);

        RadialGradient gradient = new RadialGradient(0, 0, radius, radialColors, null, Shader.TileMode.CLAMP);

        radialPaint.setShader(gradient);

        radialPaint.setStyle(Paint.Style.FILL);
    }

    public int getColor() {
        return selectedColor;
    }

    /**
     * Draws in the order computeColor assumes: the hue disc first, then the radial overlay on top.
     */
    @Override
    protected void onDraw(final Canvas canvas) {

        canvas.translate(centerX, centerY);

        canvas.drawCircle(0, 0, radius, sweepPaint);

        canvas.drawCircle(0, 0, radius, radialPaint);

        // After the translate, these offsets put the indicator at view point (25, 25), filled with
        // the selected color.
        canvas.drawCircle(25 - centerX, 25 - centerY, INDICATOR_RADIUS, indicatorPaint);
    }

    /**
     * With no constraint the view asks for 260 by 285 pixels. Otherwise it takes the whole size
     * the parent offers, for AT_MOST as well as EXACTLY.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int preferredWidth = 0;

        int preferredHeight = 0;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        switch (widthMode) {
        case MeasureSpec.UNSPECIFIED:
            // Parent has imposed no constraint on the child.
            preferredWidth = 2 * DEFAULT_RADIUS;
            break;
        case MeasureSpec.AT_MOST:
            // Parent has imposed a maximum size on the child.
            preferredWidth = MeasureSpec.getSize(widthMeasureSpec);
            break;
        case MeasureSpec.EXACTLY:
            // Parent has imposed an exact size on the child.
            preferredWidth = MeasureSpec.getSize(widthMeasureSpec);

            break;
        }

        switch (heightMode) {
        case MeasureSpec.UNSPECIFIED:
            // Parent has imposed no constraint on the child.
            preferredHeight = 285;
            break;
        case MeasureSpec.AT_MOST:
            // Parent has imposed a maximum size on the child.
            preferredHeight = MeasureSpec.getSize(heightMeasureSpec);
            break;
        case MeasureSpec.EXACTLY:
            // Parent has imposed an exact size on the child.
            preferredHeight = MeasureSpec.getSize(heightMeasureSpec);

            break;

        }
        setMeasuredDimension(preferredWidth, preferredHeight);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        centerX = w /2;

        centerY = h /2;

        radius = Math.min(w, h) / 2;

        this.getDrawingRect(drawingRect);

        updateShaders();

        invalidate();
    }

    /**
     * Returns true for every event so the view keeps receiving the whole gesture. Down and move
     * both re-pick the color, while up or cancel leave the last pick in place. Touches outside the
     * circle are not clamped, so they pick black.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final float x = event.getX() - centerX;

        final float y = event.getY() - centerY;

        int action = event.getAction();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            updateColorAt(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            updateColorAt(x, y);
            invalidate();
        }

        return true;

    }

    /**
     * Changes only the indicator and what getColor returns; no wheel position is derived from the
     * color.
     */
    public void setColor(final int currentColor) {
        selectedColor = currentColor;
        indicatorPaint.setColor(selectedColor);
        invalidate();
    }

}
