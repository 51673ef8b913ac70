/*
 * Dialog click listener that gathers the items behind every checked row of an AlertDialog's list
 * and applies them together through editorCore.applyAll.
 */
package com.lanrobex.office.word;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.Collection;

class MultiChoiceClickListener implements DialogInterface.OnClickListener
{
    final WordEditor editor;
    /**
     * Indexed by list position: row n of the dialog must show choices[n].
     */
    private final DocumentEntry[]          choices;

    MultiChoiceClickListener(WordEditor editor, DocumentEntry choices[])
    {
        this.editor = editor;
        this.choices = choices;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        SparseBooleanArray sparsebooleanarray = ((AlertDialog) dialoginterface).getListView()
                .getCheckedItemPositions();
        ArrayList arraylist = null;
        int checked = sparsebooleanarray.size();
        // The array can hold positions marked false, so each value is tested. For example,
        // {0:true, 2:false, 3:true} adds the items of choices[0] and choices[3].
        for (int j = 0; j < checked; j++)
            if (sparsebooleanarray.valueAt(j))
            {
                // The capacity checked - j is an upper bound on the entries still to come.
                if (arraylist == null)
                    arraylist = new ArrayList(checked - j);
                DocumentEntry entry = choices[sparsebooleanarray.keyAt(j)];
                arraylist.add(entry.getItem());
            }

        // When nothing is checked, the list stays null and applyAll is not called.
        if (arraylist != null)
        {
            editor.getEditorView().editorCore.applyAll((Collection) arraylist);
        }
    }
}
