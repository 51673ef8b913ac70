/*
 * Flips the font panel's bold button on each click, and clears the plain button when bold turns
 * on; applyToCell later reads these states.
 */
package com.lanrobex.office.excel;

import android.view.View;

class BoldToggleListener implements View.OnClickListener {
    final FontPanel panel;

    BoldToggleListener(FontPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.boldButton.isSelected()) {
            panel.boldButton.setSelected(false);
        } else {
            panel.boldButton.setSelected(true);
            panel.plainButton.setSelected(false);
        }
    }
}
