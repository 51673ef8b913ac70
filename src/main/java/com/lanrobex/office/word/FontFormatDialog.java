/*
 * Shows a character-formatting dialog that loads a style's character properties into a working set
 * and displays them on font, size, toggle, underline, colour and highlight controls spread over
 * three tabs. onStart fills every control from the working set. Click, spinner and touch events
 * update the field state, and applyProperties turns that state back into property ids, either for
 * the one control that fired or for all of them when given null. After each change the FontPreview
 * redraws from the working set. On confirmation applyChanges compares the working set with a
 * snapshot taken at construction and passes only the new or differing properties to the
 * DocumentEditorView; the host Context must be a WordEditor, whose flags, handler and dialog stack
 * the dialog also updates.
 */
package com.lanrobex.office.word;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrobex.customUi.ColorPickerView;
import com.lanrobex.customUi.ThreeStateCheckBox;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.render.DocumentEditorView;
import com.lanrobex.office.word.ui.FontPreview;

/**
 * Every control in the layout reports to this one instance: clicks arrive through onClick(View),
 * spinner selections through onItemSelected, colour-picker touches through onTouch and dismissal
 * through onDismiss. Each handler identifies its control by comparing the sender with a fresh
 * findViewById lookup, so the identity checks hold only while the inflated layout is attached.
 */
