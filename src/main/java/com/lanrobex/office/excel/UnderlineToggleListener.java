/*
 * Flips the font panel's underline button on each click, and clears the plain button when
 * underline turns on; applyToCell later reads these states.
 */
package com.lanrobex.office.excel;

import android.view.View;

class UnderlineToggleListener implements View.OnClickListener {
    final FontPanel panel;

    UnderlineToggleListener(FontPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.underlineButton.isSelected()) {
            panel.underlineButton.setSelected(false);
        } else {
            panel.underlineButton.setSelected(true);
            panel.plainButton.setSelected(false);
        }
    }
}
