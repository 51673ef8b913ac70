/*
 * Steps the font panel's size spinner up one entry per click; at the last index, "72", it
 * reselects the same entry.
 */
package com.lanrobex.office.excel;

import android.view.View;

class FontSizeUpListener implements View.OnClickListener {
    final FontPanel panel;

    FontSizeUpListener(FontPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        int index = panel.sizeSpinner.getSelectedItemPosition();
        if (index < FontPanel.fontSizes.length - 1) {
            index += 1;
        }
        panel.sizeSpinner.setSelection(index);
    }
}
