/*
 * Base for factories that read one character property, picked by the code typeCode returns, from
 * the resolver passed in: either the run's own properties or, for a list-label stretch, the
 * paragraph numbering.
 */
package com.lanrobex.office.word.io.spans;

import com.lanrobex.office.word.documentModel.StyleOwner;
import com.lanrobex.office.word.documentModel.properties.AbstractResolver;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;

abstract class CharacterFactory extends AbstractSpanFactory {

	@Override
	protected Object resolveValue(ParagraphState run, AbstractResolver props, StyleOwner styleOwner) {
		return resolveProperty(run, props, styleOwner);
	}
	
	protected PropertyValue resolveProperty(ParagraphState run, AbstractResolver props, StyleOwner styleOwner) {
		return props.findProperty(typeCode());
	}
	
	protected abstract int typeCode();

}
