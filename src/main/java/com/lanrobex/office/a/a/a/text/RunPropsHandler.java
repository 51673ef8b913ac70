/*
 * Fills one RunProperties object per run-properties element and hands it to a RunFillTarget.
 * startElement gets a new object from the target and reads the attributes. Children then write
 * into it: fills through consumeFill, highlight through putColor, latin and sym through
 * setBulletFont. finish passes the object to the target and clears the field.
 */
package com.lanrobex.office.a.a.a.text;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.a.a.a.fill.BlipFillHandler;
import com.lanrobex.office.a.a.a.fill.FillConsumer;
import com.lanrobex.office.a.a.a.fill.GradientFillHandler;
import com.lanrobex.office.a.a.a.fill.NoFillHandler;
import com.lanrobex.office.a.a.a.fill.PatternFillHandler;
import com.lanrobex.office.a.a.a.fill.SolidFillHandler;
import com.lanrobex.office.drawing.theme.ColorElement;
import com.lanrobex.office.drawing.theme.ColorMap;
import com.lanrobex.office.drawing.theme.ThemeElement;
import com.lanrobex.office.drawing.theme2.ParagraphStyle;
import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.util.flags.TriState;
import com.lanrobex.office.xml.values.BooleanValue;

import org.xml.sax.Attributes;

/**
 * Handler for run property elements.
 */
public class RunPropsHandler extends ElementHandler implements FillConsumer, FontSink, ColorMap {
	/**
	 * Null outside an element, and every callback below writes into it.
	 */
	RunProperties runProps;
	// prefixed attribute names, tried when the plain name is missing
	private String baselineAttr;
	private String boldAttr;
	private String italicAttr;
	private String strikeAttr;

	private String underlineAttr;
	private String sizeAttr = null;
	RunFillTarget target;

	public RunPropsHandler(RunFillTarget target) {
		super(null);
		this.namespaceId = -1000;
		this.target = target;

		FontHandler fontHandler = new FontHandler(this);
		// All five fill children report to consumeFill, so a later fill can overwrite an earlier
		// one. highlight uses this handler as its ColorMap, so its color arrives through putColor.
		ChildBinding[] childBindings = {
				new ThemeElement("noFill", new NoFillHandler(this)),
				new ThemeElement("solidFill", new SolidFillHandler(this)),
				new ThemeElement("gradFill", new GradientFillHandler(this)),
				new ThemeElement("blipFill", new BlipFillHandler(this)),
				new ThemeElement("pattFill", new PatternFillHandler(this)),
				new ThemeElement("highlight", new ColorElement(this)),

				new ThemeElement("latin", fontHandler),
				new ThemeElement("sym", fontHandler),
		};
		children = childBindings;
	}

	private void readRunAttributes(Attributes attrs, OfficeXmlParser ctx)
			throws ParseException2 {
		String size = getAttributeWithFallback(attrs, "sz", sizeAttr);
		if (size != null) {
			// sz is stored unscaled; a non-numeric value makes parseInt throw
			// NumberFormatException.
			int pt = Integer.parseInt(size);
			runProps.size = pt;
		}

		String bold = getAttributeWithFallback(attrs, "b", boldAttr);
		if (bold != null) {
			boolean bold2 = BooleanValue.parseBoolean(bold);
			runProps.bold = (bold2) ? TriState.TRUE : TriState.FALSE;
		}

		String italic = getAttributeWithFallback(attrs, "i", italicAttr);
		if (italic != null) {
			boolean italic2 = BooleanValue.parseBoolean(italic);
			runProps.italic = (italic2) ? TriState.TRUE : TriState.FALSE;
		}

		String underline = getAttributeWithFallback(attrs, "u", underlineAttr);
		if (underline != null) {
			// Any u value other than "none", such as "sng", gives TRUE.
			runProps.underline = !underline.equals("none") ? TriState.TRUE : TriState.FALSE;
		}

		String strike = getAttributeWithFallback(attrs, "strike", strikeAttr);
		if (strike != null) {
			// Any other value leaves strike as the target created it.
			if (strike.equals("noStrike")) {
				runProps.strike = 0;
			} else if (strike.equals("sngStrike")) {
				runProps.strike = 1;
			} else if (strike.equals("dblStrike")) {
				runProps.strike = 2;
			}
		}
		String baseline = getAttributeWithFallback(attrs, "baseline", baselineAttr);
		if (baseline != null) {
			int pt = Integer.parseInt(baseline);
			// Integer division truncates, so "30000" gives 300 and "-25000" gives -250.
			runProps.baseline = pt / 100;
		}
	}

