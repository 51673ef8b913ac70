/*
 * Decides from server and installed version data whether to offer an update.
 */
package com.lanrobex.update;

public interface UpdatePolicy
{
	public boolean isUpdateNeeded (UpdateInfo update, AppInfo current);
}
