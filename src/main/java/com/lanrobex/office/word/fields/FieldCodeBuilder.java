package com.lanrobex.office.word.fields;

import com.lanrobex.office.word.documentModel.properties.FieldCodes;

/**
 * Builds the field instruction of a hyperlink to a target, as kept under field property 700.
 */
public class FieldCodeBuilder {
	public static String build(String target) {
		return FieldCodes.hyperlinkKeyword + " \"" + target + "\"";
	}
}
