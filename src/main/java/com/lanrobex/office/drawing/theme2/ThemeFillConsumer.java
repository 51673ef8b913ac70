/*
 * Sends each parsed fill to the Theme: mode 0 adds it to the background styles, and any other mode
 * adds it to the fill styles.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.office.a.a.a.fill.FillConsumer;

public class ThemeFillConsumer implements FillConsumer{
	
	Theme theme;
	int mode;
	
	public ThemeFillConsumer( Theme theme, int mode){
		this.theme = theme;
		this.mode = mode;
	}


	@Override
	public void consumeFill(ParagraphStyle fill) {
		if( mode == 0 ){
			theme.addBackgroundStyle( fill );
		}
		else {
			theme.addFillStyle( fill );
		}
	}


	@Override
	public Theme getTheme() {
		return theme;
	}


}
