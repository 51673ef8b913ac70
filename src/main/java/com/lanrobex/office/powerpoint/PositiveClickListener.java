/*
 * Turns a click on the goto dialog's positive button into a DialogInterface callback with
 * BUTTON_POSITIVE (-1).
 */
package com.lanrobex.office.powerpoint;

import android.view.View;

class PositiveClickListener
  implements View.OnClickListener
{
  private final GotoDialog dialog;
  final GotoDialog$Builder builder;
  
  PositiveClickListener(GotoDialog$Builder paramGotoDialogBuilder, GotoDialog paramGotoDialog)
  {
    builder = paramGotoDialogBuilder;
    dialog = paramGotoDialog;
  }
  
  public void onClick(View v)
  {
    // The listener is read from the builder on each click.
    builder.positiveButtonClickListener.onClick(dialog, -1);
  }
}
