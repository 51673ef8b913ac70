/*
 * Tabbed main screen with five panels. It fills the base activity's fragment list, tab views and
 * tab bar in matching index order and opens on the attachments page. It also reports one open
 * event to Google Analytics and releases the tracker when the activity is destroyed.
 */
package com.lanrobex.office.explorer;

import android.os.Bundle;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.lanrobex.office.explorer.view.TabItem;

public class OfficePanelActivity extends OfficeBaseActivity {
	/**
	 * These tab indices are shared by the fragment list order, the view tags and the tab bar
	 * items; TAB_COUNT equals the number of panels added.
	 */
	private static final int TAB_RECENT = 0;
	private static final int TAB_FAVORITES = 1;
	private static final int TAB_ATTACHMENTS = 2;
	private static final int TAB_TEMPLATES = 3;
	private static final int TAB_SETTINGS = 4;
	private static final int TAB_COUNT = 5;

	private AccountListFragment accountsPanel;
	private StarredFragment favoritesPanel;
	private RecentFragment attachmentsPanel;
	private ToolPanel templatesPanel;
	private SettingsPanel settingsPanel;

	private TextView recentTab;
	private TextView favoritesTab;
	private TextView attachmentsTab;
	private TextView templatesTab;
	private TextView settingsTab;
	/**
	 * Stays null until onCreate fetches it, and returns to null in onDestroy.
	 */
	private Tracker tracker = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passes null instead of savedInstanceState, so the base class is given no saved state to
		// restore.
		super.onCreate(null);

		setContentView(LayoutIds2.activity_office_panel);

		// These are set before onTabsReady is called, so at that point page 2 is both the current
		// page and the layout page, and the count is five.
		currentPage = TAB_ATTACHMENTS;
		layoutPage = TAB_ATTACHMENTS;
		pageCount = TAB_COUNT;

		onTabsReady();
		
		// start track work
		
		tracker = GoogleAnalytics.getInstance(this).getTracker( getString(StringIds.ga_tracking_id) );
		// The result of getTracker is checked before use; each open sends the event with a value
		// of 1.
		if( tracker != null ){
			tracker.sendEvent("SampleDocBrowser", "open", "one user open the office explorer.", 1l);
		}
	}

	@Override
	protected void createPanels() {
		accountsPanel = new AccountListFragment();
		favoritesPanel = new StarredFragment();
		attachmentsPanel = new RecentFragment();
		templatesPanel = new ToolPanel();
		settingsPanel = new SettingsPanel();

		// Added in TAB_ index order, so position 2, the start page, holds the RecentFragment.
		fragments.add(accountsPanel);
		fragments.add(favoritesPanel);
		fragments.add(attachmentsPanel);
		fragments.add(templatesPanel);
		fragments.add(settingsPanel);
	}

	@Override
	protected void findTabViews() {
		recentTab = (TextView) findViewById(IdRes.tab_recent);
		// Each tab view uses this activity as its click listener and carries its index as the tag.
		recentTab.setOnClickListener(this);
		recentTab.setTag(TAB_RECENT);
		favoritesTab = (TextView) findViewById(IdRes.tab_favorites);
		favoritesTab.setOnClickListener(this);
		favoritesTab.setTag(TAB_FAVORITES);
		attachmentsTab = (TextView) findViewById(IdRes.tab_attachments);
		attachmentsTab.setOnClickListener(this);
		attachmentsTab.setTag(TAB_ATTACHMENTS);
		templatesTab = (TextView) findViewById(IdRes.tab_templates);
		templatesTab.setOnClickListener(this);
		templatesTab.setTag(TAB_TEMPLATES);
		settingsTab = (TextView) findViewById(IdRes.tab_settings);
		settingsTab.setOnClickListener(this);
		settingsTab.setTag(TAB_SETTINGS);
	}

	@Override
	protected void setupTabs() {
		TabItem item;

		// Tab bar items use the same indices as the tags and the fragment list, each paired with
		// its icon.
		item = new TabItem(tabContainer, TAB_RECENT, DrawableIds.ic_tab_recent);
		tabBar.addTab(item);

		item = new TabItem(tabContainer, TAB_FAVORITES, DrawableIds.ic_tab_favorites);
		tabBar.addTab(item);

		item = new TabItem(tabContainer, TAB_ATTACHMENTS, DrawableIds.ic_tab_attachments);
		tabBar.addTab(item);

		item = new TabItem(tabContainer, TAB_TEMPLATES, DrawableIds.ic_tab_templates);
		tabBar.addTab(item);

		item = new TabItem(tabContainer, TAB_SETTINGS, DrawableIds.ic_tab_settings);
		tabBar.addTab(item);
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; a tracker left null by onCreate is skipped.
		if( tracker != null ){
			tracker.close();
		}
		tracker = null;
	}
}
