/*
 * Creates the built-in styles of a Document2 on demand and returns their indexes in its style
 * list. Lookups first ask the list for an index it already recorded by name or by type, and create
 * the style only when that gives -1. Paired styles are created together and linked: creating
 * either heading style or either plain-text style also finds or creates its partner through
 * findOrCreateStyle. Failing to resolve a needed style yields -1.
 */
package com.lanrobex.office.word.documentModel.styles;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.styles.builtin.CharHeading1Style;
import com.lanrobex.office.word.documentModel.styles.builtin.DefaultParagraphFontStyle;
import com.lanrobex.office.word.documentModel.styles.builtin.Heading1Style;
import com.lanrobex.office.word.documentModel.styles.builtin.HyperlinkStyle;
import com.lanrobex.office.word.documentModel.styles.builtin.NoListStyle;
import com.lanrobex.office.word.documentModel.styles.builtin.NormalStyle;
import com.lanrobex.office.word.documentModel.styles.builtin.NormalTableStyle;
import com.lanrobex.office.word.documentModel.styles.builtin.PlainTextCharStyle;
import com.lanrobex.office.word.documentModel.styles.builtin.PlainTextStyle;

public class DefaultStyles {
	
    private static int registerDefaultParagraphFont(Document2 document) {
        DefaultParagraphFontStyle paragraphFontStyle = new DefaultParagraphFontStyle();
        return document.getStyles().addStyle(paragraphFontStyle);
    }

	/**
	 * Dispatches on the exact, case-sensitive style name; each branch builds a new style object
	 * and passes it to addStyle, and a name not listed here returns -1. Callers that want to reuse
	 * an existing style go through findOrCreateStyle or the get...Index methods.
	 */
	public static int getStyleIndex(String styleId, Document2 document){
		int stcindex = -1;
		
        if(styleId.equals("Normal")) 
            stcindex = createNormalStyle(document);
        else 
        if(styleId.equals("Default Paragraph Font")) 
            stcindex = registerDefaultParagraphFont(document);
        else 
        if(styleId.equals("heading 1")) 
            stcindex = createHeading1Style(document);
        else 
        if(styleId.equals("Heading 1 Char")) 
            stcindex = createCharHeading1Style(document);
        else 
        if(styleId.equals("Plain Text")) 
            stcindex = createPlainTextStyle(document);
        else
        if(styleId.equals("Plain Text Char")) 
            stcindex = createPlainTextCharStyle(document);
        else 
        if(styleId.equals("Hyperlink")) 
            stcindex = createHyperlinkStyle(document);
        else 
        if(styleId.equals("Normal Table")) 
            stcindex = createNormalTableStyle(document);
        else 
        if(styleId.equals("No List")) 
            stcindex = createNoListStyle(document);

		return stcindex;		
	}

    private static int createCharHeading1Style(Document2 document) {
    	
        // Based on the default paragraph font style, which may itself be created here.
        CharHeading1Style stc = new CharHeading1Style(getDefaultParagraphFontIndex(document));
        int char_heading1_index = document.getStyles().addStyle(stc);
        // The style is added before its partner is looked up, so the mutual calls between the two
        // heading creators can stop once each name is in the list.
        int heading1index = findOrCreateStyle("heading 1", document);
        document.getStyles().linkStyles(heading1index, char_heading1_index);
        return char_heading1_index;
    }

    private static int createHeading1Style(Document2 document) {
        // Based on the Normal style, which is created first if the list has not recorded one.
        Heading1Style stc = new Heading1Style(getNormalIndex(document));
        int heading1index = document.getStyles().addStyle(stc);
        int char_heading1_index = findOrCreateStyle("Heading 1 Char", document);
        document.getStyles().linkStyles(heading1index, char_heading1_index);
        return heading1index;
    }

