/*
 * Holds one server answer about the latest build: a display name, the numeric version code used
 * for comparisons, whether the update is mandatory, and where to download it. It is Serializable
 * so it can be passed or stored whole. Its setters let callers adjust any field after parsing.
 */
package com.lanrobex.update;

import java.io.Serializable;
import java.net.URL;

public class UpdateInfo implements VersionProvider, Serializable
{
	private static final long serialVersionUID = 2330029133939597504L;

	private String versionName;
	/**
	 * Compared against the installed app's code by UpdatePolicy implementations such as
	 * NewerVersionPolicy.
	 */
	private int versionCode;
	private boolean forceUpdate;
	private URL updatePath;

	public UpdateInfo (String versionName, int versionCode, boolean forceUpdate, URL updatePath)
	{
		super();
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.forceUpdate = forceUpdate;
		this.updatePath = updatePath;
	}

	public String getVersionName ()
	{
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public  int getVersionCode ()
	{
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public URL getUpdatePath() {
		return updatePath;
	}

	public void setUpdatePath(URL updatePath) {
		this.updatePath = updatePath;
	}

	@Override
	public String toString ()
	{
		return "PublishProductInfomation [versionName=" + versionName + ", versionCode=" + versionCode + ", forceUpdate=" + forceUpdate + ", updatePath="
				+ updatePath + "]";
	}

}
