package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;

/**
 * Called once at the end of each rPr, and only when a listener was given.
 */
public interface RunPropertiesListener {
	
	/**
	 * When this Listener is called, the parsing of &lt;w:rPr&gt; is finished and this listener
	 * receives the parsed properties.
	 */
	public void accept(CharacterPropertyIds paintable);
}
