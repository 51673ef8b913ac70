/*
 * Toolbar container that fades in and out over 500 ms and swallows touches so they do not reach
 * the views behind it. Its content comes from a layout id in its XML attributes and from
 * addLayout.
 */
package com.lanrobex.office.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.lanrobex.office.res.main.StyleableRes;

public class PopupToolbar extends LinearLayout {
    public PopupToolbar(Context context) {
        this(context, null);
    }

    public PopupToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        // Index 0 of the styleable set is read as a layout id; zero means none, so nothing is
        // inflated.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableRes.styleableAttrs);
        int id = attributes.getResourceId(0, 0);
        attributes.recycle();
        if (id != 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(id, this, true);
        }
    }

    private void fade(int visibility, float start, float end) {
        AlphaAnimation fade = new AlphaAnimation(start, end);
        fade.setDuration(500);
        this.startAnimation(fade);
        setVisibility(visibility);
    }

    public void hide() {
        fade(GONE, 1, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, including taps on empty toolbar space.
        return true;
    }

    public void addLayout(int layout) {
        LayoutInflater controlsInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        controlsInflater.inflate(layout, this, true);
    }

    public void show() {
        fade(VISIBLE, 0, 1);
    }
}
