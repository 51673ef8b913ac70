/*
 * An EditText that keeps Enter and D-pad centre key-downs away from its own handling and can
 * report them as consumed.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class HandleEnterEditText extends EditText {
    boolean enterBlocked = false;
    
    public HandleEnterEditText(Context context) {
        super(context);
    }
    
    public HandleEnterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Attaches an EnterKeyListener bound to this field.
     */
    public void setEnterListener() {
        setOnKeyListener(new EnterKeyListener(this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These keys never reach EditText's own key handling. They are reported as consumed only
        // after blockEnter has been called.
        if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
            return enterBlocked;

        return super.onKeyDown(keyCode, event);
    }
    
    public void blockEnter(){
        enterBlocked = true;
    }
}
