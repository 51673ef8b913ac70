/*
 * Exposes an integer version code; implemented by both server update info and installed app info.
 */
package com.lanrobex.update;

public interface VersionProvider
{
	public int getVersionCode();
}
