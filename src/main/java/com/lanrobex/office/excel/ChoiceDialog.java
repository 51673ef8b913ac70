/*
 * Shows a titled list dialog with three option labels and reports the user's pick to a
 * ChoiceCallback. The dialog is built once in the constructor and appears only when show() is
 * called; tapping row 0, 1 or 2 calls the matching option method, while cancelling the dialog
 * calls onCancel.
 */
package com.lanrobex.office.excel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class ChoiceDialog
        implements android.content.DialogInterface.OnCancelListener,
        android.content.DialogInterface.OnClickListener
{

    ChoiceCallback callback;
    AlertDialog dialog;

    public ChoiceDialog(Context context, ChoiceCallback choicecallback)
    {
        // Label order fixes which callback each row triggers in onClick.
        String as[] = {
            context.getString(Strings.FIRST_OPTION_LABEL),
            context.getString(Strings.SECOND_OPTION_LABEL),
            context.getString(Strings.THIRD_OPTION_LABEL)
        };
        callback = choicecallback;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        ArrayAdapter arrayadapter = new ArrayAdapter(context, Layouts.SPINNER_ITEM, as);
        builder.setAdapter(arrayadapter, this);
        builder.setOnCancelListener(this);
        builder.setTitle(Strings.CHOICE_DIALOG_TITLE);
        dialog = builder.create();
    }

    public void onCancel(DialogInterface dialoginterface)
    {
        callback.onCancel();
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Row indexes follow the label array order; any other index is ignored.
        switch(i)
        {
        case 0:
            callback.onFirstOption();
            break;

        case 1:
            callback.onSecondOption();
            break;

        case 2:
            callback.onThirdOption();
            break;
        }
    }

    public void show()
    {
        dialog.show();
    }
}