public class FontFormatDialog extends AlertDialog implements
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemSelectedListener {
    // Character property ids edited by this dialog.
    public static final int[] PROPERTY_IDS = {100, 107, 105, 104, 106, 114, 112, 108, 109, 113, 115, 119, 128, 127};

    /**
     * Cast to WordEditor in several handlers, so the dialog must be built with a WordEditor
     * context or those casts throw ClassCastException.
     */
    private Context context;
    /**
     * Receives the changed properties from applyChanges; onDismiss sets it to null, so
     * applyChanges has to run before the dialog is dismissed.
     */
    private DocumentEditorView callback;
    /**
     * Snapshot of the style's starting properties; applyChanges compares workingProps against it
     * to decide which ids to send.
     */
    private CharacterPropertyIds origProps;
    /**
     * Live property set that applyProperties edits and the FontPreview draws; every init method in
     * onStart reads its starting values from here.
     */
    private CharacterPropertyIds workingProps;
    /**
     * Supplies the font name list and the name-to-id and id-to-name lookups, and is handed to the
     * FontPreview as its document.
     */
    private Document2 fontTable;

    /**
     * Mirror the italic and bold toggles; initToggleViews loads them from ids 104 and 105, onClick
     * flips them and applyProperties writes them back as BooleanValue.
     */
    private boolean italicOn;
    private boolean boldOn;


    /**
     * Shared by the small caps and all caps toggles: 1 marks the small caps view, 2 the all caps
     * view and 0 neither. applyProperties writes 0 to 2 to id 112 and removes the id for any other
     * value.
     */
    private int smallCapsState = 0;
    /**
     * Shared by the superscript and subscript toggles: 1 marks superscript, 2 subscript and 0
     * neither, written to id 114 the same way smallCapsState is written to 112.
     */
    private int scriptState = 0;
    /**
     * Set to 2 by the upper text toggle, 4 by the lower one and 0 for neither; applyProperties
     * accepts 0 to 4 for id 115. It stays at the Java default 0 when id 115 is absent.
     */
    private int textStyle;
    /**
     * onClick clears one strike flag whenever it switches the other on, so strikeOn and
     * doubleStrikeOn are not both true after a click.
     */
    private boolean strikeOn = false;
    private boolean doubleStrikeOn = false;

    /**
     * Sentinel meaning no colour chosen; it is compared against selectedColor and highlightColor
     * and is not itself written out as an underline or highlight colour.
     */
    private final int noColor = 0xFEFFFFFF;
    /**
     * These colour constants are shared by the underline swatches and the highlight swatches, so
     * the red swatch in either row produces the same value.
     */
    private final int blueColor = 0xFF0086FF;
    private final int purpleColor = 0xFFAA66CC;
    private final int greenColor = 0xFF99CC00;
    private final int yellowColor = 0xFFFFBB33;
    private final int redColor = 0xFFFF4444;
    /**
     * selectedColor is the underline colour from the swatch row and goes to id 113; highlightColor
     * comes from the highlight swatches or the colour picker and goes to id 108 or 109.
     */
    private int selectedColor = 0xFEFFFFFF;
    private int highlightColor = 0xFEFFFFFF;

    /**
     * 0 after option one is picked and 1 after option two; it decides whether applyProperties
     * writes the highlight colour to id 108, or to id 109 together with id 111. Starts at 0.
     */
    private int tabSelection;

    /**
     * initTabs handles 1, 2 and 3; any other value leaves each tab layout with the visibility the
     * layout file gives it.
     */
    private int tabMode;  // which tab will be shown

    /**
     * Ascending list of offered sizes with a blank entry at index 0 that stands for no size. The
     * search loops in initFontSize and in the up and down handlers start past index 0, because
     * Integer.parseInt throws on the blank text, and they rely on the ascending order.
     */
    private final String[] fontSizes;

    protected FontFormatDialog(Context context,
                               Document2 document,
                               DocumentEditorView editorView,
                               StyleBase pcStyle, int tabMode) {
        super(context);

        this.context = context;
        this.tabMode = tabMode;

        fontSizes = new String[]{
                "",
                "4",
                "6",
                "8",
                "9",
                "10",
                "11",
                "12",
                "14",
                "16",
                "18",
                "20",
                "22",
                "24",
                "26",
                "28",
                "30",
                "36",
                "48",
                "72"
        };

        // Each required argument is checked here, and a null one throws AssertionError whether or
        // not Java assertions are enabled.
        if (pcStyle == null) {
            throw new AssertionError();
        }
        if (editorView == null) {
            throw new AssertionError();
        }
        if (document == null) {
            throw new AssertionError();
        }
        // The document serves as the font table for name lookups and for the preview.
        fontTable = document;

        origProps = new CharacterPropertyIds();

        workingProps = new CharacterPropertyIds();

        // The style is applied to workingProps first and then copied, so both sets start with the
        // same values and any later difference comes from the controls.
        pcStyle.apply(workingProps);

        workingProps.copyTo(origProps);

        callback = editorView;
    }

    /**
     * Factory that also registers the dialog as its own dismiss listener; constructing the dialog
     * directly does not register it, so onDismiss would not run to drop the editor reference and
     * clear the dialog stack.
     */
    public static FontFormatDialog create(Context context,
                                          Document2 document,
                                          DocumentEditorView editorView,
                                          StyleBase pcStyle, int tabMode) {
        if (pcStyle == null) {
            throw new AssertionError();
        }

        FontFormatDialog dialog = new FontFormatDialog(context, document, editorView, pcStyle, tabMode);
        dialog.setOnDismissListener(dialog);
        return dialog;
    }

    /**
     * Attaches the two option selectors, the five highlight swatches and the colour picker's touch
     * handler; it runs last in onStart, after the views have been marked.
     */
    private void bindClickListeners() {
        getOptionOneView().setOnClickListener(this);
        getOptionTwoView().setOnClickListener(this);

        getColorPicker().setOnTouchListener(this);

        getPurpleHighlightView().setOnClickListener(this);

        getGreenHighlightView().setOnClickListener(this);
        getRedHighlightView().setOnClickListener(this);
        getYellowHighlightView().setOnClickListener(this);
        getBlueHighlightView().setOnClickListener(this);
    }

    private void initTextStyleViews() {
        // The cast assumes id 115 holds an IntProperty; only 2 and 4 mark a view, and any other
        // value leaves both text toggles as the layout draws them.
        IntProperty temp = (IntProperty) workingProps.getProperty(115);
        if (temp != null) {
            textStyle = temp.getValue();

            switch (textStyle) {
                case 2:
                    markSelectedText(getUpperTextView());
                    break;
                case 4:
                    markSelectedText(getLowerTextView());
                    break;
                default:
                    break;
            }
        }
        getUpperTextView().setOnClickListener(this);
        getLowerTextView().setOnClickListener(this);
    }

    /**
     * Fills the font spinner with a blank entry followed by the document's font names, then
     * selects the name that id 100 resolves to. Example: with two fonts and id 100 resolving to
     * the second, the options are blank, first, second, and the selection is 2.
     */
    private void initFontNameSpinner() {
        int defaultSelection = 0;

        String[] temp = fontTable.getFontNames();
        String[] options = new String[1 + temp.length];

        options[0] = "";

        for (int ch = 0; ch < temp.length; ch++) {
            options[ch + 1] = temp[ch];
        }

        // Index 0 of the adapter is the blank entry, so spinner position n maps to font name n - 1
        // in the document's list.
        ArrayAdapter<String> fontAdapter = new ArrayAdapter<String>(getContext(), LayoutIds.fontNameItem, options);

        getFontNameSpinner().setAdapter(fontAdapter);

        IntProperty fontNameId = (IntProperty) workingProps.getProperty(100);

        if (fontNameId != null) {
            int nameIndex = fontNameId.getValue();
            String fontName = fontTable.getFontName(nameIndex);

            // A name not found in the list, or no id 100 at all, leaves the selection on the blank
            // entry at position 0.
            for (int ch = 0; ch < options.length; ch++) {
                if (options[ch].compareTo(fontName) == 0) {
                    defaultSelection = ch;
                    break;
                }
            }
        }

        getFontNameSpinner().setSelection(defaultSelection);

        // The listener is attached only after the initial selection has been made.
        getFontNameSpinner().setOnItemSelectedListener(this);
    }

    /**
     * Points the preview at the document and at workingProps; the handlers later change that same
     * set and invalidate the preview to show the change.
     */
    private void initPreview() {
        Context context = getContext();
        FontPreview fontPreview = getFontPreview();
        fontPreview.setDocument(fontTable);
        fontPreview.setSampleText(context.getString(StringIds.fontPreviewSample));
        fontPreview.setProperties(workingProps);
    }

    /**
     * Adds the tab click handlers and shows the tab chosen by tabMode, giving its label the
     * highlight colour and the selected tab background while hiding the other two layouts.
     */
    private void initTabs() {
        getTabOneText().setOnClickListener(this);
        getTabTwoText().setOnClickListener(this);
        getTabThreeText().setOnClickListener(this);

        switch (tabMode) {
            case 1:
                getTabOneText().setTextColor(0xFF39BAFF);
                getTabTwoText().setTextColor(Color.BLACK);
                getTabThreeText().setTextColor(Color.BLACK);
                markSelectedText(getTabOneText());
                markUnselectedText(getTabTwoText());
                markUnselectedText(getTabThreeText());

                getTabOneLayout().setVisibility(View.VISIBLE);
                getTabTwoLayout().setVisibility(View.GONE);
                getTabThreeLayout().setVisibility(View.GONE);
                break;

            case 2:
                getTabOneText().setTextColor(Color.BLACK);
                getTabTwoText().setTextColor(0xFF39BAFF);
                getTabThreeText().setTextColor(Color.BLACK);
                markUnselectedText(getTabOneText());
                markSelectedText(getTabTwoText());
                markUnselectedText(getTabThreeText());

                getTabOneLayout().setVisibility(View.GONE);
                getTabTwoLayout().setVisibility(View.VISIBLE);
                getTabThreeLayout().setVisibility(View.GONE);
                break;

            case 3:
                getTabOneText().setTextColor(Color.BLACK);
                getTabTwoText().setTextColor(Color.BLACK);
                getTabThreeText().setTextColor(0xFF39BAFF);
                markUnselectedText(getTabOneText());
                markUnselectedText(getTabTwoText());
                markSelectedText(getTabThreeText());

                getTabOneLayout().setVisibility(View.GONE);
                getTabTwoLayout().setVisibility(View.GONE);
                getTabThreeLayout().setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the listed size at or just above half the stored id 107 value. Example: stored 22
     * gives 11 and shows 11; stored 26 gives 13, which is not listed, so 14 is shown; stored 200
     * gives 100, the loop runs off the end and the clamp below shows 72.
     */
    private void initFontSize() {
        int index;


        IntProperty fontSize = (IntProperty) workingProps.getProperty(107);
        if (fontSize != null) {
            // Id 107 holds twice the displayed size, matching the doubling in applyProperties;
            // integer division means a stored 21 becomes 10.
            int value = fontSize.getValue() / 2;
            index = 1;

            for (int len = fontSizes.length; index < len; index++) {
                if (Integer.parseInt(fontSizes[index]) >= value) {
                    break;
                }
            }

            // Sizes above the largest entry show the largest entry.
            if (index >= fontSizes.length) {
                index = fontSizes.length - 1;
            }
        } else {
            // With no id 107 the blank entry is shown, and applyProperties later turns blank text
            // into removing the id.
            index = 0;
        }

        getFontSizeEdit().setText(fontSizes[index]);
        // Moves the cursor to the end of the new text.
        getFontSizeEdit().setSelection(getFontSizeEdit().length());
        getFontSizeUpView().setOnClickListener(this);
        getFontSizeDownView().setOnClickListener(this);
    }

    /**
     * Loads the script state from id 114 and the strike states from ids 127 and 128 into the
     * fields and toggle views, then attaches their click handlers.
     */
    private void initScriptViews() {
        IntProperty scriptIntProperty = (IntProperty) workingProps.getProperty(114);
        if (scriptIntProperty != null) {
            // As with small caps, an absent id 114 leaves scriptState at 0 and both views
            // untouched.
            scriptState = scriptIntProperty.getValue();

            switch (scriptState) {
                case 1:
                    markSelectedImage(getSuperscriptView());
                    break;
                case 2:
                    markSelectedImage(getSubscriptView());
                    break;
                default:
                    markUnselectedImage(getSuperscriptView());
                    markUnselectedImage(getSubscriptView());
                    break;
            }
        }


        // The casts assume ids 127 and 128 hold BooleanValue.
        BooleanValue strikeBool = (BooleanValue) workingProps.getProperty(127);
        BooleanValue dstrikeBool = (BooleanValue) workingProps.getProperty(128);

        // Removing both here means both toggles start off; when applyChanges later writes explicit
        // false values, these ids differ from the snapshot, which still holds true, and are sent
        // to the editor.
        if (strikeBool != null && dstrikeBool != null && strikeBool.getValue() && dstrikeBool.getValue()) {
            // Both strike kinds are set at once, so drop both.
            workingProps.removeProperty(127);
            workingProps.removeProperty(128);
            dstrikeBool = null;
            strikeBool = null;
        }

        // A strike view is marked only when its id is present, so an absent id leaves that view as
        // the layout draws it, except that with only id 127 present the double-strike view is
        // marked unselected.
        if (strikeBool != null || dstrikeBool != null) {
            if (strikeBool != null) {
                strikeOn = strikeBool.getValue();


                if (!strikeBool.getValue()) {
                    markUnselectedImage(getStrikeView());
                } else {
                    markSelectedImage(getStrikeView());
                }
                if (dstrikeBool != null) {
                    doubleStrikeOn = dstrikeBool.getValue();

                    if (!dstrikeBool.getValue()) {
                        markUnselectedImage(getDoubleStrikeView());
                    } else {
                        markSelectedImage(getDoubleStrikeView());
                    }
                } else {
                    markUnselectedImage(getDoubleStrikeView());
                }
            } else {
                // dstrikeBool != null
                doubleStrikeOn = dstrikeBool.getValue();

                if (!dstrikeBool.getValue()) {
                    markUnselectedImage(getDoubleStrikeView());
                } else {
                    markSelectedImage(getDoubleStrikeView());
                }
            }
        }

        getSuperscriptView().setOnClickListener(this);
        getSubscriptView().setOnClickListener(this);
        getDoubleStrikeView().setOnClickListener(this);
        getStrikeView().setOnClickListener(this);
    }

    /**
     * Only attaches listeners; the swatches are not read from id 113, so selectedColor keeps its
     * construction value noColor until a swatch is clicked.
     */
    private void initColorViews() {
        getNoColorSwatch().setOnClickListener(this);
        getRedSwatch().setOnClickListener(this);
        getYellowSwatch().setOnClickListener(this);
        getGreenSwatch().setOnClickListener(this);
        getPurpleSwatch().setOnClickListener(this);
        getBlueSwatch().setOnClickListener(this);
    }

    /**
     * Maps the stored id 106 value straight to a spinner position. Example with a five-item
     * adapter: stored 2 gives index 3 and position 2; stored 4 gives index 5, which is not below
     * the count, so index falls back to 1 and the position is 0. A missing id 106 also gives
     * position 0.
     */
    private void initUnderlineSpinner() {
        Spinner spinner = getUnderlineSpinner();
        spinner.setAdapter(new IconListAdapter(getContext()));
        IntProperty underlineIntProp = (IntProperty) workingProps.getProperty(106);
        int index;
        if (underlineIntProp != null) {
            // The stored underline value is offset by one for the index. A value past the
            // adapter's range falls back to no underline.
            index = underlineIntProp.getValue() + 1;

            if (index >= spinner.getAdapter().getCount()) {
                index = 1;
            }
        } else {
            index = 1;
        }

        // applyProperties reads this position back as the id 106 value, so a value that fits the
        // adapter survives a round trip unchanged.
        spinner.setSelection(index - 1);
        spinner.invalidate();
        spinner.setOnItemSelectedListener(this);

        // Index 1 corresponds to position 0, the no-underline entry, so only then is the underline
        // toggle drawn as off.
        if (index == 1) {
            markUnselectedImage(getUnderlineView());

        } else {
            markSelectedImage(getUnderlineView());
        }
    }

    /**
     * Resets bold and italic to off before reading ids 104 and 105, so an absent id shows the
     * toggle off rather than keeping a state from an earlier start; then loads smallCapsState from
     * id 112.
     */
    private void initToggleViews() {
        italicOn = false;
        boldOn = false;

        BooleanValue isItalic = (BooleanValue) workingProps.getProperty(104);
        if (isItalic != null) {
            italicOn = isItalic.getValue();
        }

        BooleanValue isBold = (BooleanValue) workingProps.getProperty(105);
        if (isBold != null) {
            boldOn = isBold.getValue();
        }

        if (italicOn) {
            markSelectedImage(getItalicView());
        } else {
            markUnselectedImage(getItalicView());
        }

        if (boldOn) {
            markSelectedImage(getBoldView());
        } else {
            markUnselectedImage(getBoldView());
        }

        // An absent id 112 leaves smallCapsState and both caps views untouched.
        IntProperty smallCaps = (IntProperty) workingProps.getProperty(112);
        if (smallCaps != null) {
            smallCapsState = smallCaps.getValue();

            switch (smallCapsState) {
                case 1:
                    markSelectedImage(getSmallCapsView());
                    break;
                case 2:
                    markSelectedImage(getAllCapsView());
                    break;
                default:
                    markUnselectedImage(getSmallCapsView());
                    markUnselectedImage(getAllCapsView());
                    break;
            }
        }

        getBoldView().setOnClickListener(this);
        getItalicView().setOnClickListener(this);
        getUnderlineView().setOnClickListener(this);
        getAllCapsView().setOnClickListener(this);
        getSmallCapsView().setOnClickListener(this);
        getSmallCapsView().setOnClickListener(this);
        getAllCapsView().setOnClickListener(this);
    }

    /**
     * Treats a property as changed when it is present now and either was absent before or differs
     * by isSameValue. A property that is absent from workingProps gives false, so applyChanges
     * sends no removals.
     */
    private boolean hasChanged(PropertyValue newValue, PropertyValue oldValue) {
        if (newValue != null) {
            if (oldValue != null) {
                return !newValue.isSameValue(oldValue);
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Commits the dialog: syncs every control into workingProps, builds a set holding only the ids
     * whose value is new or different from the snapshot, and passes that set to the editor view.
     */
    final void applyChanges() {
        // A null sender matches every block of applyProperties, so all controls are written,
        // including ones whose change never reached a handler, such as text typed into the size
        // field.
        applyProperties(null);

        // Starts empty, so an id is included only when one of the checks below adds it.
        CharacterPropertyIds changedProperties = new CharacterPropertyIds();

        PropertyValue fontNameIntProperty = workingProps.getProperty(100);
        if (hasChanged(fontNameIntProperty, origProps.getProperty(100))) {
            changedProperties.setProperty(100, fontNameIntProperty);
        }

        PropertyValue fontSizeIntProperty = workingProps.getProperty(107);
        if (hasChanged(fontSizeIntProperty, origProps.getProperty(107))) {
            changedProperties.setProperty(107, fontSizeIntProperty);
        }

        PropertyValue italicsBooleanValue = workingProps.getProperty(104);
        if (hasChanged(italicsBooleanValue, origProps.getProperty(104))) {
            changedProperties.setProperty(104, italicsBooleanValue);
        }

        PropertyValue boldBooleanValue = workingProps.getProperty(105);
        if (hasChanged(boldBooleanValue, origProps.getProperty(105))) {
            changedProperties.setProperty(105, boldBooleanValue);
        }

        PropertyValue underlineIntProperty = workingProps.getProperty(106);
        if (hasChanged(underlineIntProperty, origProps.getProperty(106))) {
            changedProperties.setProperty(106, underlineIntProperty);
        }

        PropertyValue underlineColor = workingProps.getProperty(113);
        if (hasChanged(underlineColor, origProps.getProperty(113))) {
            changedProperties.setProperty(113, underlineColor);
        }

        PropertyValue smallCaps = workingProps.getProperty(112);
        if (hasChanged(smallCaps, origProps.getProperty(112))) {
            changedProperties.setProperty(112, smallCaps);
        }

        PropertyValue script = workingProps.getProperty(114);
        if (hasChanged(script, origProps.getProperty(114))) {
            changedProperties.setProperty(114, script);
        }

        PropertyValue vertAlign = workingProps.getProperty(115);
        if (hasChanged(vertAlign, origProps.getProperty(115))) {
            changedProperties.setProperty(115, vertAlign);
        }

        PropertyValue dblStrike = workingProps.getProperty(128);
        if (hasChanged(dblStrike, origProps.getProperty(128))) {
            changedProperties.setProperty(128, dblStrike);
        }

        PropertyValue strike = workingProps.getProperty(127);
        if (hasChanged(strike, origProps.getProperty(127))) {
            changedProperties.setProperty(127, strike);
        }

        PropertyValue highlight = workingProps.getProperty(108);
        if (hasChanged(highlight, origProps.getProperty(108))) {
            changedProperties.setProperty(108, highlight);
        }

        PropertyValue fHighlight = workingProps.getProperty(109);
        // A change to id 109 also sets id 111 to 1, the same pairing that applyProperties uses
        // when it writes the highlight to id 109.
        if (hasChanged(fHighlight, origProps.getProperty(109))) {
            changedProperties.setProperty(109, fHighlight);
            changedProperties.setProperty(111, IntProperty.valueOf(1));
        }

        PropertyValue fontColor = workingProps.getProperty(119);
        if (hasChanged(fontColor, origProps.getProperty(119))) {
            changedProperties.setProperty(119, fontColor);
        }

        // Uses callback, which onDismiss sets to null, so this has to run before the dialog is
        // dismissed.
        callback.applyCharacterProperties(changedProperties);
    }

    /**
     * Turns the field and control state into workingProps entries. Each block runs when sender is
     * null or is one of the controls that feed it, so a single click rewrites only the properties
     * that control affects.
     */
    private void applyProperties(View sender) {


        if (sender == null || sender == getFontNameSpinner()) {


            // The selected item is the option string built in initFontNameSpinner; the blank entry
            // at position 0 and having no selection both take the removal branch.
            String fontNameString = (String) getFontNameSpinner().getSelectedItem();


            if (fontNameString != null && fontNameString.length() > 0) {


                // A name the document does not know maps to font id 0.
                int fontId = fontTable.getFontId(fontNameString);


                if (fontId < 0) {


                    fontId = 0;
                }

                IntProperty fontIdProp = IntProperty.valueOf(fontId);

                workingProps.setProperty(100, fontIdProp);
            } else {
                workingProps.removeProperty(100);
            }
        }

        if (sender == null || sender == getFontSizeEdit()
                || sender == getFontSizeUpView()
                || sender == getFontSizeDownView()) {
            // The up and down handlers have already changed the text by the time this runs, so it
            // reads the stepped size.
            String temp = getFontSizeEdit().getText().toString();

            if (temp != null && !temp.equals("")) {
                // Text that is not a decimal integer makes parseInt throw NumberFormatException.
                int fontSize = Integer.parseInt(temp);

                IntProperty fontSizeProp;

                // Snaps the typed size to a stored value, which is twice the chosen size except
                // below 4. Examples: 2 stores 4; 6 stores 12; 11 stores 22; 15 rounds up to 16 and
                // stores 32; 31 snaps to 30 and stores 60; 40 snaps to 36 and stores 72; 50 snaps
                // to 48 and stores 96; 100 snaps to 72 and stores 144.
                if (fontSize < 4) {
                    fontSizeProp = IntProperty.valueOf(4);
                } else if (fontSize < 8) {
                    if (fontSize == 5 && fontSize == 7) {
                        int halfSize = fontSize + 1;
                        fontSizeProp = IntProperty.valueOf(halfSize * 2);
                    } else {
                        int halfSize = fontSize;
                        fontSizeProp = IntProperty.valueOf(halfSize * 2);
                    }
                } else if (fontSize < 13) {
                    int halfSize = fontSize;
                    fontSizeProp = IntProperty.valueOf(halfSize * 2);
                } else if (fontSize < 30) {
                    // From 13 to 29 odd sizes round up to the next even size, so 13 and 14 both
                    // store 28.
                    if (fontSize % 2 != 0) {
                        int halfSize = fontSize + 1;
                        fontSizeProp = IntProperty.valueOf(halfSize * 2);
                    } else {
                        int halfSize = fontSize;
                        fontSizeProp = IntProperty.valueOf(halfSize * 2);
                    }
                } else if (fontSize <= 33) {// 30 - 33
                    int halfSize = 30;
                    fontSizeProp = IntProperty.valueOf(halfSize * 2);
                } else if (fontSize <= 42) {// 34 - 42
                    int halfSize = 36;
                    fontSizeProp = IntProperty.valueOf(halfSize * 2);
                } else if (fontSize <= 60) {// 43 - 60
                    int halfSize = 48;
                    fontSizeProp = IntProperty.valueOf(halfSize * 2);
                } else {
                    int halfSize = 72;

                    fontSizeProp = IntProperty.valueOf(halfSize * 2);
                }

                workingProps.setProperty(107, fontSizeProp);
            } else {
                // Blank text removes id 107, matching the blank entry that initFontSize shows when
                // there is no size.
                workingProps.removeProperty(107);
            }
        }
        // Bold and italic are written as explicit true or false values rather than being removed.
        if (sender == null || sender == getBoldView()) {
            workingProps.setProperty(105, BooleanValue.valueOf(boldOn));
        }
        if (sender == null || sender == getItalicView()) {
            workingProps.setProperty(104, BooleanValue.valueOf(italicOn));
        }
        // The underline type and colour are rewritten together whenever the spinner, the underline
        // toggle or any colour swatch triggers this block, so choosing a swatch recolours an
        // existing underline.
        if (sender == null
                || sender == getUnderlineSpinner()
                || sender == getNoColorSwatch()
                || sender == getRedSwatch()
                || sender == getYellowSwatch()
                || sender == getGreenSwatch()
                || sender == getPurpleSwatch()
                || sender == getBlueSwatch()
                || sender == getUnderlineView()) {
            // The spinner position is the stored underline value, with position 0 meaning no
            // underline.
            int value = getUnderlineSpinner().getSelectedItemPosition();
            if (value > 0) {
                ((WordEditor) context).underlineEnabled = true;
                IntProperty valueProp = IntProperty.valueOf(value);
                workingProps.setProperty(106, valueProp);
                // With no swatch chosen, the underline colour is opaque black, 0xFF000000.
                if (selectedColor != noColor) {
                    AutoIntValue underLineColor = new AutoIntValue(selectedColor);
                    workingProps.setProperty(113, underLineColor);
                } else {
                    workingProps.setProperty(113, new AutoIntValue(0xFF000000));
                }
            } else {
                ((WordEditor) context).underlineEnabled = false;
                // Turning underline off writes NONE and the automatic colour explicitly instead of
                // removing the ids, so the change counts in applyChanges.
                workingProps.setProperty(106, IntProperty.NONE);
                workingProps.setProperty(113, AutoIntValue.autoInstance);
            }
        }
        if (sender == null
                || sender == getSuperscriptView()
                || sender == getSubscriptView()) {
            IntProperty scriptIntProp;

            // A scriptState outside 0 to 2 removes id 114; onClick itself only sets 0, 1 or 2.
            if (scriptState >= 0 && scriptState <= 2) {
                scriptIntProp = IntProperty.valueOf(scriptState);
            } else {
                scriptIntProp = null;
            }

            if (scriptIntProp == null) {
                workingProps.removeProperty(114);
            } else {
                workingProps.setProperty(114, scriptIntProp);
            }
        }
        if (sender == null
                || sender == getSmallCapsView()
                || sender == getAllCapsView()) {
            IntProperty integer;

            // Same range rule for id 112 as for the script state.
            if (smallCapsState >= 0 && smallCapsState <= 2) {
                integer = IntProperty.valueOf(smallCapsState);
            } else {
                integer = null;
            }

            if (integer == null) {
                workingProps.removeProperty(112);
            } else {
                workingProps.setProperty(112, integer);
            }
        }
        if (sender == null
                || sender == getUpperTextView()
                || sender == getLowerTextView()) {
            IntProperty integer;

            // A textStyle outside 0 to 4 removes id 115; the handlers set only 0, 2 or 4.
            if (textStyle >= 0 && textStyle <= 4) {
                integer = IntProperty.valueOf(textStyle);
            } else {
                integer = null;
            }

            if (integer == null) {
                workingProps.removeProperty(115);
            } else {
                workingProps.setProperty(115, integer);
            }
        }
        // Both strike ids are written together as explicit booleans, so turning one strike on also
        // writes false to the other.
        if (sender == null || sender == getStrikeView() || sender == getDoubleStrikeView()) {
            BooleanValue strikeInt;
            BooleanValue dStrikeInt;

            // Double strike takes priority if both flags are true, so at most one id is written as
            // true.
            if (doubleStrikeOn) {
                strikeInt = BooleanValue.FALSE;
                dStrikeInt = BooleanValue.TRUE;
            } else if (strikeOn) {
                strikeInt = BooleanValue.TRUE;
                dStrikeInt = BooleanValue.FALSE;
            } else {
                strikeInt = BooleanValue.FALSE;
                dStrikeInt = BooleanValue.FALSE;
            }

            if (strikeInt == null) {
                workingProps.removeProperty(127);
            } else {
                workingProps.setProperty(127, strikeInt);
            }

            if (dStrikeInt == null) {
                workingProps.removeProperty(128);
            } else {
                workingProps.setProperty(128, dStrikeInt);
            }
        }

        // Runs for the colour picker and the highlight swatches.
        if (sender == null
                || sender == getColorPicker()
                || sender == getBlueHighlightView()
                || sender == getRedHighlightView()
                || sender == getYellowHighlightView()
                || sender == getGreenHighlightView()
                || sender == getPurpleHighlightView()) {
            // When highlightColor is noColor, as right after an option is picked, no highlight id
            // is written and any existing value in workingProps stays.
            if (highlightColor != noColor) {
                // Option one writes id 108; option two writes id 109 and sets id 111 to 1.
                if (tabSelection == 0) {
                    workingProps.setProperty(108, new AutoIntValue(highlightColor));
                } else {
                    workingProps.setProperty(109, new AutoIntValue(highlightColor));
                    workingProps.setProperty(111, IntProperty.valueOf(1));
                }
            }
        }
    }

    protected ThreeStateCheckBox getCheckBox() {
        return null;
    }

    /**
     * Each getter looks up its view by id on every call and returns null until onCreate has set
     * the inflated layout; the identity checks in the handlers compare against these lookups.
     */
    protected Spinner getFontNameSpinner() {
        return (Spinner) findViewById(WordIds.fontNameSpinner);
    }

    /**
     * The positive button commits the changes; every button then posts an empty message 0 to the
     * WordEditor's dispatch handler.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            applyChanges();
        }
        ((WordEditor) context).dispatchHandler.sendEmptyMessage(0);
    }

    /**
     * Works in two chains. The first updates field state and toggle drawings for the formatting
     * controls. The second handles tabs and options, and otherwise passes the sender to
     * applyProperties and redraws the preview. Tab and option clicks therefore leave workingProps
     * alone, while every other non-null sender rewrites its properties.
     */
    @Override
    public void onClick(View sender) {
        if (sender == getBoldView()) {
            // The WordEditor's bold flag changes on the click itself, whether or not the dialog is
            // later confirmed; italic below works the same way.
            if (boldOn) {
                boldOn = false;
                ((WordEditor) context).boldEnabled = false;
                markUnselectedImage(getBoldView());
            } else {
                boldOn = true;
                ((WordEditor) context).boldEnabled = true;
                markSelectedImage(getBoldView());
            }
        } else if (sender == getItalicView()) {
            if (italicOn) {
                italicOn = false;
                ((WordEditor) context).italicEnabled = false;
                markUnselectedImage(getItalicView());
            } else {
                italicOn = true;
                ((WordEditor) context).italicEnabled = true;
                markSelectedImage(getItalicView());
            }
        } else if (sender == getUnderlineView()) {
            // Moves the underline spinner to position 0 or 1. onItemSelected also updates
            // underlineOn when the spinner reports a selection.
            if (underlineOn) {
                getUnderlineSpinner().setSelection(0);
                underlineOn = false;
                markUnselectedImage(getUnderlineView());
            } else {
                getUnderlineSpinner().setSelection(1);
                underlineOn = true;
                markSelectedImage(getUnderlineView());
            }
        } else if (sender == getSmallCapsView()) {
            // Small caps and all caps act as a pair where at most one is on: choosing one undraws
            // the other, and clicking the active one returns the state to 0.
            if (smallCapsState != 1) {
                smallCapsState = 1;
                markSelectedImage(getSmallCapsView());
                markUnselectedImage(getAllCapsView());
            } else {
                smallCapsState = 0;
                markUnselectedImage(getSmallCapsView());
            }
        } else if (sender == getAllCapsView()) {
            if (smallCapsState != 2) {
                smallCapsState = 2;
                markSelectedImage(getAllCapsView());
                markUnselectedImage(getSmallCapsView());
            } else {
                smallCapsState = 0;
                markUnselectedImage(getAllCapsView());
            }
        } else if (sender == getSuperscriptView()) {
            // Superscript and subscript share scriptState in the same way: 1 or 2 when chosen, 0
            // when the active one is clicked again.
            if (scriptState != 1) {
                scriptState = 1;
                markSelectedImage(getSuperscriptView());
                markUnselectedImage(getSubscriptView());
            } else {
                scriptState = 0;
                markUnselectedImage(getSuperscriptView());
            }
        } else if (sender == getSubscriptView()) {
            if (scriptState != 2) {
                scriptState = 2;
                markSelectedImage(getSubscriptView());
                markUnselectedImage(getSuperscriptView());
            } else {
                scriptState = 0;
                markUnselectedImage(getSubscriptView());
            }
        } else if (sender == getStrikeView()) {
            // Turning strike on first turns double strike off, so at most one strike toggle is on.
            if (strikeOn) {
                strikeOn = false;
                markUnselectedImage(getStrikeView());
            } else {
                if (doubleStrikeOn) {
                    doubleStrikeOn = false;
                    markUnselectedImage(getDoubleStrikeView());
                }

                strikeOn = true;
                markSelectedImage(getStrikeView());
            }
        } else if (sender == getDoubleStrikeView()) {
            if (doubleStrikeOn) {
                doubleStrikeOn = false;
                markUnselectedImage(getDoubleStrikeView());
            } else {
                if (strikeOn) {
                    strikeOn = false;
                    markUnselectedImage(getStrikeView());
                }

                doubleStrikeOn = true;
                markSelectedImage(getDoubleStrikeView());
            }
        } else if (sender == getUpperTextView()) {
            // Upper and lower text share textStyle: upper sets 2, lower sets 4, and clicking the
            // active one returns it to 0.
            if (textStyle != 2) {
                textStyle = 2;
                markSelectedText(getUpperTextView());
                markUnselectedText(getLowerTextView());
            } else {
                textStyle = 0;
                markUnselectedText(getUpperTextView());
            }
        } else if (sender == getLowerTextView()) {
            if (textStyle != 4) {
                textStyle = 4;
                markSelectedText(getLowerTextView());
                markUnselectedText(getUpperTextView());
            } else {
                textStyle = 0;
                markUnselectedText(getLowerTextView());
            }
        } else if (sender == getNoColorSwatch()) {
            // Clears the swatch selection; clicking it when selectedColor is already noColor does
            // nothing.
            if (selectedColor != noColor) {
                selectedColor = noColor;

                markUnselectedImage(getRedSwatch());
                markUnselectedImage(getYellowSwatch());
                markUnselectedImage(getGreenSwatch());
                markUnselectedImage(getPurpleSwatch());
                markUnselectedImage(getBlueSwatch());
            }
        } else if (sender == getRedSwatch()) {
            // Each colour swatch toggles: choosing a new colour selects it and undraws the others,
            // and clicking the already selected swatch returns to noColor.
            if (selectedColor != redColor) {
                selectedColor = redColor;

                markSelectedImage(getRedSwatch());
                markUnselectedImage(getYellowSwatch());
                markUnselectedImage(getGreenSwatch());
                markUnselectedImage(getPurpleSwatch());
                markUnselectedImage(getBlueSwatch());
            } else {
                selectedColor = noColor;
                markUnselectedImage(getRedSwatch());
            }
        } else if (sender == getYellowSwatch()) {
            if (selectedColor != yellowColor) {
                selectedColor = yellowColor;

                markUnselectedImage(getRedSwatch());
                markSelectedImage(getYellowSwatch());
                markUnselectedImage(getGreenSwatch());
                markUnselectedImage(getPurpleSwatch());
                markUnselectedImage(getBlueSwatch());
            } else {
                selectedColor = noColor;
                markUnselectedImage(getYellowSwatch());
            }
        } else if (sender == getGreenSwatch()) {
            if (selectedColor != greenColor) {
                selectedColor = greenColor;

                markUnselectedImage(getRedSwatch());
                markUnselectedImage(getYellowSwatch());
                markSelectedImage(getGreenSwatch());
                markUnselectedImage(getPurpleSwatch());
                markUnselectedImage(getBlueSwatch());
            } else {
                selectedColor = noColor;
                markUnselectedImage(getGreenSwatch());
            }
        } else if (sender == getPurpleSwatch()) {
            if (selectedColor != purpleColor) {
                selectedColor = purpleColor;

                markUnselectedImage(getRedSwatch());
                markUnselectedImage(getYellowSwatch());
                markUnselectedImage(getGreenSwatch());
                markSelectedImage(getPurpleSwatch());
                markUnselectedImage(getBlueSwatch());
            } else {
                selectedColor = noColor;
                markUnselectedImage(getPurpleSwatch());
            }
        } else if (sender == getBlueSwatch()) {
            if (selectedColor != blueColor) {
                selectedColor = blueColor;

                markUnselectedImage(getRedSwatch());
                markUnselectedImage(getYellowSwatch());
                markUnselectedImage(getGreenSwatch());
                markUnselectedImage(getPurpleSwatch());
                markSelectedImage(getBlueSwatch());
            } else {
                selectedColor = noColor;
                markUnselectedImage(getBlueSwatch());
            }
        } else if (sender == getFontSizeUpView()) {
            // Steps to the next listed size above the typed one. Example: 11 gives 12 and 13 gives
            // 14; 72 or more finds no larger entry, idx ends at the array length and the text
            // stays as it is. Blank text or a value below 4 becomes 4.
            String temp = getFontSizeEdit().getText().toString();

            if (temp != null && !temp.equals("")) {
                int fontSize = Integer.parseInt(temp);
                if (fontSize >= 4) {
                    int idx = 1;

                    for (int len = fontSizes.length; idx < len; idx++) {
                        if (Integer.parseInt(fontSizes[idx]) > fontSize) {
                            break;
                        }
                    }

                    // idx equals the array length when no entry is larger, which skips the update.
                    if (idx > 0 && idx < fontSizes.length) {
                        getFontSizeEdit().setText(fontSizes[idx]);
                        getFontSizeEdit().setSelection(getFontSizeEdit().length());
                    }
                } else {
                    getFontSizeEdit().setText("4");// Min font size is 4
                    getFontSizeEdit().setSelection(getFontSizeEdit().length());
                }
            } else {
                getFontSizeEdit().setText("4");// Min font size is 4
                getFontSizeEdit().setSelection(getFontSizeEdit().length());
            }
        } else if (sender == getFontSizeDownView()) {
            // Finds the largest listed size not above the typed value and shows the entry before
            // it. Example: 12 finds 12 at index 7 and shows 11; 4 finds index 1 and makes no
            // change; a value below 4 ends at index 0 and makes no change; blank text becomes 4.
            String temp = getFontSizeEdit().getText().toString();
            if (temp != null && !temp.equals("")) {
                int fontSize = Integer.parseInt(temp);

                if (fontSize != -1) {
                    int idx = fontSizes.length - 1;

                    // The loop stops at index 1 at the lowest, so the blank entry at 0 is never
                    // parsed.
                    for (int len = 0; idx > len; idx--) {
                        if (Integer.parseInt(fontSizes[idx]) <= fontSize) {
                            break;
                        }
                    }

                    // Index 1 holds the smallest size, so no step down is taken from there.
                    if (idx > 1 && idx < fontSizes.length) {
                        getFontSizeEdit().setText(fontSizes[idx - 1]);
                        getFontSizeEdit().setSelection(getFontSizeEdit().length());
                    }
                }
            } else {
                getFontSizeEdit().setText("4");// Min font size is 4
                getFontSizeEdit().setSelection(getFontSizeEdit().length());
            }
        } else if (sender == getBlueHighlightView()) {
            // Highlight swatches only select and never toggle off; clicking the chosen one again
            // keeps it. The colour picker undraws all of them.
            highlightColor = blueColor;
            markSelectedImage(getBlueHighlightView());
            markUnselectedImage(getPurpleHighlightView());
            markUnselectedImage(getGreenHighlightView());
            markUnselectedImage(getYellowHighlightView());
            markUnselectedImage(getRedHighlightView());
        } else if (sender == getPurpleHighlightView()) {
            highlightColor = purpleColor;
            markUnselectedImage(getBlueHighlightView());
            markSelectedImage(getPurpleHighlightView());
            markUnselectedImage(getGreenHighlightView());
            markUnselectedImage(getYellowHighlightView());
            markUnselectedImage(getRedHighlightView());
        } else if (sender == getGreenHighlightView()) {
            highlightColor = greenColor;
            markUnselectedImage(getBlueHighlightView());
            markUnselectedImage(getPurpleHighlightView());
            markSelectedImage(getGreenHighlightView());
            markUnselectedImage(getYellowHighlightView());
            markUnselectedImage(getRedHighlightView());
        } else if (sender == getYellowHighlightView()) {
            highlightColor = yellowColor;
            markUnselectedImage(getBlueHighlightView());
            markUnselectedImage(getPurpleHighlightView());
            markUnselectedImage(getGreenHighlightView());
            markSelectedImage(getYellowHighlightView());
            markUnselectedImage(getRedHighlightView());
        } else if (sender == getRedHighlightView()) {
            highlightColor = redColor;
            markUnselectedImage(getBlueHighlightView());
            markUnselectedImage(getPurpleHighlightView());
            markUnselectedImage(getGreenHighlightView());
            markUnselectedImage(getYellowHighlightView());
            markSelectedImage(getRedHighlightView());
        }

        // 8 is View.GONE, so clicking the tab already shown changes nothing; otherwise this
        // repeats the display switch that initTabs makes for tabMode.
        if (sender == getTabOneText()) {
            if (8 == getTabOneLayout().getVisibility()) {
                getTabOneLayout().setVisibility(View.VISIBLE);
                getTabTwoLayout().setVisibility(View.GONE);
                getTabThreeLayout().setVisibility(View.GONE);
                getTabOneText().setTextColor(0xFF39BAFF);
                getTabTwoText().setTextColor(Color.BLACK);
                getTabThreeText().setTextColor(Color.BLACK);
                markSelectedText(getTabOneText());
                markUnselectedText(getTabTwoText());
                markUnselectedText(getTabThreeText());
            }

        } else if (sender == getTabTwoText()) {
            if (8 == getTabTwoLayout().getVisibility()) {
                getTabOneLayout().setVisibility(View.GONE);
                getTabTwoLayout().setVisibility(View.VISIBLE);
                getTabThreeLayout().setVisibility(View.GONE);
                getTabOneText().setTextColor(Color.BLACK);
                getTabTwoText().setTextColor(0xFF39BAFF);
                getTabThreeText().setTextColor(Color.BLACK);
                markUnselectedText(getTabOneText());
                markSelectedText(getTabTwoText());
                markUnselectedText(getTabThreeText());
            }

        } else if (sender == getTabThreeText()) {
            if (8 == getTabThreeLayout().getVisibility()) {
                getTabOneLayout().setVisibility(View.GONE);
                getTabTwoLayout().setVisibility(View.GONE);
                getTabThreeLayout().setVisibility(View.VISIBLE);
                getTabOneText().setTextColor(Color.BLACK);
                getTabTwoText().setTextColor(Color.BLACK);
                getTabThreeText().setTextColor(0xFF39BAFF);
                markUnselectedText(getTabOneText());
                markUnselectedText(getTabTwoText());
                markSelectedText(getTabThreeText());
            }

        } else if (sender == getOptionOneView()) {

            // Selecting an option also clears highlightColor, so a highlight colour must be chosen
            // again before one is written to the id this option selects.
            markSelectedImage(getOptionOneView());
            markUnselectedImage(getOptionTwoView());

            tabSelection = 0;

            highlightColor = noColor;

        } else if (sender == getOptionTwoView()) {

            markUnselectedImage(getOptionOneView());
            markSelectedImage(getOptionTwoView());

            tabSelection = 1;

            highlightColor = noColor;
        }
        else if (sender != null)

        {
            // Reached by every other non-null sender, including the spinners passed in from
            // onItemSelected, so the change is written to workingProps and shown in the preview
            // straight away.
            applyProperties(sender);

            FontPreview preview = getFontPreview();

            preview.setProperties(workingProps);

            preview.invalidate();
        }
    }

    /**
     * Inflates the dialog layout and binds its own button listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.fontFormatDialog, null);
        // setView comes before super.onCreate so AlertDialog includes this view when it builds its
        // content; the zero spacing arguments remove the padding around it.
        this.setView(view, 0, 0, 0, 0);

        // The layout's own confirm and cancel buttons are wired through these listener objects
        // rather than through onClick(View).
        view.findViewById(WordIds.positiveButton).setOnClickListener(new ConfirmClickListener(this));

        view.findViewById(WordIds.neutralButton).setOnClickListener(new CancelClickListener(this));

        super.onCreate(savedInstanceState);
        // Lets the device lock while this window keeps the screen on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
    }

    /**
     * Drops the editor view reference and clears the WordEditor's dialog stack; an applyChanges
     * call after this point would go through a null callback.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removes the reference to the DocumentEditorView.
        callback = null;

        ((WordEditor) context).dialogStack.clear();
    }

    @Override
    public void onItemSelected(AdapterView adapter, View view, int position,
                               long id) {
        // Keeps underlineOn and the underline toggle in step with the spinner position, where
        // position 0 is no underline.
        if (adapter == getUnderlineSpinner()) {
            if (position == 0) {
                underlineOn = false;
                markUnselectedImage(getUnderlineView());
            } else {
                underlineOn = true;
                markSelectedImage(getUnderlineView());
            }
        }

        // The adapter view matches none of onClick's specific branches, so it falls through to
        // applyProperties and the preview refresh.
        onClick(adapter);
    }

    /**
     * Tracks whether the underline toggle is on; onStart does not load it from id 106, so it stays
     * false until the spinner or the toggle sets it.
     */
    private boolean underlineOn;

    /**
     * Nothing changes when the selection clears.
     */
    @Override
    public void onNothingSelected(AdapterView adapter) {
    }

    /**
     * Rebuilds every control from workingProps each time the dialog starts. initPreview runs first
     * so the preview holds the working set before any handler fires, and each section attaches its
     * handlers after its views are marked.
     */
    @Override
    protected void onStart() {
        initPreview();
        initTabs();

        initFontNameSpinner();
        initFontSize();
        initToggleViews();
        initUnderlineSpinner();
        initColorViews();
        initScriptViews();
        initTextStyleViews();
        bindClickListeners();
    }


    protected ImageView getNoColorSwatch() {
        return (ImageView) findViewById(WordIds.noColorSwatch);
    }

    protected ImageView getRedSwatch() {
        return (ImageView) findViewById(WordIds.redSwatch);
    }

    protected ImageView getYellowSwatch() {
        return (ImageView) findViewById(WordIds.yellowSwatch);
    }

    protected ImageView getGreenSwatch() {
        return (ImageView) findViewById(WordIds.greenSwatch);
    }

    protected ImageView getPurpleSwatch() {
        return (ImageView) findViewById(WordIds.purpleSwatch);
    }

    protected ImageView getBlueSwatch() {
        return (ImageView) findViewById(WordIds.blueSwatch);
    }

    protected TextView getLowerTextView() {
        return (TextView) findViewById(WordIds.lowerText);
    }

    protected TextView getUpperTextView() {
        return (TextView) findViewById(WordIds.upperText);
    }

    protected ImageView getBoldView() {
        return (ImageView) findViewById(WordIds.bold);
    }

    protected ImageView getItalicView() {
        return (ImageView) findViewById(WordIds.italic);
    }

    protected ImageView getUnderlineView() {
        return (ImageView) findViewById(WordIds.underline);
    }

    protected ImageView getAllCapsView() {
        return (ImageView) findViewById(WordIds.allCaps);
    }

    protected ImageView getSmallCapsView() {
        return (ImageView) findViewById(WordIds.smallCaps);
    }

    protected ImageView getSuperscriptView() {
        return (ImageView) findViewById(WordIds.superscript);
    }

    protected ImageView getSubscriptView() {
        return (ImageView) findViewById(WordIds.subscript);
    }

    protected ImageView getStrikeView() {
        return (ImageView) findViewById(WordIds.strike);
    }

    protected ImageView getDoubleStrikeView() {
        return (ImageView) findViewById(WordIds.doubleStrike);
    }

    protected LinearLayout getTabOneLayout() {
        return (LinearLayout) findViewById(WordIds.tabOneLayout);
    }

    protected LinearLayout getTabTwoLayout() {
        return (LinearLayout) findViewById(WordIds.tabTwoLayout);
    }

    protected LinearLayout getTabThreeLayout() {
        return (LinearLayout) findViewById(WordIds.tabThreeLayout);
    }

    protected TextView getTabOneText() {
        return (TextView) findViewById(WordIds.tabOneText);
    }

    protected TextView getTabTwoText() {
        return (TextView) findViewById(WordIds.tabTwoText);
    }

    protected TextView getTabThreeText() {
        return (TextView) findViewById(WordIds.tabThreeText);
    }

    protected FontPreview getFontPreview() {
        return (FontPreview) findViewById(WordIds.fontPreview);
    }

    protected Spinner getUnderlineSpinner() {
        return (Spinner) findViewById(WordIds.underlineSpinner);
    }

    protected EditText getFontSizeEdit() {
        return (EditText) findViewById(WordIds.fontSizeEdit);
    }

    protected ImageView getFontSizeUpView() {
        return (ImageView) findViewById(WordIds.fontSizeUp);
    }

    protected ImageView getFontSizeDownView() {
        return (ImageView) findViewById(WordIds.fontSizeDown);
    }

    protected ColorPickerView getColorPicker() {
        return (ColorPickerView) findViewById(WordIds.colorPicker);
    }

    protected ImageView getOptionOneView() {
        return (ImageView) findViewById(WordIds.optionOne);
    }

    protected ImageView getOptionTwoView() {
        return (ImageView) findViewById(WordIds.optionTwo);
    }

    protected ImageView getBlueHighlightView() {
        return (ImageView) findViewById(WordIds.blueHighlight);
    }

    protected ImageView getGreenHighlightView() {
        return (ImageView) findViewById(WordIds.greenHighlight);
    }

    protected ImageView getYellowHighlightView() {
        return (ImageView) findViewById(WordIds.yellowHighlight);
    }

    protected ImageView getRedHighlightView() {
        return (ImageView) findViewById(WordIds.redHighlight);
    }

    protected ImageView getPurpleHighlightView() {
        return (ImageView) findViewById(WordIds.purpleHighlight);
    }

    /**
     * Draws a control as selected: the formatting toggles get the selected background, while the
     * option views and colour swatches get their selected image. Highlight swatches reuse the
     * underline swatch image of the same colour, and any other view is left unchanged.
     */
    void markSelectedImage(ImageView image) {
        if (image == getBoldView()
                || image == getItalicView()
                || image == getSmallCapsView()
                || image == getAllCapsView()
                || image == getUnderlineView()
                || image == getSuperscriptView()
                || image == getSubscriptView()
                || image == getStrikeView()
                || image == getDoubleStrikeView()) {

            image.setBackgroundDrawable(getContext().getResources().getDrawable(DrawableIds.toggleSelected));
        } else if (image == getOptionOneView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.optionSelected));
        } else if (image == getOptionTwoView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.optionSelected));
        } else if (image == getRedSwatch()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.redSelected));
        } else if (image == getYellowSwatch()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.yellowSelected));
        } else if (image == getGreenSwatch()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.greenSelected));
        } else if (image == getPurpleSwatch()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.purpleSelected));
        } else if (image == getBlueSwatch()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.blueSelected));
        } else if (image == getBlueHighlightView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.blueSelected));
        } else if (image == getGreenHighlightView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.greenSelected));
        } else if (image == getPurpleHighlightView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.purpleSelected));
        } else if (image == getRedHighlightView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.redSelected));
        } else if (image == getYellowHighlightView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.yellowSelected));
        }

    }

    /**
     * Mirror of markSelectedImage, giving each control its unselected background or image and
     * ignoring any other view.
     */
    void markUnselectedImage(ImageView image) {
        if (image == getBoldView()
                || image == getItalicView()
                || image == getSmallCapsView()
                || image == getAllCapsView()
                || image == getUnderlineView()
                || image == getSuperscriptView()
                || image == getSubscriptView()
                || image == getStrikeView()
                || image == getDoubleStrikeView()) {

            image.setBackgroundDrawable(getContext().getResources().getDrawable(DrawableIds.toggleUnselected));
        } else if (image == getOptionOneView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.optionUnselected));
        } else if (image == getOptionTwoView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.optionUnselected));
        } else if (image == getRedSwatch()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.redUnselected));
        } else if (image == getYellowSwatch()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.yellowUnselected));
        } else if (image == getGreenSwatch()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.greenUnselected));
        } else if (image == getPurpleSwatch()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.purpleUnselected));
        } else if (image == getBlueSwatch()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.blueUnselected));
        } else if (image == getBlueHighlightView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.blueUnselected));
        } else if (image == getGreenHighlightView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.greenUnselected));
        } else if (image == getPurpleHighlightView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.purpleUnselected));
        } else if (image == getRedHighlightView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.redUnselected));
        } else if (image == getYellowHighlightView()) {
            image.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.yellowUnselected));
        }
    }

    /**
     * Tab labels take the tab background, and the upper and lower text toggles take the toggle
     * background; other text views are ignored.
     */
    private void markUnselectedText(TextView text) {
        if (text == getTabOneText() || text == getTabTwoText() || text == getTabThreeText()) {
            text.setBackgroundDrawable(getContext().getResources().getDrawable(DrawableIds.tabUnselected));
        } else if (text == getUpperTextView() || text == getLowerTextView()) {
            text.setBackgroundDrawable(getContext().getResources().getDrawable(DrawableIds.toggleUnselected));
        }

    }

    /**
     * Selected counterpart of markUnselectedText, using the same two groups of views.
     */
    private void markSelectedText(TextView text) {
        if (text == getTabOneText() || text == getTabTwoText() || text == getTabThreeText()) {
            text.setBackgroundDrawable(getContext().getResources().getDrawable(DrawableIds.tabSelected));
        } else if (text == getUpperTextView() || text == getLowerTextView()) {
            text.setBackgroundDrawable(getContext().getResources().getDrawable(DrawableIds.toggleSelected));
        }
    }

    /**
     * Forwards each touch on the colour picker to the picker, takes its current colour as the
     * highlight, undraws the highlight swatches and applies the highlight at once so the preview
     * follows the finger.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == getColorPicker()) {
            getColorPicker().onTouchEvent(event);

            // Read after forwarding the event, so the colour reflects this touch.
            highlightColor = getColorPicker().getColor();

            markUnselectedImage(getBlueHighlightView());
            markUnselectedImage(getPurpleHighlightView());
            markUnselectedImage(getGreenHighlightView());
            markUnselectedImage(getYellowHighlightView());
            markUnselectedImage(getRedHighlightView());

            // The picker is in the highlight block's sender list, so only the highlight ids are
            // rewritten here.
            applyProperties(view);

            FontPreview preview = getFontPreview();
            preview.setProperties(workingProps);
            preview.invalidate();

        }

        // Returns true for every event, consuming it whether or not the view is the colour picker.
        return true;
    }

}
