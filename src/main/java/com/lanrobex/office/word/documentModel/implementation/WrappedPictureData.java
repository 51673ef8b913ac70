/*
 * Forwards stream and name requests to a PictureData held inside. The held object can be swapped
 * through setDelegate or replaceDelegate, and getDelegate and getWrappedDelegate both return the
 * current one.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.PictureData;

import java.io.InputStream;

public class WrappedPictureData implements PictureData {
	
	private static final long serialVersionUID = -4846803326803979315L;
	
	/**
	 * After a swap, every forwarded call goes to the new delegate.
	 */
	PictureData delegate;
	
	public WrappedPictureData(PictureData delegate) {
		this.delegate = delegate;
	}

	@Override
	public InputStream openStream() {
		return delegate.openStream();
	}
	
	@Override
	public String getName() {
		return delegate.getName();
	}
	
	public PictureData getDelegate() {
		return delegate;
	}
	
	public PictureData getWrappedDelegate() {
		return delegate;
	}
	
	void setDelegate(PictureData delegate) {
		this.delegate = delegate;
	}

    public void replaceDelegate(PictureData delegate) {
        this.delegate = delegate;
    }
}
