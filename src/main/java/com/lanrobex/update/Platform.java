/*
 * Platforms, each with the lowercase text UpdateClient sends as the os parameter.
 */
package com.lanrobex.update;

public enum Platform
{
	ANDROID ("android"),
	IOS ("ios"),
	WEBOS ("webos");

	private String value;

	public String getValue ()
	{
		return value;
	}

	private Platform (String value)
	{
		this.value = value;
	}
}
