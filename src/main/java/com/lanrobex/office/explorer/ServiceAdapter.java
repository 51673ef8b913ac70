/*
 * Fills the service chooser grid from the fragment's parallel serviceIcons and serviceNames
 * arrays, reusing rows through ServiceViewHolder, with the grid position as the index into both.
 */
package com.lanrobex.office.explorer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dydstud.docs.R;

class ServiceAdapter extends BaseAdapter {
    
    final AccountListFragment owner;
    
    ServiceAdapter(AccountListFragment communal) {
        this.owner = communal;
    }
    
    @Override
    public int getCount() {
        // The count comes from the names array, so the icons array needs at least as many
        // elements.
        return owner.serviceNames.length;
    }

    @Override
    public Object getItem(int pos) {
        // The item is the string resource id, not its text.
        return owner.serviceNames[pos];
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup p) {
        int iconRes = owner.serviceIcons[pos];
        int strRes = owner.serviceNames[pos];

        ServiceViewHolder holder = null;

        if (v == null) {
            holder = new ServiceViewHolder(this);
            v = owner.activity.getLayoutInflater().inflate(R.layout.service_row, null);
            holder.icon = (ImageView) v.findViewById(R.id.service_icon);
            holder.label = (TextView) v.findViewById(R.id.service_label);
            v.setTag(holder);
        } else {
            holder = (ServiceViewHolder) v.getTag();
        }

        holder.icon.setImageResource(iconRes);
        holder.label.setText(owner.activity.getString(strRes));
        return v;
    }
}
