/*
 * Click listener that toggles the editor's panel: when panelShown is set it calls
 * setPanelVisibility(0), and otherwise it calls showPanel.
 */
package com.lanrobex.office.word;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
    final WordEditor editor;

    ToggleClickListener(WordEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public void onClick(View v)
    {
        if (editor.panelShown)
        {
            editor.setPanelVisibility(0);
        }
        else
        {
            editor.showPanel();
        }
    }
}
