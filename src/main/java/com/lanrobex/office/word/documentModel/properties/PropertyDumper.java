/*
 * Builds a plain-text debug dump of the property layers that apply at one document position: span,
 * paragraph, list, section and table properties, each followed by the style chain or document
 * defaults behind it. dump() runs appendAllProperties, which reads each layer from the Document or
 * its Document2 and hands style chains to the recursive append*Style helpers. All of them write
 * into the shared builder field.
 */
package com.lanrobex.office.word.documentModel.properties;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.styles.AbstractStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle2;
import com.lanrobex.office.word.documentModel.styles.PropertyBundle;
import com.lanrobex.office.word.documentModel.styles.Styles;

public class PropertyDumper {

	Document document;
	
	int position;
	
	/**
	 * Replaced on each dump() call, and the helpers append to it, so they only work while
	 * appendAllProperties is running.
	 */
	StringBuilder builder;
	
	public PropertyDumper(Document document, int position) {
		this.document = document;
		this.position = position;
	}

	private void appendAllProperties() {
		builder = new StringBuilder();
		
		Document document = this.document;
		
		Document2 doc2 = document.getDocument();

		StyleBase properties;
		builder.append("--- Span Properties ---\n");
		properties = document.getProperties(position, PropertyScope.spanProperties);
		builder.append(properties.toString());
		// ID_0 holds the style index; -1 (absent) selects the paragraph base style from Styles
		// instead of a looked-up style.
		int spanStyleId = properties.getInt(PropertyIds.ID_0, -1);
		if (spanStyleId == -1) {
			builder.append("\n--- Default Span Style Properties ---\n");
			appendSpanStyle(doc2.getStyles().getParagraphBaseStyle());
		} else {
			builder.append("\n--- Span Style Properties ---\n");
			appendSpanStyle(doc2.getStyles().getStyle(spanStyleId));
		}

		builder.append("\n--- Default Span Properties ---\n");
		properties = doc2.getStyles().getDefaultCharacterProperties();
		if (properties == null) {
			builder.append("<null properties>\n");
		} else {
			builder.append(properties.toString());
		}

		builder.append("\n--- Paragraph Properties ---\n");
		StyleBase paragraphProperties = document.getProperties(position, PropertyScope.paragraphProperties);
		builder.append(paragraphProperties.toString());
		// Property 209 is read as a list id and 210 as its level, which defaults to 0; when 209 is
		// -1 the whole list section is left out.
		int listId = paragraphProperties.getInt(209, -1);
		if (listId != -1) {
			properties = doc2.getStyle(listId);
			builder.append("\n--- List Properties ---\n");
			builder.append(properties.toString());
			// In the list's own properties, 800 points at an abstract list; -1 prints a marker
			// line instead.
			int abstractListId = properties.getInt(800, -1);
			if (abstractListId == -1) {
				builder.append("\n--- No Abstract List ---\n");
			} else {
				properties = doc2.getStyle(abstractListId);
				builder.append("\n--- Abstract List Properties ---\n");
				builder.append(properties.toString());
			}
			int listLevel = paragraphProperties.getInt(210, 0);
			// The resolver is given the list id, the level and a null last argument, and its
			// resolved properties are printed as the level's properties.
			ParagraphResolver listLevelResolver = new ParagraphResolver();
			listLevelResolver.init(doc2, listId, listLevel, null);
			properties = listLevelResolver.getProperties();
			builder.append("\n--- List Level Properties ---\n");
			builder.append(properties.toString());
		}
		int paraStyleId = paragraphProperties.getInt(PropertyIds.ID_0, -1);
		if (paraStyleId == -1) {
			builder.append("\n--- Default Paragraph Style Properties ---\n");
			appendParagraphStyle(doc2.getStyles().getDefaultParagraphStyle());
		} else {
			builder.append("\n--- Paragraph Style Properties ---\n");
			appendParagraphStyle(doc2.getStyles().getStyle(paraStyleId));
		}

		builder.append("\n--- Default Paragraph Properties ---\n");
		properties = doc2.getStyles().getDefaultParagraphProperties();
		if (properties == null) {
			builder.append("<null properties>\n");
		} else {
			builder.append(properties.toString());
		}
		
		builder.append("\n--- Section Properties ---\n");
		properties = document.getProperties(position, PropertyScope.sectionProperties);
		builder.append(properties.toString());
		
		// Levels are printed from the deepest table depth down to 1, each with cell, row and table
		// properties read at that level.
		for (int i = document.getTableDepth(position); i > 0; i--) {
			builder.append("\n--- Table Level "+i+" ---\n");
			
			builder.append("\n--- Cell properties ---\n");
			properties = document.getProperties(position, i, PropertyScope.cellProperties);
			builder.append(properties.toString());
			
			builder.append("\n--- Row properties ---\n");
			properties = document.getProperties(position, i, PropertyScope.tableRowProperties);
			builder.append(properties.toString());
			
			builder.append("\n--- Table properties ---\n");
			properties = document.getProperties(position, i, PropertyScope.tableProperties);
			builder.append(properties.toString());
			builder.append("\n");
			
			// The cast throws ClassCastException if ID_0 in the table properties holds another
			// value type; if ID_0 is absent, no table style is printed.
			IntProperty property = (IntProperty) properties.getProperty(PropertyIds.ID_0);
			if (property != null) {
				builder.append("\n--- Table Style Properties ---\n");
				int styleIndex = property.getValue();
				appendTableStyle(doc2.getStyles().getStyle(styleIndex));
			}
		}
	}

	
	/**
	 * Prints the paragraph properties, then recurses into the style at getStyleIndex() as its base
	 * until Styles returns null. The base is not followed when the paragraph properties are null.
	 * Each style's table properties print after its whole base chain, so the bases' table
	 * properties appear before its own.
	 */
	private void appendParagraphStyle(AbstractStyle style) {
		Styles styles = document.getDocument().getStyles();
		
		if (style instanceof ParagraphStyle) {
			StyleBase properties;
			
			properties = ((ParagraphStyle)style).getParagraphProperties();
			if (properties == null) {
				builder.append("<null properties>\n");
			} else {
				builder.append(properties.toString());

				AbstractStyle parentStyle = styles.getStyle(style.getStyleIndex());
				if (parentStyle != null) {
					builder.append("-- base --\n");
					appendParagraphStyle(parentStyle);
				}
			}
			
			properties = ((ParagraphStyle)style).getTableProperties();
			if (properties != null) {
				builder.append("-- span properties--\n");
				builder.append(properties.toString());
			}
			
		} else {
			builder.append("<not ParagraphStyle instance>\n");
		}
	}

