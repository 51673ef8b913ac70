/*
 * Spinner listener that stores the selected position under the "to" key of the given
 * SharedPreferences, and writes 9 instead when the selection is cleared.
 */
package com.lanrobex.office.word;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class PreferenceSpinnerListener implements AdapterView.OnItemSelectedListener
{
    private final SharedPreferences preferences;
    final TranslateDialog host;

    PreferenceSpinnerListener(final TranslateDialog host, final SharedPreferences preferences)
    {
        this.host = host;
        this.preferences = preferences;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // commit() writes synchronously on the calling thread, so each selection change waits
        // until the value is stored.
        preferences.edit().putInt("to", position).commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        preferences.edit().putInt("to", 9).commit();
    }
}
