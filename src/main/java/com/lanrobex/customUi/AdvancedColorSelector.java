/*
 * A round color button that, when tapped, opens a swatch-picker dialog and takes the color the
 * dialog reports back as its selection. It then redraws and fires its click notification.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.util.AttributeSet;

public class AdvancedColorSelector extends ColorSelectorBase implements ColorSelectedListener {
    private SimpleColorPickerDialog colorDialog = null;
    
    public AdvancedColorSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        hasSelection = true;
        
        colorDialog = SimpleColorPickerDialog.create(context, this);    
    }
      
    @Override
    public void onColorSelected(int color){
        selectedColor = color;
        changed = true;
        invalidate();
        
        // Runs after the new color is stored, so any OnClickListener registered on the view can
        // read it through getColor.
        performClick();
    }

    @Override
    protected void onClick() {
        colorDialog.show();
    }
}
