/*
 * Click listener that reads the stored "to" and "from" indices, each defaulting to 9, and applies
 * them crosswise. With stored to=3 and from=5, fromSpinner ends at 3 and toSpinner at 5.
 */
package com.lanrobex.office.word;

import android.content.SharedPreferences;
import android.view.View;

class RestoreSelectionClickListener implements View.OnClickListener
{
    private final SharedPreferences preferences;
    final TranslateDialog host;

    RestoreSelectionClickListener(final TranslateDialog host, final SharedPreferences preferences)
    {
        this.host = host;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View view)
    {
        int toIndex = preferences.getInt("to", 9);
        int fromIndex = preferences.getInt("from", 9);

        host.fromSpinner.setSelection(toIndex, true);
        host.toSpinner.setSelection(fromIndex, true);
    }
}