	/**
	 * Same chain walk as appendParagraphStyle, but for ParagraphBaseStyle, printing only
	 * getTableProperties at each step.
	 */
	private void appendSpanStyle(AbstractStyle style) {
		Styles styles = document.getDocument().getStyles();
		
		if (style instanceof ParagraphBaseStyle) {
			StyleBase properties;
			
			properties = ((ParagraphBaseStyle)style).getTableProperties();
			if (properties == null) {
				builder.append("<null properties>\n");
			} else {
				builder.append(properties.toString());

				AbstractStyle parentStyle = styles.getStyle(style.getStyleIndex());
				if (parentStyle != null) {
					builder.append("-- base --\n");
					appendSpanStyle(parentStyle);
				}
			}
			
		} else {
			builder.append("<not SpanStyle instance>\n");
		}
	}

	/**
	 * A null bundle prints nothing, not even the heading; inside a bundle, only non-null formats
	 * are appended, each after its own label line.
	 */
	private void appendFormatBlock(String name, PropertyBundle bundle) {
		if(bundle!=null){
			builder.append(name);
			if(bundle.getShadingFormat()!=null){
				builder.append("---> Span props ---\n");
				builder.append(bundle.getShadingFormat());
			}
			if(bundle.getParagraphFormat()!=null){
				builder.append("---> Paragraph props ---\n");
				builder.append(bundle.getParagraphFormat());
			}
			if(bundle.getFontFormat()!=null){
				builder.append("---> Cell props ---\n");
				builder.append(bundle.getFontFormat());
			}
			if(bundle.getBorderFormat()!=null){
				builder.append("---> Row props ---\n");
				builder.append(bundle.getBorderFormat());
			}
			if(bundle.getTabFormat()!=null){
				builder.append("---> Table props ---\n");
				builder.append(bundle.getTabFormat());
			}
		}
	}
	
	/**
	 * Prints fourteen format bundles of a ParagraphStyle2, the last four by level index 0 to 3. It
	 * then recurses into the base style at getStyleIndex() until none is found. Any other style
	 * type prints one marker line.
	 */
	private void appendTableStyle(AbstractStyle style) {
		if (style instanceof ParagraphStyle2) {
			ParagraphStyle2 tableStyle=(ParagraphStyle2)style;
			appendFormatBlock("\n--- Table Format ---\n",
					tableStyle.getDefaultFormat());
			appendFormatBlock("\n--- Whole Table Format ---\n",
					tableStyle.getRunFormat());
			appendFormatBlock("\n--- FirstRow Format ---\n",
					tableStyle.getSpacing());
			appendFormatBlock("\n--- LastRow Format ---\n",
					tableStyle.getNumbering());
			appendFormatBlock("\n--- FirstColumn Format ---\n",
					tableStyle.getFrame());
			appendFormatBlock("\n--- LastColumn Format ---\n",
					tableStyle.getTabs());
			appendFormatBlock("\n--- OddColumnBanding Format ---\n",
					tableStyle.getSecondAltFormat());
			appendFormatBlock("\n--- EvenColumnBanding Format ---\n",
					tableStyle.getAltFormat());
			appendFormatBlock("\n--- OddRowBanding Format ---\n",
					tableStyle.getSecondaryFormat());
			appendFormatBlock("\n--- EvenRowBanding Format ---\n",
					tableStyle.getPrimaryFormat());
			appendFormatBlock("\n--- CellFormat NE Format ---\n",
					tableStyle.getLevelFormat(0));
			appendFormatBlock("\n--- CellFormat NW Format ---\n",
					tableStyle.getLevelFormat(1));
			appendFormatBlock("\n--- CellFormat SE Format ---\n",
					tableStyle.getLevelFormat(2));
			appendFormatBlock("\n--- CellFormat NSW Format ---\n",
					tableStyle.getLevelFormat(3));
			Document2 doc2 = document.getDocument();
			AbstractStyle parentStyle = doc2.getStyles().getStyle(style.getStyleIndex());
			if (parentStyle != null) {
				builder.append("-- base --\n");
				appendTableStyle(parentStyle);
			}
		} else {
			builder.append("<not TableStyle instance>\n");
		}
	}
	
	/**
	 * Each call rebuilds the text from scratch, so repeated calls reflect the document's current
	 * state at the stored position.
	 */
	public String dump() {
		appendAllProperties();
		return builder.toString();
	}

}
