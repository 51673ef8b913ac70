/*
 * A three-option dialog that inflates a layout with three buttons, reports the pressed button to
 * an OptionSelectedListener as 0, 1 or 2, and then dismisses itself. create() makes the dialog its
 * own dismiss listener, and onDismiss then empties the owning WordEditor's dialogStack.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class ActionChoiceDialog extends MessageDialog {
    /**
     * This must be a WordEditor, because onDismiss casts it without a check.
     */
    Context ownerContext;
    private OptionSelectedListener listener;

    public ActionChoiceDialog(Context ctx, OptionSelectedListener okListener) {
        super(ctx);
        this.ownerContext = ctx;
        this.listener = okListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((WordEditor) ownerContext).dialogStack.clear();
    }

    /**
     * Registering the dialog as its own dismiss listener here is what makes onDismiss run. A
     * dialog built with the constructor alone leaves dialogStack untouched when it closes.
     */
    public static ActionChoiceDialog create(Context ctx,
                                            OptionSelectedListener l) {
        ActionChoiceDialog dialog = new ActionChoiceDialog(ctx, l);
        dialog.setOnDismissListener(dialog);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();

        setTitle(StringIds.actionChoiceTitle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View innerView = inflater.inflate(LayoutIds.actionChoiceDialog, null);
        setContentView(innerView);
        super.onCreate(savedInstanceState);
        // Lookups go through innerView, so all three ids must exist in the actionChoiceDialog
        // layout; if one is missing, findViewById returns null and setOnClickListener throws.
        Button button = (Button) innerView.findViewById(WordIds.firstOptionButton);
        button.setOnClickListener(this);
        button = (Button) innerView.findViewById(WordIds.thirdOptionButton);
        button.setOnClickListener(this);
        button = (Button) innerView.findViewById(WordIds.secondOptionButton);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids map to 0, 1 and 2 in first, second, third order, whatever order the buttons were
        // wired in. Any other id reports nothing but still dismisses.
        if (view.getId() == WordIds.firstOptionButton) {
            listener.onOptionSelected(0);
        } else if (view.getId() == WordIds.secondOptionButton) {
            listener.onOptionSelected(1);
        } else if (view.getId() == WordIds.thirdOptionButton) {
            listener.onOptionSelected(2);
        }

        dismiss();
    }
}
