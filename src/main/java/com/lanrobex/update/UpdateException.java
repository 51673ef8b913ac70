/*
 * Checked exception that UpdateClient throws for fetch failures, usually wrapping the underlying
 * network, HTTP status or JSON error as its cause.
 */
package com.lanrobex.update;

public class UpdateException extends Exception
{
	private static final long serialVersionUID = -3961695594524232324L;

	public UpdateException ()
	{
		super ();
	}

	public UpdateException (String detailMessage, Throwable throwable)
	{
		super (detailMessage, throwable);
	}

	public UpdateException (String detailMessage)
	{
		super (detailMessage);
	}

	public UpdateException (Throwable throwable)
	{
		super (throwable);
	}

}
