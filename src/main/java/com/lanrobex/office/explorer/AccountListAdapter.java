/*
 * Builds the account list rows from the fragment's accountKeys, showing each decoded user name
 * with its service icon, and keeps one checked flag per position for edit mode. The flags are
 * indexed like accountKeys, so they must be resized by clearChecked or a new adapter whenever that
 * list changes length.
 */
package com.lanrobex.office.explorer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dydstud.docs.R;
import com.lanrobex.office.explorer.util.AccountCodec;

import java.util.ArrayList;

class AccountListAdapter extends BaseAdapter {

	final AccountListFragment owner;
	
	/**
	 * One flag per account row, at the same index as accountKeys.
	 */
	private boolean[] checkedFlags;
	
	public AccountListAdapter(AccountListFragment communal) {
		this.owner = communal;
		checkedFlags = new boolean[owner.accountKeys.size()];
	}

	@Override
	public int getCount() {
		return owner.accountKeys.size();
	}

	@Override
	public Object getItem(int pos) {
		return owner.accountKeys.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup p) {
		String account = (String) owner.accountKeys.get(pos);

		AccountViewHolder holder = null;

		if (v == null) {
			holder = new AccountViewHolder(this);
			v = owner.activity.getLayoutInflater().inflate(R.layout.file_row,
					null);
			holder.icon = (ImageView) v.findViewById(R.id.ListIcon);
			holder.label = (TextView) v.findViewById(R.id.ListLabel);
			holder.checkBox = (CheckBox) v.findViewById(R.id.selected);
			v.setTag(holder);
		} else {
			holder = (AccountViewHolder) v.getTag();
		}

		// Rows alternate backgrounds by position: positions 0, 2 and 4 get the even drawable.
		if (pos % 2 == 0) {
			v.setBackgroundResource(R.drawable.list_even_login);
		} else {
			v.setBackgroundResource(R.drawable.list_odd_login);
		}

		if (owner.editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// The checkbox is drawn from checkedFlags, not from the recycled view's old state.
			holder.checkBox.setChecked(checkedFlags[pos]);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		// The key "abc&gdocs" splits at its first "&" into the encoded user "abc" and the service
		// "gdocs".
		String userName = account.substring(0, account.indexOf("&"));
		userName = new AccountCodec(owner.activity).decode(userName);
		String service = account.substring(account.indexOf("&") + 1);
		// An unrecognised service leaves the icon resource at 0.
		int icon = 0;
		if ("gdocs".equals(service)) {
			icon = R.drawable.logo_googledocs;
		} else if ("dropbox".equals(service)) {
			icon = R.drawable.logo_dropbox;
		}

		holder.icon.setImageResource(icon);
		holder.label.setText(userName);

		return v;
	}
	
	/**
	 * Collects the keys whose flag is set, in list order; the fragment removes these from
	 * preferences.
	 */
	public ArrayList getCheckedKeys() {
		ArrayList result = new ArrayList();
		for (int i = 0; i < checkedFlags.length; ++i) {
			if (checkedFlags[i]) {
				result.add(owner.accountKeys.get(i));
			}
		}
		return result;
	}
	
	public void setChecked(int position, boolean isChecked) {
		checkedFlags[position] = isChecked;
	}
	
	public void clearChecked(){
		// Reallocated at the current size of accountKeys, so after accounts are removed the flags
		// line up with the shorter list.
		checkedFlags = new boolean[owner.accountKeys.size()];
		for(int i=0; i< checkedFlags.length; i++){
			checkedFlags[i] = false;
		}
	}
}
