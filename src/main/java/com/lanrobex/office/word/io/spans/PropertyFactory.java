/*
 * Base for paragraph factories that read a single property, chosen by typeCode, from the run's
 * paragraph state rather than from the resolver as CharacterFactory does; the PropertyValue found
 * is itself the tracked value.
 */
package com.lanrobex.office.word.io.spans;

import com.lanrobex.office.word.documentModel.StyleOwner;
import com.lanrobex.office.word.documentModel.properties.AbstractResolver;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;

abstract class PropertyFactory extends ParagraphFactory {
	
	@Override
	protected Object resolveValue(ParagraphState run, AbstractResolver props, StyleOwner styleOwner) {
		return resolveProperty(run, props, styleOwner);
	}

	protected PropertyValue resolveProperty(ParagraphState run, AbstractResolver props, StyleOwner styleOwner) {
		return run.findProperty(typeCode());
	}
	
	protected abstract int typeCode();

}
