/*
 * Toggles the font panel's plain button. Turning it on clears bold, italic and underline, so
 * applyToCell builds a font with none of them. Turning it off restores nothing.
 */
package com.lanrobex.office.excel;

import android.view.View;

class PlainToggleListener implements View.OnClickListener {
    final FontPanel panel;

    PlainToggleListener(FontPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.plainButton.isSelected()) {
            panel.plainButton.setSelected(false);
        } else {
            panel.plainButton.setSelected(true);
            panel.boldButton.setSelected(false);
            panel.underlineButton.setSelected(false);
            panel.italicButton.setSelected(false);
        }
    }
}
