/*
 * Copies the pattern picked in PanelSink's built-in spinner into its format input, skipping the
 * blank first entry; PanelSink attaches it only while the custom category is shown.
 */
package com.lanrobex.office.excel;

import android.view.View;

class BuiltInFormatListener implements
        android.widget.AdapterView.OnItemSelectedListener
{

    final PanelSink panel;

    BuiltInFormatListener(PanelSink panelSink)
    {
        this.panel = panelSink;
    }

    public void onItemSelected(android.widget.AdapterView adapterview, View view,
            int i, long l)
    {
        String s = (String)panel.builtInFormatSpinner().getSelectedItem();
        if(s.length() > 0)
            panel.formatInput().setText(s);
    }

    public void onNothingSelected(android.widget.AdapterView adapterview)
    {
    }
}
