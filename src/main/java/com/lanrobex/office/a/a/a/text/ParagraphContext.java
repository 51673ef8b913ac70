/*
 * Gives ParagraphHandler its Theme and the TextStyle objects it fills, one per list level.
 */
package com.lanrobex.office.a.a.a.text;

import com.lanrobex.office.drawing.ThemeHolder;

public interface ParagraphContext extends ThemeHolder{
	
	public TextStyle getLevel(int level);
	
	public void setLevel(TextStyle style);
	
	public boolean hasNextLevel();

}
