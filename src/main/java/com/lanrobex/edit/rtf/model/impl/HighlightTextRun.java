/*
 * Text run whose color getters translate stored values: the text color is read with red in its
 * lowest byte, and the highlight is an index into a fixed color table.
 */
package com.lanrobex.edit.rtf.model.impl;

import android.graphics.Color;

import com.lanrobex.edit.rtf.model.TextRun;

/**
 * This class models a TextRun (with highlight support).
 */
public class HighlightTextRun extends TextRun {

    /**
     * Creates TextRun for specified string.
     * @param text non null string
     * @throws RuntimeException if text is null
     */
    public HighlightTextRun(String text) {
        if (text == null) {            
            throw new RuntimeException("TextRun's text can not be null.");
        }
        this.text = text;
    }
    
    
	/**
	 * Rebuilds an opaque color with red taken from bits 0–7, green from bits 8–15 and blue from
	 * bits 16–23, dropping the top byte; a stored 0x0000FF gives red 255, green 0, blue 0, so pure
	 * red.
	 */
	@Override
	public int getColor(){
		int r=color & 0xFF;
		int g=(color & 0xFF00)>>8;
		int b=(color & 0xFF0000)>>16;
		return Color.rgb(r, g, b);
	}


	@Override
	public int getHighlightColor() {
			// Any index with no case below, including 0 and 8, falls back to white.
			int result=Color.WHITE;
			switch (highlight) {
			case 1:
				result=Color.BLACK;
				break;
			case 2:
				result=Color.BLUE;
				break;
			case 3:
				result=Color.CYAN;
				break;
			case 4:
				result=Color.GREEN;
				break;
			case 5:
				result=Color.MAGENTA;
				break;
			case 6:
				result=Color.RED;
				break;
			case 7:
				result=Color.YELLOW;
				break;
			case 9:
				result=Color.parseColor("#000080");
				break;
			case 10:
				result=Color.parseColor("#008080");
				break;
			case 11:
				result=Color.parseColor("#008000");
				break;
			case 12:
				result=Color.parseColor("#800080");
				break;
			case 13:
				result=Color.parseColor("#800080");
				break;
			case 14:
				result=Color.parseColor("#808000");
				break;
			case 15:
				result=Color.parseColor("#808080");
				break;
			case 16:
				result=Color.parseColor("#C0C0C0");
				break;
			}
		return result;
	}
    
    
}
