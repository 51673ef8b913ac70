/*
 * Steps the font panel's size spinner down one entry per click, and stays at index 0 when the
 * smallest size is already selected.
 */
package com.lanrobex.office.excel;

import android.view.View;

class FontSizeDownListener implements View.OnClickListener {
    final FontPanel panel;

    FontSizeDownListener(FontPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        int index = panel.sizeSpinner.getSelectedItemPosition();
        panel.sizeSpinner.setSelection(index > 0 ? index - 1 : index);
    }
}
