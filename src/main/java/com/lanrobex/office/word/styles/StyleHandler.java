/*
 * Builds one StyleDefinition per style element and fills it from the element's attributes and
 * children. startElement creates the definition from the type and styleId attributes, or clears it
 * when styleId is missing. The child bindings route name, basedOn, next, link, flag and priority
 * elements to small listeners that write into the definition. They route pPr, rPr, tblPr, trPr,
 * tcPr and tblStylePr to property parsers that call back the listener methods here. One instance
 * serves every style, so each startElement replaces the previous definition, which StylesHandler
 * reads when the element ends.
 */
package com.lanrobex.office.word.styles;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.ooxml.export.StyleDefinition;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.docx.elements.ParagraphListener;
import com.lanrobex.office.word.docx.elements.ParagraphPropertiesHandler;
import com.lanrobex.office.word.docx.elements.PropertyKeyListener;
import com.lanrobex.office.word.docx.elements.RowPropertiesHandler;
import com.lanrobex.office.word.docx.elements.RunPropertiesListener;
import com.lanrobex.office.word.docx.elements.RunPropertiesParser;
import com.lanrobex.office.word.docx.elements.CellPropertiesListener;
import com.lanrobex.office.word.docx.elements.NumPrSink;
import com.lanrobex.office.word.docx.elements.TablePropertiesHandler;
import com.lanrobex.office.word.docx.elements.TablePropsSink;
import com.lanrobex.office.word.docx.elements.TableCellPropertiesHandler;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.documentModel.properties.TableCodes;
import com.lanrobex.office.word.documentModel.properties.TableProperties;
import com.lanrobex.office.word.documentModel.styles.CharacterStyle2;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle2;
import com.lanrobex.office.word.documentModel.styles.PropertyBundle;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.handlers.ContentElement;
import com.lanrobex.office.word.handlers.CharsElement;
import com.lanrobex.office.word.handlers.TextElement;
import com.lanrobex.office.xml.values.BooleanValue;

import org.xml.sax.Attributes;

