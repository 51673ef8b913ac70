/*
 * A plain Dialog plus a lookup of the goto EditText. The lookup returns null until a content view
 * holding that id is set, as the builder's create() does.
 */
package com.lanrobex.office.powerpoint;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.lanrobex.office.powerpoint.ui.R$id;

public class GotoDialog
  extends Dialog
{
  public GotoDialog(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
  }
  
  public GotoDialog(Context paramContext)
  {
    super(paramContext);
  }
  
  public EditText getInputServer()
  {
    return (EditText)findViewById(R$id.powerpoint_navigate_goto_input);
  }
}
