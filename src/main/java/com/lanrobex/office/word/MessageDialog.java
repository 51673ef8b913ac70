/*
 * Gathers a title, a message or custom content view, and up to three buttons with click listeners
 * through setters, then builds its whole view in onCreate from an inflated layout. Every setter
 * only stores a field, so the calls must come before the dialog is first created; onCreate reads
 * the fields then, and later changes are not shown. A button with no text is hidden, and a message
 * takes the place of any content view. The button getters return null until onCreate has run, and
 * stay null for hidden buttons.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageDialog extends Dialog implements DialogInterface.OnCancelListener,
    DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener {

    private String titleText;
    private String message;
    private View contentView;

    private String positiveText;
    private String negativeText;
    private String neutralText;

    /**
     * Package-visible, unlike the neutral listener; onCreate attaches a positive or negative click
     * handler only when the matching listener here is non-null.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;

    /**
     * Set only in onCreate, and only for buttons that were given text; otherwise these stay null.
     */
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    
    private Context context;
    
    public Button getPositiveButton() {
        return positiveButton;
    }

    
    public Button getNeutralButton() {
        return neutralButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }
    


    public MessageDialog(Context context) {
        // Uses the dialog theme from DrawableIds2, and keeps the context so the int-taking setters
        // can resolve string resources.
        super(context, DrawableIds2.dialogTheme);
        this.context = context;
    }

    
    @Override
    public void setTitle(int resid) {
        // getText returns a CharSequence that is cast to String, so the resource must be plain,
        // unstyled text; the same holds for every setter that takes a resource id.
        titleText = (String) context.getText(resid);
    }

    public void setTitleText(String text) {
        titleText = text;
    }

    public void setMessage(int resid) {
        message = (String) context.getText(resid);
    }

    public void setMessage(String text) {
        message = text;
    }


    /**
     * Only stores the view, which onCreate places inside the layout's content container; the full
     * dialog view is set through the two-argument overload, which this override does not catch.
     */
    @Override
    public void setContentView(View content) {
        contentView = content;
    }
    
    public View getContentView() {
        return contentView;
    }

    public void setPositiveButton(int resid, DialogInterface.OnClickListener onClickListener) {
        positiveText = (String) context.getText(resid);
        positiveListener = onClickListener;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener onClickListener) {
        positiveText = text;
        positiveListener = onClickListener;
    }

    public void setNegativeButton(int resid, DialogInterface.OnClickListener onClickListener) {
        negativeText = (String) context.getText(resid);
        negativeListener = onClickListener;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener onClickListener) {
        negativeText = text;
        negativeListener = onClickListener;
    }

    public void setNeutralButton(int resid, DialogInterface.OnClickListener onClickListener) {
        neutralText = (String) context.getText(resid);
        neutralListener = onClickListener;
    }

    public void setNeutralButton(String text, DialogInterface.OnClickListener onClickListener) {
        neutralText = text;
        neutralListener = onClickListener;
    }

    // Hook for subclasses; does nothing by default.
    protected void onPrepare() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
    	// Inflated with no parent, so the layout params passed to setContentView below decide its
    	// size.
    	View view = inflater.inflate(LayoutIds.dialogLayout, null);
        
        TextView dialogTitle = (TextView) view
            .findViewById(WordIds.dialogTitle);
        dialogTitle.setText(titleText);
        
        // Example: with only positive and negative text set, the neutral button is set to GONE and
        // takes no space, while a button with text but no listener is shown with no click handler
        // attached here.
        if (positiveText != null) {
            positiveButton = (Button) view
                    .findViewById(WordIds.positiveButton);
            positiveButton.setText(positiveText);
            if (positiveListener != null) {
                ((Button) view.findViewById(WordIds.positiveButton))
                        .setOnClickListener(new PositiveButtonClickListener(
                                this));
            }
        } else {
            view.findViewById(WordIds.positiveButton).setVisibility(
                    View.GONE);
        }

        if (neutralText != null) {
            neutralButton = (Button) view
                    .findViewById(WordIds.neutralButton);
            neutralButton.setText(neutralText);
            // The neutral listener is called with BUTTON_NEUTRAL first, and only then is the same
            // click handed to dismissAction.
            if (neutralListener != null) {
                final View.OnClickListener dismissAction = new DismissClickListener(this);
                ((Button) view.findViewById(WordIds.neutralButton))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                neutralListener.onClick(MessageDialog.this,
                                        DialogInterface.BUTTON_NEUTRAL);
                                dismissAction.onClick(v);
                            }
                        });
            }
        } else {
            view.findViewById(WordIds.neutralButton).setVisibility(
                    View.GONE);
        }

        if (negativeText != null) {
            negativeButton = (Button) view
                    .findViewById(WordIds.negativeButton);
            negativeButton.setText(negativeText);
            if (negativeListener != null) {
                ((Button) view.findViewById(WordIds.negativeButton))
                        .setOnClickListener(new ClickForwarder(this));
            }
        } else {
            view.findViewById(WordIds.negativeButton).setVisibility(
                    View.GONE);
        }

        // The message wins: if both a message and a content view are set, the content view is
        // never added, and with neither set the layout's own content stays.
        if (message != null) {
            TextView messageView = (TextView) view
                    .findViewById(WordIds.dialogMessage);
            messageView.setText(message);
        } else if (contentView != null) {
            ((LinearLayout) view.findViewById(WordIds.dialogContentContainer))
                    .removeAllViews();
            
            ((LinearLayout) view.findViewById(WordIds.dialogContentContainer)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // MATCH_PARENT makes the view span the dialog window's width, while the height follows the
        // content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(view, params);
        super.onCreate(savedInstanceState);


    }
    

    @Override
    public void onCancel(DialogInterface dialog) {
        // Dismisses on cancel, whichever dialog is passed in.
        this.dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses for any button index, ignoring the dialog argument.
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }


    @Override
    public void onClick(View v) {
        
    }
}
