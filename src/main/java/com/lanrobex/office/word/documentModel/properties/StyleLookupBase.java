/*
 * Base for property lookups against a Document2: subclasses implement findProperty, and the final
 * helpers resolve a property id by walking a style's base chain or the document's default span
 * properties. The document field must be set before any helper runs, since all three read its
 * Styles.
 */
package com.lanrobex.office.word.documentModel.properties;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.styles.AbstractStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.documentModel.styles.Styles;

public abstract class StyleLookupBase extends PropertyAccessor {

	@Override
	abstract public PropertyValue findProperty(int name);
	
	protected Document2 document;
	
	/**
	 * Checks the document's default span properties first, then falls back to the CharacterPropertyIds.DEFAULTS
	 * table. Returns null if neither defines the name.
	 */
	protected final PropertyValue getDefaultSpanValue(int name) {
		/*
		 * find default properties
		 */
		PropertyValue value = null;
		StyleBase defaultProperties = document.getStyles().getDefaultCharacterProperties();
		if (defaultProperties != null) {
			value = defaultProperties.getProperty(name);
		}
		if (value == null) {
			value = CharacterPropertyIds.DEFAULTS.getProperty(name);
		}
		return value;
	}
	
	/**
	 * Starting at style, each link's paragraph properties are checked and the first non-null value
	 * wins. Links that are not ParagraphStyle are passed over, but their base is still followed.
	 * Returns null if the chain, which ends when getStyle returns null, never defines the name.
	 */
	protected final PropertyValue findParagraphStyleValue(AbstractStyle style, int name) {
		/*
		 * find overridden result in style hierarchy
		 */
		PropertyValue value = null;
		Styles styles = document.getStyles();
		AbstractStyle currentStyle = style;
		while(currentStyle != null) {
			if (currentStyle instanceof ParagraphStyle) {
				StyleBase properties = ((ParagraphStyle)currentStyle).getParagraphProperties();
				if (properties != null) {
					value = properties.getProperty(name);
					if (value != null) {
						break;
					}
				}
			}
			currentStyle = styles.getStyle(currentStyle.getStyleIndex());
		}
		return value;
	}
	
	/**
	 * Same walk as findParagraphStyleValue, but it reads getTableProperties of ParagraphBaseStyle
	 * links.
	 */
	protected final PropertyValue findSpanStyleValue(AbstractStyle style, int name) {
		/*
		 * find overridden result in style hierarchy
		 */
		PropertyValue value = null;
		Styles styles = document.getStyles();
		AbstractStyle currentStyle = style;
		while(currentStyle != null) {
			if (currentStyle instanceof ParagraphBaseStyle) {
				StyleBase properties = ((ParagraphBaseStyle)currentStyle).getTableProperties();
				if (properties != null) {
					value = properties.getProperty(name);
					if (value != null) {
						break;
					}
				}
			}
			currentStyle = styles.getStyle(currentStyle.getStyleIndex());
		}
		return value;
	}
	
}
