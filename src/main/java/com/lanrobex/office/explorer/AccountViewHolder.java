/*
 * Holds a recycled account row's icon, label and checkbox so AccountListAdapter looks them up once
 * per inflated row.
 */
package com.lanrobex.office.explorer;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AccountViewHolder {
    
    final AccountListAdapter owner;
    
    AccountViewHolder(AccountListAdapter communal) {
        this.owner = communal;
    }
    
    ImageView icon;
    TextView label;
    CheckBox checkBox;
}