	private void initAttributeNames(OfficeXmlParser ctx) {
		// Runs once per handler; after the first element the names are kept.
		if (sizeAttr == null) {
			Namespace ns = this.getNamespace(ctx);
			// With no namespace the prefix is empty and each fallback equals its plain name;
			// otherwise the prefix is joined with no separator added.
			String prefix = "";
			if (ns != null) {
				prefix = ns.getPrefix();
			}
			sizeAttr = prefix + "sz";
			boldAttr = prefix + "b";
			italicAttr = prefix + "i";
			underlineAttr = prefix + "u";
			strikeAttr = prefix + "strike";
			baselineAttr = prefix + "baseline";
		}
	}

	private static String getAttributeWithFallback(Attributes attrs, String name, String fallback) {
		// SAX Attributes.getValue looks up by qualified name and returns null when absent.
		String value = attrs.getValue(name);
		if (value == null) {
			value = attrs.getValue(fallback);
		}
		return value;
	}

	@Override
	protected void finish(OfficeXmlParser ctx) throws ParseException2 {
		// super.finish runs before delivery. Clearing runProps means the next startElement works
		// on a new object from the target.
		super.finish(ctx);
		target.setRunProperties(runProps);
		runProps = null;
	}

	@Override
	public void startElement(String localName, Attributes attrs, OfficeXmlParser ctx)
			throws ParseException2 {
		// The object must exist before the attributes and children write to it, and the fallback
		// names must be built before the attributes are read.
		runProps = this.target.createRunProperties();
		initAttributeNames(ctx);
		readRunAttributes(attrs, ctx);
		super.startElement(localName, attrs, ctx);
	}

	// ColorMap
	@Override
	public void putColor(String name, Color2 value) {
		runProps.highlightColor = value;
	}

	// FillConsumer
	@Override
	public void consumeFill(ParagraphStyle fill) {
		// Type 0 copies lineColor even when null, which clears the run color. Other types copy
		// lineColor when present, else the first gradient stop in document order, else leave the
		// color unchanged.
		if (fill.fillType == 0) {
			this.runProps.fillColor = fill.lineColor;
		} else if (fill.lineColor != null) {
			this.runProps.fillColor = fill.lineColor;
		} else if (fill.gradientStops != null && fill.gradientStops.size() > 0) {
			this.runProps.fillColor = (Color2) fill.gradientStops.elementAt(0);
		}
	}

	// FontSink
	@Override
	public void setBulletFont(String tagName, String typeface, String pitchFamily, String charset) {
		runProps.typeface = typeface;
		runProps.pitchFamily = pitchFamily;
	}

	@Override
	public boolean isStrict() {
		return false;
	}

	// ColorMap
	@Override
	public Color2 getColor(String value) {
		return target.getTheme().getColor(value);
	}

	@Override
	public Theme getTheme() {
		return target.getTheme();
	}

	@Override
	public void startChild(OfficeXmlParser ctx, String tagName, Attributes attrs)
			throws ParseException2 {
		String localName = localName(tagName, ctx);
		if (localName.equals("hlinkClick")) {
			// A hyperlink run takes the theme's hlink color and is underlined; a fill child parsed
			// later can still replace the color.
			runProps.fillColor = getColor("hlink");
			runProps.underline = TriState.TRUE;
		}
		super.startChild(ctx, tagName, attrs);
	}

}
