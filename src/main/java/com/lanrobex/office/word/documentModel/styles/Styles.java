package com.lanrobex.office.word.documentModel.styles;

import com.lanrobex.office.util.NamedObjectsList;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.IndexedValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * Style sheet keyed by style name; it also remembers the most recently added custom style of each
 * type and its index.
 */
public class Styles extends NamedObjectsList {
	
	public static final String HEADING_STYLE_ID = "heading";    
    public static final String HEADING_1_NAME = "heading 1";
    public static final String HEADING_1_CHAR_NAME = "Heading 1 Char";
    public static final String HYPERLINK_NAME = "Hyperlink";
    public static final String PLAIN_TEXT_NAME = "Plain Text";
    public static final String PLAIN_TEXT_CHAR_NAME = "Plain Text Char";
    
    /**
     * Default paragraph properties of the style sheet; may be null.
     */
	StyleBase defaultParagraphProperties;

	/**
	 * Default character properties of the style sheet; may be null.
	 */
	StyleBase defaultCharacterProperties;

    private CharacterStyle2 characterStyle;
    private ParagraphStyle paragraphStyle;
    private ParagraphBaseStyle paragraphBaseStyle;
    private ParagraphStyle2 paragraphStyle2;
    private int paragraphBaseStyleIndex = -1;
    private int paragraphStyleIndex = -1;
    private int paragraphStyle2Index = -1;
    private int characterStyleIndex = -1;

	public Styles() {
	}

	public Styles(Styles source, boolean[] sectionMap) {
		super(source, sectionMap);
		// the type indices are rebuilt from the copied items; the defaults are shared
		int count = items.size();
		for (int i = 0; i < count; i++) {
			AbstractStyle style = (AbstractStyle) items.get(i);
			if (style != null)
				indexByType(style, i);
		}
		defaultParagraphProperties = source.defaultParagraphProperties;
		defaultCharacterProperties = source.defaultCharacterProperties;
	}

	/**
	 * Only custom styles are recorded. The type codes match getType: 0 ParagraphStyle, 1
	 * ParagraphBaseStyle, 2 ParagraphStyle2, 3 CharacterStyle2. A later style of the same type
	 * replaces the earlier one.
	 */
	private void indexByType(AbstractStyle style, int index) {
        if(style.isCustom()) {
            switch(style.getType()) {
            case 0:
                paragraphStyle = (ParagraphStyle)style;
                paragraphStyleIndex = index;
                break;

            case 2:
                paragraphStyle2 = (ParagraphStyle2)style;
                paragraphStyle2Index = index;
                break;

            case 1:
                paragraphBaseStyle = (ParagraphBaseStyle)style;
                paragraphBaseStyleIndex = index;
                break;

            case 3:
                characterStyle = (CharacterStyle2)style;
                characterStyleIndex = index;
                break;
            }
        }
    }
	
	public int addStyle(AbstractStyle style) {
        int index = addOrIndexOf(style);
        indexByType(style, index);
        return index;
    }
	
	/**
	 * Each lookup creates its style if it is missing. Hyperlink needs Default Paragraph Font,
	 * which is therefore made first.
	 */
	public void initDefaultStyles(Document2 document) {
        DefaultStyles.getDefaultParagraphFontIndex(document);
        DefaultStyles.getNormalIndex(document);
        DefaultStyles.getNormalTableIndex(document);
        DefaultStyles.getNoListIndex(document);
        DefaultStyles.findOrCreateStyle("Hyperlink", document);
    }

	/**
	 * Get the character style
	 */
    public CharacterStyle2 getCharacterStyle() {
        return characterStyle;
    }

    /**
     * Get the index of the character style in the name list
     */
    public int getCharacterStyleIndex() {
        return characterStyleIndex;
    }

    public StyleBase getDefaultParagraphProperties() {
        return defaultParagraphProperties;
    }

    /**
     * Get the paragraph style
     */
    public ParagraphStyle getParagraphStyle() {
        return paragraphStyle;
    }

    /**
     * Get the index of the paragraph style in the name list
     */
    public int getParagraphStyleIndex() {
        return paragraphStyleIndex;
    }

    public StyleBase getDefaultCharacterProperties() {
        return defaultCharacterProperties;
    }

    /**
     * Get the paragraph base style
     */
    public ParagraphBaseStyle getParagraphBaseStyle() {
        return paragraphBaseStyle;
    }

    /**
     * Get the index of the base paragraph style in the name list
     */
    public int getParagraphBaseStyleIndex() {
        return paragraphBaseStyleIndex;
    }

    /**
     * Get the paragraph style 2 
     */
    public ParagraphStyle2 getParagraphStyle2() {
        return paragraphStyle2;
    }

    /**
     * Get the index of paragraph style 2 in the name list
     */
    public int getParagraphStyle2Index() {
        return paragraphStyle2Index;
    }