    private static int createHyperlinkStyle(Document2 document) {
        // Without a default paragraph font index the hyperlink style is not created, and -1 is
        // returned.
        int defaultParagraphFontIndex = getDefaultParagraphFontIndex(document);
        if(defaultParagraphFontIndex != -1)
        {
            HyperlinkStyle stc = new HyperlinkStyle(defaultParagraphFontIndex);
            return document.getStyles().addStyle(stc);
        } else
        {
            return -1;
        }
    }

    private static int createNoListStyle(Document2 document) {
        NoListStyle stc = new NoListStyle();
        return document.getStyles().addStyle(stc);
    }

    private static int createNormalStyle(Document2 document) {
        NormalStyle stc = new NormalStyle();
        return document.getStyles().addStyle(stc);
    }

    private static int createNormalTableStyle(Document2 document) {
        NormalTableStyle stc = new NormalTableStyle();
        return document.getStyles().addStyle(stc);
    }

    private static int createPlainTextCharStyle(Document2 document) {
        int plainTextIndex;
        int defaultParagraphFontIndex = getDefaultParagraphFontIndex(document);
        if(defaultParagraphFontIndex != -1){
            PlainTextCharStyle stc = new PlainTextCharStyle(defaultParagraphFontIndex, document);
            int index;
            index = document.getStyles().addStyle(stc);
            plainTextIndex = findOrCreateStyle("Plain Text", document);
            // If Plain Text cannot be found or created, the result is -1 and no link is made.
            if(plainTextIndex != -1){
                document.getStyles().linkStyles(index, plainTextIndex);
            } else{                
                index = -1;
            }
            return index;
        } else {            
            return -1;
        }
    }

    private static int createPlainTextStyle(Document2 document) {
        int normalStyleIndex;
        // Unlike the char variant, this goes on even if the Normal index is -1, and passes that
        // index to the style as is.
        normalStyleIndex = getNormalIndex(document);
        
        PlainTextStyle stc = new PlainTextStyle(normalStyleIndex, document);
        int index;
        index = document.getStyles().addStyle(stc);
        int textCharIndex = findOrCreateStyle("Plain Text Char", document);
        if(textCharIndex != -1)
            document.getStyles().linkStyles(index, textCharIndex);
        else
            index = -1;
        return index;
    }

    public static int getDefaultParagraphFontIndex(Document2 document) {
        // Starts from the index the style list recorded for a custom type-1 style. The fallback
        // goes through getStyleIndex, so it may add Default Paragraph Font.
        int i = document.getStyles().getParagraphBaseStyleIndex();
        if(i == -1){
        	i = DefaultStyles.getStyleIndex("Default Paragraph Font", document );
        }
        return i != -1 ? i : -1;
    }

    public static int getNoListIndex(Document2 document) {
        // Same pattern, starting from the index recorded for the custom type-3 style.
        int i = document.getStyles().getCharacterStyleIndex();
        if(i == -1){
        	i = DefaultStyles.getStyleIndex("No List", document);
        }
        return i != -1 ? i : -1;
    }

    public static int getNormalTableIndex(Document2 document) {
        // Starts from the index recorded for the custom type-2 style.
        int i = document.getStyles().getParagraphStyle2Index();
        if(i == -1){
        	i =DefaultStyles.getStyleIndex("Normal Table", document );
        }
        return i != -1 ? i : -1;
    }

    public static int getNormalIndex(Document2 document) {
        // Starts from the index recorded for the custom type-0 style.
        int i = document.getStyles().getParagraphStyleIndex();
        if(i == -1){
        	i = DefaultStyles.getStyleIndex("Normal", document );
        }
        return i != -1 ? i : -1;
    }

    public static int findOrCreateStyle(String styleId, Document2 document) {
        // The name is looked up first, so a style already in the list is reused. Only names known
        // to getStyleIndex can be created; any other name gives -1.
        int i = document.getStyles().indexOfName(styleId);
        if(i == -1)
            i = getStyleIndex(styleId, document);
        return i;
    }

}
