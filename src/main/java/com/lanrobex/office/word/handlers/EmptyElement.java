package com.lanrobex.office.word.handlers;

/**
 * Calls the listener whenever the element is found in the XML file, no matter
 * what value it has.
 */
public class EmptyElement extends ValueElement {
	/**
	 * The listener may be null; the element is then ignored.
	 */
	public EmptyListener listener;

	public EmptyElement(String tag, EmptyListener result) {
		super(tag);

		this.listener = result;
	}

	@Override
	protected void handleValue(String value) {
		if (listener != null)
			listener.run();
	}
}