    /**
     * Get the Hyperlink style index
     */
    public int getHyperlinkStyleIndex() {
        // indexOfName already returns -1 when the name is absent, so the branch passes it through
        // unchanged.
        int i;
        if((i = indexOfName("Hyperlink")) == -1)
            return -1;
        else
            return i;
    }

	protected String keyOf(AbstractStyle style) {
		return style.getName();
	}

	@Override
	protected String keyOf(Serializable value) {
		return keyOf((AbstractStyle) value);
	}

	/**
	 * Returns the paragraph properties of the style at the requested position
	 * 
	 * @param i  Position index
	 * @return the paragraph properties of the style at the requested position
	 */
	public StyleBase getParagraphPropertiesAt(int i) {
		AbstractStyle style = (AbstractStyle) getItem(i);
		// Returns null for a missing style or for any style that is not a ParagraphStyle.
		return ((style != null && style instanceof ParagraphStyle) ? ((ParagraphStyle) style)
				.getParagraphProperties()
				: null);
	}

	/**
	 * Returns the table properties of the style at the requested position
	 * @param i Position index
	 * @return the table properties of the style at the requested position
	 */
	public StyleBase getTablePropertiesAt(int i) {
		AbstractStyle style = (AbstractStyle) getItem(i);
		// ParagraphStyle extends ParagraphBaseStyle, so paragraph styles also pass this check.
		return ((style != null && style instanceof ParagraphBaseStyle) ? ((ParagraphBaseStyle) style)
				.getTableProperties()
				: null);
	}
	/**
	 * Returns the style at the requested position
	 * @param i Position index
	 * @return the style at the requested position
	 */
	public ParagraphStyle getDefaultParagraphStyle() {
		return getParagraphStyle();
	}

	public ParagraphBaseStyle getDefaultCharacterStyle() {
		return getParagraphBaseStyle();
	}

	public AbstractStyle getStyle(int i) {
		return getStyleAt(i);
	}

	public AbstractStyle getStyleAt(int i){
        return (AbstractStyle)getItem(i);
    }

	/**
	 * Returns the index of the style with the given name
	 * @param name Style name
	 * @return the index of the style with the given name
	 */
	public int indexOfName(String name) {
		return indexOfKey(name);
	}

	/**
	 * The number of styles
	 */
	public int getCount(){
		return size();
	}

	/**
	 * Create the default paragraph properties and the default character
	 * properties of the style sheet if this does not contain these properties 
	 * @param document Document used to look up the default font
	 */
	public void initDefaultProperties(Document2 document) {
		// Fills in only the defaults that are missing; existing property sets are kept.
		// StyleDefaults builds the same paragraph values.
		if (defaultParagraphProperties == null) {
			// create a new DefaultProperties with the corresponding properties
			DefaultProperties tmp1 = new DefaultProperties();
			tmp1.setProperty(204, IntProperty.valueOf(200));
			tmp1.setProperty(206, IntProperty.valueOf(276));
			tmp1.setProperty(205, IntProperty.valueOf(0));
			defaultParagraphProperties = tmp1;
		}
		if (defaultCharacterProperties == null) {
			// create a character property set with the corresponding properties
			CharacterPropertyIds tmp1 = new CharacterPropertyIds();
			tmp1.setProperty(107, IntProperty.valueOf(22));
			// The same font index goes into three property ids, each paired with the value 7.
			int fontIndex = document.getFontIndex("Calibri");
			tmp1.setProperty(100, new IndexedValue(fontIndex, 7));
			tmp1.setProperty(102, new IndexedValue(fontIndex, 7));
			tmp1.setProperty(103, new IndexedValue(fontIndex, 7));
			defaultCharacterProperties = tmp1;
		}
	}

	public void linkStyles(int i, int j) {
	}
	
	/**
	 * The type indices are rebuilt from the restored objects, and null slots are skipped. The two
	 * defaults must be read in the order writeExternal writes them.
	 */
	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		super.readExternal(input);
		int count = items.size();
		for (int i = 0; i < count; i++) {
			AbstractStyle style = (AbstractStyle) items.get(i);
			if (style != null)
				indexByType(style, i);
		}
		defaultParagraphProperties = (StyleBase) input.readObject();
		defaultCharacterProperties = (StyleBase) input.readObject();
	}

	public void setDefaultParagraphProperties(StyleBase defaultParagraphProperties) {
		this.defaultParagraphProperties = defaultParagraphProperties;
	}

	public void setDefaultCharacterProperties(StyleBase defaultCharacterProperties) {
		this.defaultCharacterProperties = defaultCharacterProperties;
	}

	@Override
	public void writeExternal(ObjectOutput output) {
		try {
			super.writeExternal(output);
			output.writeObject(defaultParagraphProperties);
			output.writeObject(defaultCharacterProperties);
		} catch (IOException exception) {
			// Rethrows the IOException without declaring it, because writeExternal does not
			// declare IOException here.
			throw sneakyThrow(exception);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
