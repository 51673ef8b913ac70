/*
 * Character style holding one property set. It reports type code 3, which Styles.indexByType
 * records as the character style when the style is custom.
 */
package com.lanrobex.office.word.documentModel.styles;

import com.lanrobex.office.word.documentModel.implementation.StyleIndexMapper;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

public class CharacterStyle2 extends AbstractStyle {


	private static final long serialVersionUID = 5842206735772806434L;
	
	private StyleBase characterProperties;

	public int getNumberingId() {
		// The numbering id is read from property 209 with a default of -1, and is also -1 when no
		// properties are set.
		int numberingId = -1;
        if(characterProperties != null)
            numberingId = characterProperties.getIntProperty(209, -1);
        return numberingId;
	}

	public StyleBase getCharacterProperties() {
		return characterProperties;
	}
	
    @Override
	public int getType() {
		return 3;
	}

    @Override
    public void onChange(StyleIndexMapper remapper) {
    	super.onChange(remapper);
    	remapper.remapProperties(characterProperties);
    }

	public void setCharacterProperties(StyleBase characterProperties) {
		this.characterProperties = characterProperties;
	}
}
