/*
 * Handles an underline element. Its val attribute is looked up in a shared table that maps style
 * names to int codes, and the code is sent to the listener as a style. Its color attribute is
 * resolved against the theme and sent as a color.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.theme2.Theme;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * 下划线处理
 * 
 * 
 * */
public class UnderlineHandler extends NamedElementHandler {

	/**
	 * Static and shared by all instances. The first constructor that finds it null builds it, and
	 * a constructor rebuilds it after clearUnderlineTypes.
	 */
	static HashMap underlineTypes = null;

	/**
	 * 清除下划线的类型映射
	 * */
	public static void clearUnderlineTypes() {
		// After clearing, a new handler must be constructed before startElement runs again,
		// because only the constructor refills the table and startElement reads it directly.
		underlineTypes = null;
	}

	protected WeakReference colorRef;

	protected WeakReference underlineRef;

	public UnderlineHandler(UnderlineListener listener, Theme colorParent) {
		super("u");
		colorRef = new WeakReference(colorParent);
		underlineRef = new WeakReference(listener);
		if (underlineTypes == null) {
			underlineTypes = new HashMap();
			underlineTypes.put("none", Integer.valueOf(0));
			underlineTypes.put("dash", Integer.valueOf(5));
			underlineTypes.put("dashDotDotHeavy", Integer.valueOf(12));
			underlineTypes.put("dashDotHeavy", Integer.valueOf(13));
			underlineTypes.put("dashedHeavy", Integer.valueOf(14));
			underlineTypes.put("dashLong", Integer.valueOf(8));
			underlineTypes.put("dashLongHeavy", Integer.valueOf(15));
			underlineTypes.put("dotDash", Integer.valueOf(6));
			underlineTypes.put("dotDotDash", Integer.valueOf(7));
			underlineTypes.put("dotted", Integer.valueOf(4));
			underlineTypes.put("dottedHeavy", Integer.valueOf(16));
			underlineTypes.put("double", Integer.valueOf(2));
			underlineTypes.put("single", Integer.valueOf(1));
			underlineTypes.put("thick", Integer.valueOf(3));
			underlineTypes.put("wave", Integer.valueOf(9));
			underlineTypes.put("wavyDouble", Integer.valueOf(10));
			underlineTypes.put("wavyHeavy", Integer.valueOf(11));
			underlineTypes.put("words", Integer.valueOf(17));
		}
	}

	@Override
	public void startElement(String elementName, Attributes atts, OfficeXmlParser y)
			throws ParseException2 {
		super.startElement(elementName, atts, y);
		String refValue;
		// When the listener is gone, no attribute is read at all.
		if (underlineRef.get() == null)
			return;

		refValue = getAttributeValue(atts, "val", y);
		if (refValue != null) {
			// A name missing from the table gives no style call, while single, for example, gives
			// 1; the color is processed either way.
			Integer i = (Integer) underlineTypes.get(refValue);
			if (i != null)
				((UnderlineListener) underlineRef.get())
						.setStyle(IntProperty.valueOf(i));
		}
		AutoIntValue iv = ColorHandler.readColorAttribute(atts, y, "color",
				(Theme) colorRef.get());
		// When no color value comes back, the listener gets no color call.
		if (iv == null)
			return;
		((UnderlineListener) underlineRef.get()).setColor(iv);
	}
}
