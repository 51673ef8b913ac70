/*
 * Hosts two pages, a Word and an Excel new-document fragment, in a ViewPager with two tab buttons
 * above it. onCreate sets the layout and then setupPager builds the fragments, installs the
 * adapter and selects the first tab. Tab clicks and page changes go through separate listener
 * classes that call back into this activity, and selectTab keeps the button states and the pager
 * position in step.
 */
package com.lanrobex.office.explorer;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lanrobex.office.explorer.adapter.FilePagerAdapter;

import java.util.ArrayList;

public class OfficeNewDocumentActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Tab indices double as pager positions and match the order in which setupPager adds the
	 * fragments.
	 */
	private static final int TAB_WORD = 0;
	private static final int TAB_EXCEL = 1;
	private static final int TAB_COUNT = 2;
	protected ArrayList fragments = new ArrayList();
	protected RelativeLayout tabContainer;

	protected int selectedTab;
	protected int tabCount;
	protected int startPage;
	protected ViewPager viewPager;
	protected FilePagerAdapter pagerAdapter;

	private Button wordTabButton;
	private Button excelTabButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(LayoutIds2.activity_new_document);

		startPage = TAB_WORD;
		selectedTab = TAB_WORD;
		tabCount = TAB_COUNT;

		setupPager();
	}

	private void setupPager() {
		viewPager = (ViewPager) findViewById(IdRes.view_pager);
		tabContainer = (RelativeLayout) findViewById(IdRes.tab_titles);
		// The buttons are looked up before selectTab(0) runs below, because it uses both.
		setupTabButtons();
		

		NewWordFragment fragment0 = new NewWordFragment();
		NewExcelFragment fragment1 = new NewExcelFragment();
		fragments.add(fragment0);
		fragments.add(fragment1);

		pagerAdapter = new FilePagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startPage);
		selectTab(0);
		viewPager.setOnPageChangeListener(new PagerChangeListener(this));
	}

	protected void onTabsReady() {
	}

	protected void setupTabButtons() {
		wordTabButton = (Button) findViewById(IdRes.tab_word);
		wordTabButton.setOnClickListener(this);
		wordTabButton.setTag(TAB_WORD);
		excelTabButton = (Button) findViewById(IdRes.tab_excel);
		excelTabButton.setOnClickListener(this);
		excelTabButton.setTag(TAB_EXCEL);
		
		//为单个tab文本单独添加点击效果
		wordTabButton.setOnClickListener(new WordTabListener(this));
		excelTabButton.setOnClickListener(new ExcelTabListener(this));

	}

	public void selectTab(int tab) {
		// Any value other than TAB_WORD selects the Excel tab.
		if (tab == TAB_WORD) {
			wordTabButton.setSelected(true);
			excelTabButton.setSelected(false);
			viewPager.setCurrentItem(TAB_WORD);
		} else {
			wordTabButton.setSelected(false);
			excelTabButton.setSelected(true);
			viewPager.setCurrentItem(TAB_EXCEL);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.tab_word || v.getId() == IdRes.tab_excel) {
			// The tag set in setupTabButtons is the boxed page index, so unboxing it gives the
			// pager position.
			int tab = (Integer) v.getTag();
			viewPager.setCurrentItem(tab);
		}
	}

}
