package com.lanrobex.office.explorer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.y;

import java.util.ArrayList;

/**
 * Serves the given fragments by index. The page count is the size of the list.
 */
public class FilePagerAdapter extends y {
	private ArrayList<Fragment> fragments;

	public FilePagerAdapter(android.support.v4.app.o fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment a(int i) {
		return (Fragment) fragments.get(i);
	}

	@Override
	public int b() {
		return fragments.size();
	}
}
