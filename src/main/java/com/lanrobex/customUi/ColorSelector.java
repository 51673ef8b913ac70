/*
 * A round color button that opens the color-wheel dialog when tapped, then stores, redraws and
 * fires a click for the color the dialog reports.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.util.AttributeSet;

public class ColorSelector extends ColorSelectorBase implements ColorSelectedListener {
    private ColorPickerDialog colorDialog = null;
    
    public ColorSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        hasSelection = true;
        
        // selectedColor still holds the white set by the base constructor at this point, so the
        // dialog is seeded with white.
        colorDialog = ColorPickerDialog.create(context, selectedColor, this);    
    }
      
    @Override
    public void onColorSelected(int color){
        selectedColor = color;
        changed = true;
        invalidate();
        
        performClick();
    }

    @Override
    protected void onClick() {
        colorDialog.show();
    }
}
