package com.lanrobex.edit.rtf.model;

import android.graphics.Color;
import android.text.TextPaint;

import com.lanrobex.edit.rtf.PageView;
import com.lanrobex.edit.rtf.layout.Metrics;

/**
 * This class models a TextRun token.
 */
public abstract class TextRun extends BaseElement {
      
    protected String text;
    protected float[] charWidths;
    protected boolean bold = false;
    protected boolean italic = false;
    protected boolean underline = false;
    protected Integer color = Color.BLACK;
    protected String fontName = "Serif";
    protected Integer fontSize = Metrics.DEFAULT_FONT_SIZE;
    protected int highlight=Color.WHITE;
    private TextPaint paint;
    
    public StringBuilder buffer = new StringBuilder();
   
    
    public int getHighlightColor() {
    	return this.highlight;
    }
    
    
    
    public void setHighlight(int col){
    	this.highlight=col;
    }
    
    /**
	 * @return the charWidths
	 */
	public float[] getCharWidths() {
		return charWidths;
	}



	/**
	 * @param charWidths the charWidths to set
	 */
	public void setCharWidths(float[] charWidths) {
		this.charWidths = charWidths;
	}



	/**
     * Measures the width of each character of the text with the given paint.
     * @param paint the paint used for measuring
     */
    public void measure(TextPaint paint) {
		// charWidths holds one entry per char of the current text. Edits such as insertChar or
		// setText leave it stale until measure runs again.
		int len=text.length();
    	float []widths=new float[len];
    	paint.getTextWidths(text, 0, len, widths);
    	charWidths=widths;
    	this.paint = paint;
	}
    
    
    public TextPaint getPaint() {
    	return paint;
    }

    public void setText(String text) {
        if (text == null) {            
            throw new RuntimeException("TextRun's text can not be null.");
        }
        this.text = text;
    }
    

    public String getText() {
        return text;
    }

   
    public boolean isBold() {
        return bold;
    }
    
    public boolean isItalic(){
        return italic;
    }
    
    public boolean isUnderline(){
        return underline;
    }

    public String getFontName(){
        return fontName;
    }
    
    // font size scaled by the current zoom level
    public Integer getFontSize(){
        // Integer arithmetic, so the zoom level plus one is divided by four after multiplying. A
        // size of 12 at zoom 3 gives 12*4/4=12, and at zoom 1 it gives 12*2/4=6.
        return (fontSize)*(PageView.getZoomLevel()+1)/4;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    
    public void setItalic(boolean italic) {
        this.italic = italic;
    }
    
    
    public void setUnderline(boolean underline) {
        this.underline = underline;
    }
        
    
    public int getColor() {        
        return color;
    }
    
    
    public void setColor(Integer color) {
        // A null argument is ignored so that the previous value stays. The same rule holds for the
        // font name and size setters.
        if (color != null) {
                this.color = color;
        }
    }
    
    /**
     * Sets the color for texts. Each component is in the range 0~255.
     * 
     * @param red red component
     * @param green green component
     * @param blue blue component
     */
    public void setColorRgb(int red, int green, int blue) {
        this.color = Color.rgb(red, green, blue);
    }
    
    
    public void setFontName(String fontName) {
        if (fontName != null) {
            this.fontName = fontName;
        }
    }
    
    
    public void setFontSize(Integer fontSize) {
        if (fontSize != null) {
            this.fontSize = fontSize;            
        }
    }
    
    
    /**
     * Insert new char to the text after the given index.
     * @param ch
     * @param textIndex
     */
    public void insertChar(char ch, int textIndex) {
        // The new character goes after textIndex, so -1 prepends and text.length()-1 appends. On
        // empty text both tests match -1, and the first branch appends.
        if (textIndex == text.length()-1) {
            this.text += ch;
        }
        else if (textIndex == -1) {
            this.text = ch + text;
        }
        else {
            this.text = 
                text.substring(0, textIndex+1) + 
                ch + 
                text.substring(textIndex+1);
        }
    }


    @Override
    public int getKind() {
        // Returns the text length rather than a kind constant, so an empty run reports 0.
        return text.length();        
    }
    
    @Override
    public String toString(){
		String result="TextRun(";
		
		if(bold){
			result+="{b}";
		}
		if(italic){
			result+="{i}";
		}
		if(underline){
			result+="{u}";
		}
		
		if(fontSize!=null){
			result+="{"+fontSize+"}";
		}
		if(fontName!=null){
			result+="{"+fontName+"}";
		}
		
		result+=text;
		
		result+=")";
		return result;
    }

	public void scale(double factor) {
		// Truncates toward zero, so a factor below 1 can turn a small size into 0.
		fontSize = (int) (fontSize * factor);
	}

	
}
