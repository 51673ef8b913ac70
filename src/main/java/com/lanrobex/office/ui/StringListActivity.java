/*
 * Base activity listing strings in a ListView: subclasses supply string resource ids through
 * getItemIds, each id is resolved with getString, and a click listener is attached for selection.
 */
package com.lanrobex.office.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanrobex.ui.support.WindowUtils;
import com.lanrobex.office.word.LayoutIds;
import com.lanrobex.office.word.WordIds;

public abstract class StringListActivity extends Activity {
    /**
     * Kept in row order, so row i shows getString(itemIds[i]).
     */
    int[] itemIds;

    protected abstract int[] getItemIds();
    protected abstract void onItemSelected(int which);

    protected ListView getListView() {
        return (ListView) findViewById(WordIds.stringList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getListView, which looks the list up by id.
        setContentView(LayoutIds.stringListLayout);
        WindowUtils.setSoftInputAdjustResize(getWindow());
        itemIds = getItemIds();
        String[] items = new String[itemIds.length];
        for (int i = 0; i < items.length; i++)
            items[i] = getString(itemIds[i]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, LayoutIds.stringListItem, WordIds.stringListItemText, items);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(new StringItemClickListener(this));
    }
}
