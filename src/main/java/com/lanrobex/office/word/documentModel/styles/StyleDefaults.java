/*
 * Builds new default paragraph and character property sets on each call.
 */
package com.lanrobex.office.word.documentModel.styles;

import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

public class StyleDefaults {
	
	public static DefaultProperties createDefaultParagraphProperties() {
		DefaultProperties tmp1;
		tmp1 = new DefaultProperties();
		// These three values match what Styles.initDefaultProperties sets when no paragraph
		// defaults exist.
		tmp1.setProperty(204, IntProperty.valueOf(200));
		tmp1.setProperty(206, IntProperty.valueOf(276));
		tmp1.setProperty(205, IntProperty.valueOf(0));		
		return tmp1;
	}
	
	public static CharacterPropertyIds createDefaultCharacterProperties() {
		CharacterPropertyIds tmp1;
		tmp1 = new CharacterPropertyIds();
		// Unlike Styles.initDefaultProperties, this set carries no font entries, only property
		// 107.
		tmp1.setProperty(107, IntProperty.valueOf(22));		
		return tmp1;
	}
}
