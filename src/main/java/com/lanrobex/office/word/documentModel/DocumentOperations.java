package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.styles.AbstractStyle;

/**
 * Each open method returns a StyleWriter, which extends DocumentWriter2, so it takes the same
 * begin and apply calls as the writer from getWriter2.
 */
public interface DocumentOperations {
	StyleWriter openStyles();

	StyleWriter openFields();

	StyleWriter openLists();

	StyleWriter openNotes();

	StyleWriter openTables();

	public DocumentWriter2 getWriter2();

	public void setParagraphStyle(StyleBase style);

	public void setCharStyle(StyleBase style);

	public void setListStyle(StyleBase style);

	public void setName(String name);

	int addPicture(PictureData data);

	int addStyle(AbstractStyle style);

	int lookup(String value);

	int lookupId(String value);

	int indexOfName(String name);

	void reset();

	void flushWriter();

	int applyGroup(PropertyGroup base);

	int applyStyle(StyleBase base);
}
