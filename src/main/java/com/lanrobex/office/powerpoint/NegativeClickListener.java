/*
 * Turns a click on the goto dialog's negative button into a DialogInterface callback with
 * BUTTON_NEGATIVE (-2).
 */
package com.lanrobex.office.powerpoint;

import android.view.View;

class NegativeClickListener
  implements View.OnClickListener
{
  private final GotoDialog dialog;
  final GotoDialog$Builder builder;
  
  NegativeClickListener(GotoDialog$Builder paramGotoDialogBuilder, GotoDialog paramGotoDialog)
  {
    builder = paramGotoDialogBuilder;
    dialog = paramGotoDialog;
  }
  
  public void onClick(View v)
  {
    // The listener is read from the builder on each click.
    builder.negativeButtonClickListener.onClick(dialog, -2);
  }
}
