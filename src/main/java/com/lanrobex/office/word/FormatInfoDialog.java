/*
 * Shows a dialog that lists, as localized lines of text, the formatting properties set on a
 * StyleBase. onCreate builds a scroll view around a vertical layout and adds a TextView filled by
 * describeFormatting, then a WordEditorView. Focus goes to the scroll view, not the editor.
 * describeFormatting looks up each property by a numeric id, casts it to the value type expected
 * for that id, and turns its value into a string resource, a named colour or a computed number; a
 * property that returns null adds nothing. The colour constants are shared by the four colour
 * properties, so all four name the same set of values.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.EnumProperty;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyCollection;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

public class FormatInfoDialog extends Dialog {
	/**
	 * Style whose properties are described; the constructor keeps this reference, so the text
	 * shows the property values at the time onCreate runs.
	 */
	StyleBase document;
	/**
	 * Used for every getString lookup of labels and values, and for the dialog title.
	 */
	Context context;
	public FormatInfoDialog(Context context,StyleBase document) {
		super(context);
		this.context =context;
		this.document = document;
		
	}
	
	// Colour values that are described by name instead of by their RGB value
	private static final int RED = 0xFFFF4444;
    
    /**
     * BLUE differs from Color.BLUE, and the colour checks accept both, so each matches as blue.
     */
    private static final int BLUE = 0xFF0086FF;

    private static final int PURPLE = 0xFFAA66CC;
    
    private static final int GREEN = 0xFF99CC00;
    
    private static final int YELLOW = 0xFFFFBB33;

    /**
     * Checked together with GREEN and Color.GREEN, so three different values are all named green.
     */
    private static final int GREEN_DARK = 0xFF00B050;

    private static final int BLUE_DARK = 0xFF0070C0;

    private static final int PURPLE_DARK = 0xFF7030A0;

    /**
     * Only this exact value is named white; Color.WHITE is not compared separately.
     */
    private static final int WHITE = 0xFFFFFFFF;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title comes from a string resource id, like every other label in this class.
		setTitle(context.getString(StringIds.formatInfoTitle));
		
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The scroll view holds the vertical layout so a long description and the editor below it
        // can scroll inside the dialog.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(linearLayout);
        setContentView(scrollView);

        final PropertyCollection collection = new PropertyCollection();
        document.apply(collection);
        final View view = new TextView(getContext());
        // Full width with wrapped height lets a long description wrap inside the dialog and grow
        // downward in the scroll view.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams( 
                 ViewGroup.LayoutParams.MATCH_PARENT,
                 ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        if (view instanceof TextView) {
            ((TextView) view).setText(describeFormatting());
        }
        linearLayout.addView(view);
        // The editor view is added after the description, so it appears below the text; redraw is
        // called once it is in the layout.
        final WordEditorView editorView = new WordEditorView(getContext(), null);
        linearLayout.addView(editorView);
        editorView.redraw();
        // The editor cannot take focus while the scroll view can, so focus in the dialog lands on
        // the scroll container.
        editorView.setFocusable(false);
        editorView.setFocusableInTouchMode(false);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
	}

	/**
	 * Builds the text by string concatenation, one property after another in the fixed order
	 * below, and almost every added line ends with a newline. Each getProperty result is cast
	 * before its null check, so a property of another type throws ClassCastException. If no
	 * property is set, the result is the empty string.
	 */
	private String describeFormatting() {
        String description = "";
        IntProperty prop = (IntProperty) document.getProperty(100);
        if (prop != null) {
        	description += context.getString(StringIds.fontLabel);
        	// A full-width colon separates label and value here and in the other labelled lines.
        	description +="：";
            // Maps font ids 0 to 10 to names. An id with no branch, for example 4 or 11, falls
            // through to the generic other-font string, so this property always adds exactly one
            // line.
            if (prop.getValue() == 3) description += context.getString(StringIds.fontNameLocalized) + "\n";
            else if (prop.getValue() == 2) description += "Arial\n";
            else if (prop.getValue() == 5) description += "Calibri\n";
            else if (prop.getValue() == 6) description += "Cambria Math\n";
            else if (prop.getValue() == 7) description += "Courier New\n";
            else if (prop.getValue() == 1) description += "Symbol\n";
            else if (prop.getValue() == 8) description += "Tahoma\n";
            else if (prop.getValue() == 0) description += context.getString(StringIds.fontNameDefault) + "\n";
            else if (prop.getValue() == 9) description += "Verdana\n";
            else if (prop.getValue() == 10) description += "Wingdings\n";
            else description += context.getString(StringIds.fontNameOther) + "\n";
        }
        final BooleanValue propB = (BooleanValue) document.getProperty(104);
        if (propB != null) {
            // Any non-null boolean adds one line, either the on string or the off string.
            if (propB.getValue() == true) description += context.getString(StringIds.boldOn) + "\n";
            else description += context.getString(StringIds.boldOff) + "\n";
        }
        final BooleanValue propI = (BooleanValue) document.getProperty(105);
        if (propI != null) {
            if (propI.getValue() == true) description += context.getString(StringIds.italicOn) + "\n";
            else description += context.getString(StringIds.italicOff) + "\n";
        }
        final IntProperty justificationProperty = (IntProperty) document.getProperty(106);
        if (justificationProperty != null) {
            // Values 0 to 17 each have their own string; the order of 8 and 9 has no effect
            // because each compares one exact value. A value outside that range adds nothing, not
            // even a newline.
            if (justificationProperty.getValue() == 0) description += context.getString(StringIds.justificationType0) + "\n";
            else if (justificationProperty.getValue() == 1) description += context.getString(StringIds.justificationType1) + "\n";
            else if (justificationProperty.getValue() == 2) description += context.getString(StringIds.justificationType2) + "\n";
            else if (justificationProperty.getValue() == 3) description += context.getString(StringIds.justificationType3) + "\n";
            else if (justificationProperty.getValue() == 4) description += context.getString(StringIds.justificationType4) + "\n";
            else if (justificationProperty.getValue() == 5) description += context.getString(StringIds.justificationType5) + "\n";
            else if (justificationProperty.getValue() == 6) description += context.getString(StringIds.justificationType6) + "\n";
            else if (justificationProperty.getValue() == 7) description += context.getString(StringIds.justificationType7) + "\n";
            else if (justificationProperty.getValue() == 9) description += context.getString(StringIds.justificationType9) + "\n";
            else if (justificationProperty.getValue() == 8) description += context.getString(StringIds.justificationType8) + "\n";
            else if (justificationProperty.getValue() == 10) description += context.getString(StringIds.justificationType10) + "\n";
            else if (justificationProperty.getValue() == 11) description += context.getString(StringIds.justificationType11) + "\n";
            else if (justificationProperty.getValue() == 12) description += context.getString(StringIds.justificationType12) + "\n";
            else if (justificationProperty.getValue() == 13) description += context.getString(StringIds.justificationType13) + "\n";
            else if (justificationProperty.getValue() == 14) description += context.getString(StringIds.justificationType14) + "\n";
            else if (justificationProperty.getValue() == 15) description += context.getString(StringIds.justificationType15) + "\n";
            else if (justificationProperty.getValue() == 16) description += context.getString(StringIds.justificationType16) + "\n";
            else if (justificationProperty.getValue() == 17) description += context.getString(StringIds.justificationType17) + "\n";
        }
        IntProperty fontSize = (IntProperty) document.getProperty(107);
        if (fontSize != null) {
            // The stored value is halved with integer division before display, so 21 shows as 10
            // and 24 shows as 12.
            int size = fontSize.getValue() / 2;
            description +=context.getString(StringIds.fontLabel);
            description +="：";
            description += size + context.getString(StringIds.pointUnit)+ "\n";
        }
        final AutoIntValue colorProp = (AutoIntValue) document.getProperty(108);
        if (colorProp != null) {
        	description +=context.getString(StringIds.colorLabel);
        	description +="：";
            // Named colours match either a local constant or an android Color constant. Any other
            // value is shown as hex, including its alpha byte, for example 0xFF123456 gives
            // "ff123456".
            if (colorProp.getValue() == RED || colorProp.getValue() == Color.RED) description += context.getString(StringIds.colorRed) + "\n";
            else if (colorProp.getValue() == YELLOW || colorProp.getValue() == Color.YELLOW) description += context.getString(StringIds.colorYellow) + "\n";
            else if (colorProp.getValue() == BLUE || colorProp.getValue() == Color.BLUE || colorProp.getValue() == BLUE_DARK) description +=  context.getString(StringIds.colorBlue) + "\n";
            else if (colorProp.getValue() == GREEN || colorProp.getValue() == Color.GREEN || colorProp.getValue() == GREEN_DARK) description +=  context.getString(StringIds.colorGreen) + "\n";
            else if (colorProp.getValue() == PURPLE || colorProp.getValue() == PURPLE_DARK) description +=  context.getString(StringIds.colorPurple) + "\n";
            else if (colorProp.getValue() == WHITE) description +=  context.getString(StringIds.colorWhite) + "\n";
            else description += context.getString(StringIds.colorCustom) +"(RGB( "+Integer.toHexString(colorProp.getValue()) + " ))\n";
        }
        final AutoIntValue cfSubStrikeProp = (AutoIntValue) document.getProperty(109);
        // A non-null value adds this fixed line; the value itself is never read.
        if (cfSubStrikeProp != null) {
            description += context.getString(StringIds.superscriptText) + "\n";
        }
        final AutoIntValue cfSuperStrikeProp = (AutoIntValue) document.getProperty(110);
        // As with the previous property, presence alone adds the line.
        if (cfSuperStrikeProp != null) {
            description += context.getString(StringIds.subscriptText) + "\n";
        }
        final IntProperty cfSubscriptProp = (IntProperty) document.getProperty(111);
        // Presence alone adds the line; the int value is not read.
        if (cfSubscriptProp != null) {
            description += context.getString(StringIds.subscriptText) + "\n";
        }
        final IntProperty unterlineProp = (IntProperty) document.getProperty(112);
        if (unterlineProp != null) {
            // Only values 0, 1 and 2 produce text; any other value adds nothing.
            if (unterlineProp.getValue() == 0) description += context.getString(StringIds.underlineStyle0) + "\n";
            else if (unterlineProp.getValue() == 1) description += context.getString(StringIds.underlineStyle1) + "\n";
            else if (unterlineProp.getValue() == 2) description += context.getString(StringIds.underlineStyle2) + "\n";
        }
        final AutoIntValue unterlineColor = (AutoIntValue) document.getProperty(113);
        if (unterlineColor != null) {
        	// Uses the same colour matching and hex fallback as the text colour above.
        	description +=context.getString(StringIds.underlineColorLabel);
        	description +="：";
            if (unterlineColor.getValue() == RED || unterlineColor.getValue() == Color.RED) description += context.getString(StringIds.colorRed)+ "\n";
            else if (unterlineColor.getValue() == YELLOW || unterlineColor.getValue() == Color.YELLOW) description +=context.getString(StringIds.colorYellow)+ "\n";
            else if (unterlineColor.getValue() == BLUE || unterlineColor.getValue() == Color.BLUE || unterlineColor.getValue() == BLUE_DARK) description +=  context.getString(StringIds.colorBlue) + "\n";
            else if (unterlineColor.getValue() == GREEN || unterlineColor.getValue() == Color.GREEN || unterlineColor.getValue() == GREEN_DARK) description +=  context.getString(StringIds.colorGreen) + "\n";
            else if (unterlineColor.getValue() == PURPLE || unterlineColor.getValue() == PURPLE_DARK) description += context.getString(StringIds.colorPurple)+ "\n";
            else if (unterlineColor.getValue() == WHITE) description += context.getString(StringIds.colorWhite)  +  "\n";
            else description += context.getString(StringIds.colorCustom) +"(RGB( "+Integer.toHexString(unterlineColor.getValue()) + " ))\n";
        }
        final IntProperty emphasisProp = (IntProperty) document.getProperty(114);
        if (emphasisProp != null) {
            // Values 0 to 2 map to strings; any other value adds nothing.
            if (emphasisProp.getValue() == 0) description +=  context.getString(StringIds.emphasisType0)+ "\n";
            else if (emphasisProp.getValue() == 1) description +=  context.getString(StringIds.emphasisType1) + "\n";
            else if (emphasisProp.getValue() == 2) description +=  context.getString(StringIds.emphasisType2) + "\n";
        }
        final IntProperty hyphenationProp = (IntProperty) document.getProperty(115);
        if (hyphenationProp != null) {
            // Presence alone adds this fixed line.
            description += context.getString(StringIds.hyphenationText)+ "\n";
        }
        final BooleanValue snapToGridProp = (BooleanValue) document.getProperty(116);
        if (snapToGridProp != null) {
            // Any non-null value adds a line, either the on string or the off string.
            if (snapToGridProp.getValue() == true) description += context.getString(StringIds.snapToGridOn)+ "\n";
            else description += context.getString(StringIds.snapToGridOff)+ "\n";
        }
        final IntProperty sgpUsindKSoku = (IntProperty) document.getProperty(117);
        if (sgpUsindKSoku != null) {
            // The value is divided by 10 with integer division, which truncates toward zero: 25
            // shows 2 and -25 shows -2, so the negative branch prints its number with a minus
            // sign. Values from -9 to 9 other than 0 show as 0 under the positive or negative
            // label.
            if (sgpUsindKSoku.getValue() > 0) description += "" + context.getString(StringIds.charSpacingPositiveLabel)+ "："+sgpUsindKSoku.getValue()/10+context.getString(StringIds.pointUnit)+ "\n";
            else if (sgpUsindKSoku.getValue() == 0) description += context.getString(StringIds.charSpacingNormal)+ "\n";
            else description += context.getString(StringIds.charSpacingNegativeLabel)+ "："+sgpUsindKSoku.getValue()/10+context.getString(StringIds.pointUnit)+ "\n";
        }
        final EnumProperty fonthintProp = (EnumProperty) document.getProperty(119);
        if (fonthintProp != null) {
            // Only 0 counts as the default hint; every other enum value shares one string.
            if (fonthintProp.getValue() == 0) description += context.getString(StringIds.fontHintDefault)+ "\n";
            else description += context.getString(StringIds.fontHintOther)+ "\n";
        }
        final BorderValue borderProp = (BorderValue) document.getProperty(120);
        if (borderProp != null) {
            // Presence alone adds this fixed line; the border itself is not described.
            description +=context.getString(StringIds.borderText)+ "\n";
        }
        final BooleanValue shapeTypeProp = (BooleanValue) document.getProperty(123);
        if (shapeTypeProp != null) {
            // Uses the generic on and off strings, so the line does not name the property.
            if (shapeTypeProp.getValue() == true) description +=context.getString(StringIds.optionOn)+ "\n";
            else description +=context.getString(StringIds.optionOff)+ "\n";
        }
        final IntProperty css3Prop = (IntProperty) document.getProperty(129);
        if (css3Prop != null) {
            // The raw value is printed with a percent sign, with no scaling.
            description +=context.getString(StringIds.widthScaleLabel)+ "："+css3Prop.getValue() + "%\n";
        }
        final IntProperty css4Prop = (IntProperty) document.getProperty(130);
        if (css4Prop != null) {
            // Halved with integer division toward zero, so 7 shows 3 and -7 shows -3; only exactly
            // 0 gives the normal string.
            if (css4Prop.getValue() > 0) description += context.getString(StringIds.marginPositiveLabel)+ "："+css4Prop.getValue() / 2 + context.getString(StringIds.pointUnit)+ "\n";
            else if (css4Prop.getValue() == 0) description +=context.getString(StringIds.marginNormal)+ "\n";
            else description += context.getString(StringIds.marginNegativeLabel)+ "："+css4Prop.getValue() / 2 + context.getString(StringIds.pointUnit)+ "\n";
        }
        final IntProperty leftIndent = (IntProperty) document.getProperty(200);
        if (leftIndent != null) {
            // Divided by 240 with integer division, so 480 shows 2 and anything from 1 to 239
            // shows 0. A zero value adds no line.
            if (leftIndent.getValue() != 0) description += context.getString(StringIds.indentLabel)+ "："+context.getString(StringIds.leftText)+ leftIndent.getValue() / 240 + context.getString(StringIds.indentUnit)+ "\n";
        }
        final IntProperty rightIndent = (IntProperty) document.getProperty(201);
        if (rightIndent != null) {
            // Same scaling and zero rule as the left indent.
            if (rightIndent.getValue() != 0) description += context.getString(StringIds.indentLabel)+ "："+context.getString(StringIds.rightText)+ rightIndent.getValue() / 240 + context.getString(StringIds.indentUnit)+ "\n";
        }
        final IntProperty firstLineIndent = (IntProperty) document.getProperty(202);
        if (firstLineIndent != null) {
            // Same scaling and zero rule as the other indents, with an extra colon after the
            // first-line label.
            if (firstLineIndent.getValue() != 0) description += context.getString(StringIds.indentLabel)+ "："+context.getString(StringIds.firstLineText)+ "："+firstLineIndent.getValue() / 240 + context.getString(StringIds.indentUnit)+ "\n";
        }
        final IntProperty spacingBefore = (IntProperty) document.getProperty(203);
        if (spacingBefore != null) {
            // Divided by 100 with integer division, so 250 shows 2. Unlike the indents, a zero
            // value still adds a line.
            description +=context.getString(StringIds.spacingBeforeLabel)+ "：  "+spacingBefore.getValue() / 100 + context.getString(StringIds.spacingUnit)+ "\n";
        }
        final IntProperty spacingAfter = (IntProperty) document.getProperty(204);
        if (spacingAfter != null) {
            // Same scaling as spacing before, without the extra spaces after the colon.
            description +=context.getString(StringIds.spacingAfterLabel)+ "："+spacingAfter.getValue() / 100 + context.getString(StringIds.spacingUnit)+ "\n";
        }
        final IntProperty lineSpacingRule = (IntProperty) document.getProperty(205);
        final IntProperty lineSpacing = (IntProperty) document.getProperty(206);
        // Both the rule and the amount must be set; if either is missing, no line-spacing text is
        // added.
        if (lineSpacingRule != null && lineSpacing != null) {
            int lineSpacingVal = lineSpacing.getValue();
            float lineSpacingFloatVal = lineSpacingVal;
            // Rule 0 compares the float quotient with 1.0, 1.5 and 2.0 exactly, for example
            // 360/240 is exactly 1.5. Other amounts print an integer quotient, so 600 shows as 2.
            // Rules 1 and 2 divide by 20, so 300 shows as 15 points, and any other rule adds
            // nothing.
            if (lineSpacingRule.getValue() == 0) {
                if (lineSpacingFloatVal / 240 == 1.0) description += context.getString(StringIds.lineSpacingSingle)+ "\n";
                else if (lineSpacingFloatVal / 240 == 1.5) description +=  context.getString(StringIds.lineSpacingOneAndHalf)+ "\n";
                else if (lineSpacingFloatVal / 240 == 2.0) description += context.getString(StringIds.lineSpacingDouble)+ "\n";
                else description += context.getString(StringIds.lineSpacingMultiplePrefix)+ lineSpacingVal / 240 + context.getString(StringIds.lineSpacingMultipleSuffix)+ "\n";
            } else if (lineSpacingRule.getValue() == 1) description += context.getString(StringIds.lineSpacingRule1Prefix)+ lineSpacingVal / 20 + context.getString(StringIds.pointUnit)+ "\n";
                else if (lineSpacingRule.getValue() == 2) description += context.getString(StringIds.lineSpacingRule2Prefix)+ lineSpacingVal / 20 + context.getString(StringIds.pointUnit)+ "\n";
            }
        final IntProperty cssProp = (IntProperty) document.getProperty(208);
        if (cssProp != null) {
            // Values 0 and 2 reuse the left and right strings from the indent lines; values above
            // 4 or below 0 add nothing.
            if (cssProp.getValue() == 0) description += context.getString(StringIds.leftText)+ "\n";
            else if (cssProp.getValue() == 1) description += context.getString(StringIds.wordAlignment1)+ "\n";
            else if (cssProp.getValue() == 2) description +=  context.getString(StringIds.rightText)+ "\n";
            else if (cssProp.getValue() == 3) description += context.getString(StringIds.wordAlignment3)+ "\n";
            else if (cssProp.getValue() == 4) description += context.getString(StringIds.wordAlignment4)+ "\n";
        }
        final IntProperty outlineProp = (IntProperty) document.getProperty(209);
        if (outlineProp != null) {
            // Only -1 means no outline; every other value adds the same fixed text without the
            // level number.
            if (outlineProp.getValue() == -1) description +=  context.getString(StringIds.outlineNone)+ "\n";
            else description += context.getString(StringIds.outlineLevelText)+ "\n";
        }
        final AutoIntValue shadingProp = (AutoIntValue) document.getProperty(211);
        if (shadingProp != null) {
        	description += context.getString(StringIds.shadingLabel);
        	description += "：";
            // Shading colour uses the same named-colour checks and hex fallback as the text
            // colour.
            if (shadingProp.getValue() == RED || shadingProp.getValue() == Color.RED) description +=context.getString(StringIds.colorRed)+ "\n";
            else if (shadingProp.getValue() == YELLOW || shadingProp.getValue() == Color.YELLOW) description +=  context.getString(StringIds.colorYellow)+ "\n";
            else if (shadingProp.getValue() == BLUE || shadingProp.getValue() == Color.BLUE || shadingProp.getValue() == BLUE_DARK) description +=  context.getString(StringIds.colorBlue) + "\n";
            else if (shadingProp.getValue() == GREEN || shadingProp.getValue() == Color.GREEN || shadingProp.getValue() == GREEN_DARK) description +=  context.getString(StringIds.colorGreen) + "\n";
            else if (shadingProp.getValue() == PURPLE || shadingProp.getValue() == PURPLE_DARK) description += context.getString(StringIds.colorPurple) + "\n";
            else if (shadingProp.getValue() == WHITE) description +=  context.getString(StringIds.colorWhite)+ "\n";
            else description +=context.getString(StringIds.colorCustom) +"(RGB( "+ Integer.toHexString(shadingProp.getValue()) + " ))\n";
        }
        final AutoIntValue foreColorProp = (AutoIntValue) document.getProperty(212);
        if (foreColorProp != null) {
        	description += context.getString(StringIds.foregroundColorLabel);
        	description +="：";
            // Same colour matching again, under the foreground label.
            if (foreColorProp.getValue() == RED || foreColorProp.getValue() == Color.RED) description +=  context.getString(StringIds.colorRed)+ "\n";
            else if (foreColorProp.getValue() == YELLOW || foreColorProp.getValue() == Color.YELLOW) description += context.getString(StringIds.colorYellow)+ "\n";
            else if (foreColorProp.getValue() == BLUE || foreColorProp.getValue() == Color.BLUE || foreColorProp.getValue() == BLUE_DARK) description +=  context.getString(StringIds.colorBlue) + "\n";
            else if (foreColorProp.getValue() == GREEN || foreColorProp.getValue() == Color.GREEN || foreColorProp.getValue() == GREEN_DARK) description +=  context.getString(StringIds.colorGreen) + "\n";
            else if (foreColorProp.getValue() == PURPLE || foreColorProp.getValue() == PURPLE_DARK) description += context.getString(StringIds.colorPurple) + "\n";
            else if (foreColorProp.getValue() == WHITE) description +=  context.getString(StringIds.colorWhite)+ "\n";
            else description += context.getString(StringIds.colorCustom) +"(RGB( "+ Integer.toHexString(foreColorProp.getValue()) + " ))\n";
        }
        final IntProperty backgroundProp = (IntProperty) document.getProperty(213);
        if (backgroundProp != null) {
            // Presence alone adds this fixed line.
            description +=  context.getString(StringIds.backgroundText)+ "\n";
        }
        final BooleanValue alternatingStylesProp = (BooleanValue) document.getProperty(220);
        if (alternatingStylesProp != null) {
            // Like the earlier boolean at id 123, this uses the generic on and off strings.
            if (alternatingStylesProp.getValue() == true) description +=  context.getString(StringIds.optionOn)+ "\n";
            else description +=  context.getString(StringIds.optionOff)+ "\n";
        }
        // The result ends with a newline after its last line unless it is empty, or the last
        // matching property was one whose value had no branch.
        return description;
    }

}
