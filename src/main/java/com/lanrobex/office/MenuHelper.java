/*
 * Maps clicked menu item ids to items that own submenus and, when a mapped item is clicked, shows
 * that submenu as a popup. showSubMenu first tries the platform's internal menu dialog through
 * reflection, and otherwise builds an AlertDialog whose rows come from SubMenuAdapter and whose
 * clicks go through SubMenuClickListener back to the activity.
 */
package com.lanrobex.office;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.IBinder;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Shows submenus of menu items in a popup dialog.
 */
public class MenuHelper {

	/**
	 * Map from clicked item id -> id of the item holding the submenu
	 */
	private SparseIntArray submenuMap;
	private Menu menu;
	/**
	 * Package-visible so SubMenuClickListener can forward a chosen item to the activity's
	 * onOptionsItemSelected.
	 */
	Activity activity;

	public MenuHelper(Activity activity, Menu menu) {
		if (activity == null)
			throw new AssertionError();
		if (menu == null)
			throw new AssertionError();

		this.activity = activity;
		this.menu = menu;
		this.submenuMap = new SparseIntArray();
	}

	public MenuHelper(Activity activity, Menu menu, int[] submenuIds, int[] menuIds) {
		if (activity == null || menu == null || submenuIds == null || menuIds == null)
			return;
		if (submenuIds.length != menuIds.length)
			return;

		this.activity = activity;
		this.menu = menu;
		this.submenuMap = new SparseIntArray(submenuIds.length);
		for (int i = 0; i < submenuIds.length; i++)
			mapSubMenu(submenuIds[i], menuIds[i]);
	}

	/**
	 * After release every field is null, so showSubMenu and mapSubMenu must not be called again.
	 */
	public void release() {
		menu = null;
		activity = null;
		submenuMap = null;
	}

	public boolean showSubMenu(MenuItem item) {
		boolean success = false;
		int subMenuId = this.submenuMap.get(item.getItemId());
		// SparseIntArray.get yields 0 for unmapped ids, so 0 means no submenu; success stays false
		// only in that case.
		if (subMenuId != 0) {
			SubMenu menu = this.menu.findItem(subMenuId).getSubMenu();

			/**
			 * Try the hidden menu dialog API first; fall back to a plain list dialog.
			 */
			try {
				Class<?> popupMenuHelperClass = Class.forName("com.android.internal.view.menu.MenuDialogHelper");
				Class<?> menuBuilderClass = Class.forName("com.android.internal.view.menu.MenuBuilder");
				Constructor<?> cons = popupMenuHelperClass.getConstructor(menuBuilderClass);
				// The reflective constructor receives the SubMenu as a MenuBuilder; any failure,
				// including a missing class, falls through to the plain dialog below.
				Object o = cons.newInstance(menu);
				Method m = popupMenuHelperClass.getMethod("show", IBinder.class);
				m.invoke(o, (IBinder) null);
				success = true;
			} catch (Exception e) {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// SubMenu.getItem() is the item owning this submenu, so its title heads the
				// dialog; rows list child titles in index order, which the adapter and click
				// listener rely on.
				builder.setTitle(menu.getItem().getTitle());

				int itemCount = menu.size();
				CharSequence[] list = new CharSequence[itemCount];
				for (int i = 0; i < itemCount; i++) {
					list[i] = menu.getItem(i).getTitle();
				}

				builder.setAdapter(new SubMenuAdapter(this, activity, android.R.layout.select_dialog_item, list, menu),
						new SubMenuClickListener(this, menu));
				AlertDialog dialog = builder.create();
				dialog.show();
				success = true;

			}
		}
		return success;
	}

	public void mapSubMenu(int subMenuId, int menuItemId) {
		// 0 is rejected because it is the absent value in showSubMenu's lookup; both ids must
		// exist and the second must own a submenu. The first id is the key matched against the
		// clicked item's id.
		if (menuItemId == 0)
			throw new AssertionError();
		if (menu.findItem(subMenuId) == null)
			throw new AssertionError();
		if (menu.findItem(menuItemId) == null)
			throw new AssertionError();
		if (!menu.findItem(menuItemId).hasSubMenu())
			throw new AssertionError();
		this.submenuMap.put(subMenuId, menuItemId);
	}
}
