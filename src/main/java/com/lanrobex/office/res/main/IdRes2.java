package com.lanrobex.office.res.main;

import com.dydstud.docs.R;

/**
 * View ids read through this holder.
 */
public final class IdRes2 {
    public static final int colorPicker = R.id.colorPicker;
    public static final int simpleColorPicker = R.id.simpleColorPicker;
    public static final int simpleColorPickerEx = R.id.simpleColorPickerEx;
    public static final int moreColorsButton = R.id.moreColorsButton;

    public static final int errorText = com.dydstud.docs.R.id.errorText;
}
