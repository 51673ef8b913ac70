/*
 * Supplies a ViewPager with fragments from a fixed list, so page i shows the i-th fragment and the
 * page count is the list size; FragmentPagerAdapter keeps created fragments in the manager.
 */
package com.lanrobex.office.explorer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FilePagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public FilePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int i) {
		return (Fragment) fragments.get(i);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
