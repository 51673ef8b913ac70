/*
 * Callback for ActionChoiceDialog's three buttons, which pass 0, 1 or 2 as type.
 */
package com.lanrobex.office.word;

public interface OptionSelectedListener
{
    public void onOptionSelected(int type);
}
