/*
 * Builds a GotoDialog from button labels and listeners that chained setters collect, then wires
 * them into an inflated layout in create(). Each setter returns the builder and replaces any
 * earlier label and listener for that button. The int overloads look up a string resource through
 * the stored context. create() inflates the navigate-goto layout, shows a button only if it has a
 * label, and attaches a click adapter only if it also has a listener.
 */
package com.lanrobex.office.powerpoint;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanrobex.office.powerpoint.ui.R$id;
import com.lanrobex.office.powerpoint.ui.R$layout;

public class GotoDialog$Builder
{
  private Context context;
  private String negativeButtonText;
  private String positiveButtonText;
  /**
   * These are package-private so the click adapters can read them when a button is pressed, not
   * when create() runs.
   */
  DialogInterface.OnClickListener negativeButtonClickListener;
  DialogInterface.OnClickListener positiveButtonClickListener;
  
  public GotoDialog$Builder(Context paramContext)
  {
    context = paramContext;
  }
  
  public GotoDialog$Builder setPositiveButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener)
  {
    positiveButtonText = ((String)context.getText(paramInt));
    positiveButtonClickListener = paramOnClickListener;
    return this;
  }
  
  public GotoDialog$Builder setPositiveButton(String paramString, DialogInterface.OnClickListener paramOnClickListener)
  {
    positiveButtonText = paramString;
    positiveButtonClickListener = paramOnClickListener;
    return this;
  }
  
  public GotoDialog$Builder setNegativeButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener)
  {
    negativeButtonText = ((String)context.getText(paramInt));
    negativeButtonClickListener = paramOnClickListener;
    return this;
  }
  
  public GotoDialog$Builder setNegativeButton(String paramString, DialogInterface.OnClickListener paramOnClickListener)
  {
    negativeButtonText = paramString;
    negativeButtonClickListener = paramOnClickListener;
    return this;
  }
  
  public GotoDialog create()
  {
    LayoutInflater localLayoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    GotoDialog localGotoDialog = new GotoDialog(this.context);
    // 1 is Window.FEATURE_NO_TITLE. It must be requested before any content is added to the
    // dialog's window, or Android throws.
    localGotoDialog.requestWindowFeature(1);
    View localView = localLayoutInflater.inflate(R$layout.powerpoint_navigate_goto_dialog, null);
    localGotoDialog.addContentView(localView, new ViewGroup.LayoutParams(-1, -2));
    Button localButton1 = (Button) localView.findViewById(R$id.powerpoint_navigate_goto_positive_button);
    if (this.positiveButtonText != null)
    {
      localButton1.setText(this.positiveButtonText);
      if (this.positiveButtonClickListener != null) {
        // A label with a null listener leaves the button visible but without a click handler. The
        // adapter does not dismiss the dialog, so the listener must do that itself.
        localButton1.setOnClickListener(new PositiveClickListener(this, localGotoDialog));
      }
    }
    else
    {
      // 8 is View.GONE, so a button without a label takes up no layout space.
      localButton1.setVisibility(8);
    }
    Button localButton2 = (Button) localView.findViewById(R$id.powerpoint_navigate_goto_negative_button);
    if (this.negativeButtonText != null)
    {
      localButton2.setText(this.negativeButtonText);
      if (this.negativeButtonClickListener != null) {
        localButton2.setOnClickListener(new NegativeClickListener(this, localGotoDialog));
      }
    }
    else
    {
      localButton2.setVisibility(8);
    }
    localGotoDialog.setContentView(localView);
    return localGotoDialog;
  }
}