public class StyleHandler extends ElementHandler implements NumPrSink,
		ParagraphListener, RunPropertiesListener, TablePropsSink,
		PropertyKeyListener, CellPropertiesListener, StyleCallback {
	/**
	 * The definition under construction; it is null before the first style and whenever the
	 * current style has no styleId, and in that case the text, flag and priority listeners ignore
	 * their input.
	 */
	protected StyleDefinition style;

	public StyleHandler(WordReaderContext context) {
		super("style");
		// The flag elements write BooleanValue properties 1204 for hidden, 1206 for semiHidden,
		// 1202 for unhideWhenUsed, 1207 for qFormat and 1205 for locked, uiPriority writes 1201,
		// and startElement writes 1200.
		children = new ChildBinding[] {
				new ColorElement("name", new TextElement("name", new NameHandler(this))),
				new ColorElement("basedOn", new TextElement("basedOn", new BasedOnHandler(this))),
				new ColorElement("next", new TextElement("next", new NextHandler(this))),
				new ColorElement("link", new TextElement("link", new LinkHandler(this))),
				new ColorElement("hidden", new ContentElement("hidden", new FlagHandler(this, 1204))),
				new ColorElement("uiPriority", new CharsElement("uiPriority", new UiPriorityHandler(this))),
				new ColorElement("semiHidden", new ContentElement("semiHidden", new FlagHandler(this, 1206))),
				new ColorElement("unhideWhenUsed", new ContentElement("unhideWhenUsed", new FlagHandler(this, 1202))),
				new ColorElement("qFormat", new ContentElement("qFormat", new FlagHandler(this, 1207))),
				new ColorElement("locked", new ContentElement("locked", new FlagHandler(this, 1205))),
				new ColorElement("pPr", new ParagraphPropertiesHandler(this, context, this)),
				new ColorElement("rPr", new RunPropertiesParser(this, context)),
				new ColorElement("tblPr", new TablePropertiesHandler(this, context)),
				new ColorElement("trPr", new RowPropertiesHandler(this)),
				new ColorElement("tcPr", new TableCellPropertiesHandler(this, context)),
				new ColorElement("tblStylePr", new TableStylePr(this, context)) };
	}

	/**
	 * Only chpx is used. A ParagraphStyle takes it as its paragraph properties. Any other kind
	 * takes it as character properties if it is a CharacterStyle2. It also goes to the default
	 * bundle's paragraph format if the kind is a ParagraphStyle2, since the two checks are
	 * independent.
	 */
	@Override
	public void applyProps(DefaultProperties chpx,
			CharacterPropertyIds papx, SectionPropertyIds sepx) {
		if (style != null) {
			if (style.styleKind instanceof ParagraphStyle) {
				((ParagraphStyle) style.styleKind).setParagraphProperties(chpx);
			} else {
				if (style.styleKind instanceof CharacterStyle2) {
					((CharacterStyle2) style.styleKind).setCharacterProperties(chpx);
				}
				if (style.styleKind instanceof ParagraphStyle2) {
					PropertyBundle formats = ((ParagraphStyle2) style.styleKind)
							.getDefaultFormat();
					if (formats != null) {
						formats.setParagraphFormat(chpx);
					}
				}
			}
		}
	}

	/**
	 * A ParagraphBaseStyle stores run properties as character properties. Otherwise a
	 * ParagraphStyle2 stores them as the shading format of its default bundle, and other kinds
	 * drop them.
	 */
	@Override
	public void setRunProperties(CharacterPropertyIds props) {
		if (style != null) {
			if (style.styleKind instanceof ParagraphBaseStyle) {
				((ParagraphBaseStyle) style.styleKind)
						.setCharacterProps(props);
			} else if (style.styleKind instanceof ParagraphStyle2) {
				PropertyBundle formats = ((ParagraphStyle2) style.styleKind)
						.getDefaultFormat();
				if (formats != null) {
					formats.setShadingFormat(props);
				}
			}
		}
	}

	@Override
	public void startElement(String uri, Attributes atts, OfficeXmlParser parser)
			throws ParseException2 {
		super.startElement(uri, atts, parser);
		String styleType = getAttribute(atts, "type", parser);
		String id = getAttribute(atts, "styleId", parser);
		String custom = getAttribute(atts, "customStyle", parser);
		// Without a styleId no definition is made, so the guarded listeners ignore the whole
		// element and StylesHandler later passes null to addStyle for it.
		if (id == null) {
			style = null;
		} else {
			style = new StyleDefinition(styleType, id);
			String s = getAttribute(atts, "default", parser);
			// The default flag is kept as the style's custom flag and customStyle as its primary
			// flag (1200), as the .doc reader keeps them; one BooleanValue reads both.
			BooleanValue bv = new BooleanValue();
			if (s != null) {
				bv.setFromString(s);
				style.styleKind.setCustom((boolean) bv.getValue());
			}
			// bv is parsed again from customStyle before its value is read for property 1200.
			if (custom != null) {
				bv.setFromString(custom);
				style.styleKind.setProperty(1200,
						com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf((boolean) bv.getValue()));
			}
		}
	}

	/**
	 * Stores the numbering id and level reported by the paragraph properties through setRange.
	 */
	@Override
	public void setNumbering(int id, int level) {
		style.setRange(id, level);
	}

	/**
	 * Table properties from tblPr go to the tab format of a ParagraphStyle2's default bundle;
	 * other kinds and a missing bundle drop them.
	 */
	@Override
	public void setTableProps(TableProperties props) {
		if (style.styleKind instanceof ParagraphStyle2) {
			PropertyBundle formats = ((ParagraphStyle2) style.styleKind)
					.getDefaultFormat();
			if (formats != null) {
				formats.setTabFormat(props);
			}
		}
	}

	@Override
	public void accept(FrameProperties fpx) {
		if (style.styleKind instanceof ParagraphStyle2) {
			PropertyBundle formats = ((ParagraphStyle2) style.styleKind)
					.getDefaultFormat();
			if (formats != null) {
				formats.setBorderFormat(fpx);
			}
		}
	}

	/**
	 * Only a ParagraphStyle2 uses the bundle from one tblStylePr element, and each recognised type
	 * picks one setter. A null or unrecognised type is dropped. For example, band1Horz goes to
	 * setSecondaryFormat.
	 */
	@Override
	public void apply(PropertyBundle props, String type) {
		if (style.styleKind instanceof ParagraphStyle2) {
			if (type != null) {
				ParagraphStyle2 pStyle = (ParagraphStyle2) style.styleKind;
				if (type.compareTo("wholeTable") == 0) {
					pStyle.setRunFormat(props);
				}
				if (type.compareTo("firstRow") == 0) {
					pStyle.setSpacing(props);
				}
				if (type.compareTo("lastRow") == 0) {
					pStyle.setNumbering(props);
				}
				if (type.compareTo("firstCol") == 0) {
					pStyle.setFrame(props);
				}
				if (type.compareTo("lastCol") == 0) {
					pStyle.setTabs(props);
				}
				if (type.compareTo("band1Vert") == 0) {
					pStyle.setSecondAltFormat(props);
				}
				if (type.compareTo("band2Vert") == 0) {
					pStyle.setAltFormat(props);
				}
				if (type.compareTo("band1Horz") == 0) {
					pStyle.setSecondaryFormat(props);
				}
				if (type.compareTo("band2Horz") == 0) {
					pStyle.setPrimaryFormat(props);
				}
				// The corner cells map to levels neCell 0, nwCell 1, seCell 2 and swCell 3, so the
				// order of these tests is not the level order.
				if (type.compareTo("neCell") == 0) {
					pStyle.setLevelFormat(0, props);
				}
				if (type.compareTo("nwCell") == 0) {
					pStyle.setLevelFormat(1, props);
				}
				if (type.compareTo("swCell") == 0) {
					pStyle.setLevelFormat(3, props);
				}
				if (type.compareTo("seCell") == 0) {
					pStyle.setLevelFormat(2, props);
				}
			}
		}
	}

	/**
	 * Cell properties from tcPr go to the font format of a ParagraphStyle2's default bundle; the
	 * assert only checks that this bundle exists when assertions are enabled.
	 */
	@Override
	public void setCellProperties(TableCodes tcx) {
		if (style.styleKind instanceof ParagraphStyle2) {
			PropertyBundle formats = ((ParagraphStyle2) style.styleKind)
					.getDefaultFormat();
			assert formats != null;
			formats.setFontFormat(tcx);
		}
	}
}
