/*
 * Caches a service row's icon and label so ServiceAdapter looks them up once per row.
 */
package com.lanrobex.office.explorer;

import android.widget.ImageView;
import android.widget.TextView;

class ServiceViewHolder {
    
    final ServiceAdapter owner;
    
    ServiceViewHolder(ServiceAdapter communal) {
        this.owner = communal;
    }
    
    ImageView icon;
    TextView label;
}
