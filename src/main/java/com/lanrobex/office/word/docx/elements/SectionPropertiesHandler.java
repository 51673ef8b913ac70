/*
 * Collects note properties from a note-properties element. The start tag resets four fields to
 * defaults. Child handlers for pos, numFmt, numStart and numRestart overwrite those fields as
 * their elements are read. The end tag packs the fields into a NoteProps and passes it to the
 * listener.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.NoteProps;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.handlers.CharsElement;
import com.lanrobex.office.word.handlers.CharsListener;
import com.lanrobex.office.word.handlers.TextElement;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.IntegerValue;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * 文档属性处理
 * 
 * 
 * */
public class SectionPropertiesHandler extends ElementHandler implements
		NumFmtSink, CharsListener {

	/**
	 * Weak reference to the listener that receives the NoteProps; set only for a non-null
	 * listener.
	 */
	protected WeakReference listenerRef;

	/**
	 * Format code set by setNumFormat from the numFmt child and passed as NoteProps' second
	 * argument.
	 */
	protected int numFormatRestart;

	protected int notePosition;

	protected int restartType;

	protected int startNumber;

	/**
	 * 设置文档属性
	 * 
	 * @param tag
	 *            元素标签
	 * @param listener
	 *            属性处理
	 * */
	public SectionPropertiesHandler(String tag, SectionListener2 listener) {
		super(tag);
		if (listener != null)
			listenerRef = new WeakReference(listener);
		// This handler passes itself to the numFmt handler as its sink and to the three other
		// value handlers as their parent, so all of them update this instance's fields.
		childBindings = new ChildBinding[] {
				new ColorElement("pos", new TextElement("pos",
						new NotePositionHandler(this))),
				new ColorElement("numFmt", new NumFmtHandler("numFmt", this)),
				new ColorElement("numStart", new CharsElement("numStart",
						new PageNumberStartHandler(this))),
				new ColorElement("numRestart", new TextElement("numRestart",
						new PageNumberRestartHandler(this))) };
	}

	@Override
	protected void endElement(OfficeXmlParser y) throws ParseException2 {
		// The base end handling runs first, then the NoteProps is built from the fields as the
		// children left them.
		super.endElement(y);
		((SectionListener2) listenerRef.get())
				.setNoteProps(new NoteProps(notePosition, numFormatRestart,
						startNumber, restartType));
	}

	@Override
	public void startElement(String elementName, Attributes atts, OfficeXmlParser y)
			throws ParseException2 {
		super.startElement(elementName, atts, y);
		// The defaults depend on the tag: footnotePr starts at position 0 (pageBottom) and format 0
		// (decimal), any other tag at 3 (docEnd) and 2 (lowerRoman). Either way numbering starts at
		// 1 with restart type 0.
		if (resolveName(elementName, y).compareTo("footnotePr") == 0) {
			notePosition = 0;// default
			numFormatRestart = 0;// default
		} else {
			notePosition = 3;// default
			numFormatRestart = 2;// default
		}
		startNumber = 1; // default
		restartType = 0;// default
	}

	@Override
	public void setNumFormat(IntProperty ip) {
		numFormatRestart = ip.getValue();
	}

	/**
	 * Takes an integer directly as the start number, the same update that PageNumberStartHandler
	 * makes.
	 */
	@Override
	public void accept(IntegerValue iv) {
		startNumber = iv.getValue().intValue();
	}
}
