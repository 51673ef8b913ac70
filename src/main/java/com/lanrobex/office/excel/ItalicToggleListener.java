/*
 * Flips the font panel's italic button on each click, and clears the plain button when italic
 * turns on; applyToCell later reads these states.
 */
package com.lanrobex.office.excel;

import android.view.View;

class ItalicToggleListener implements View.OnClickListener {
    final FontPanel panel;

    ItalicToggleListener(FontPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.italicButton.isSelected()) {
            panel.italicButton.setSelected(false);
        } else {
            panel.italicButton.setSelected(true);
            panel.plainButton.setSelected(false);
        }
    }
}
