/*
 * Click listener held by a file browser fragment; it opens the host activity's menu through the
 * fragment's activity field.
 */
package com.lanrobex.office.explorer;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {
	final FileBrowserFragment fragment;

	FragmentClickListener(FileBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.showMenu();
	}
}
