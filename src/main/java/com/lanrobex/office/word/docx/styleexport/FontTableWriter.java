/*
 * Writes the font table: one FONT element per font in the document, with the name as an attribute
 * and child elements built from numbered font properties. The signature and the embedded font data
 * are written only when the font has a pitch property.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.CellList;
import com.lanrobex.office.word.documentModel.properties.FontSignature;
import com.lanrobex.office.word.documentModel.properties.FontSignatureValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.Panose;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.TabStop;
import com.lanrobex.office.word.ooxml.export.ElementKinds;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.StreamSource;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.NamespacedElement;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

public class FontTableWriter extends NamespacedElement
{
	protected WordWriterContext context;
	
	public FontTableWriter(WordWriterContext context)
	{
		super(PropertyId.FONTS);
		
		this.context = context;
		
		attributes = new LinkedList();
		
		attributes.add(new XmlNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
		
		namespace = new XmlNamespace("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		
		attributes.add(namespace);
	}

	@Override
	public void writeContent(XmlWriter writer) throws UnsupportedEncodingException
	{
		Document2 document = context.getProperties();
		
		int fonts = document.getFontCount();
		
		for (int i = 0; i < fonts; ++i)
		{
			StyleBase font = document.getFont(i);
			// The name (1700) is used without a null check, so each font must have one.
			String name = ((StringValue) font.getProperty(1700)).getValue();
			
			writer.writeStartTagWithAttr(PropertyId.FONT, PropertyId.NAME, name);
			
			StringValue altName = (StringValue) font.getProperty(1706);
			
			if (altName != null)
			{
				name = altName.getValue();
				
				writer.writeEmptyBytesElement(PropertyId.ALT_NAME, name.getBytes("UTF-8"));
			}
			
			Panose panose = (Panose) font.getProperty(1704);
			
			if (panose != null)
			{
				// Uses the first ten PANOSE bytes and writes each as two characters from hexByte,
				// 20 bytes in all; the value must hold at least ten bytes.
				byte[] value = panose.getBytes();
				byte[] output = new byte[20];
				
				for (int j = 0; j < 10; ++j)
				{
					byte[] x = PropertiesWriter.hexByte(value[j]);
					
					output[j * 2 + 0] = x[0];
					output[j * 2 + 1] = x[1];
				}
				
				writer.writeEmptyBytesElement(PropertyId.PANOSE, output);
			}
			
			IntProperty charset = (IntProperty) font.getProperty(1703);
			
			if (charset != null)
			{
				// Only the low 8 bits of the charset are written; for example, 0x1CC becomes the
				// byte 0xCC.
				byte[] value = PropertiesWriter.hexByte((byte) (charset.getValue() & 0xFF));
				
				writer.writeEmptyBytesElement(PropertyId.CHARSET, value);
			}
			
			// Family (1702) is used without a null check. The values 1 to 5 map to names, and any
			// other value, including 0, gives auto.
			IntProperty family = (IntProperty) font.getProperty(1702);
			String familyName;
			
			switch (family.getValue())
			{
			case 1:
				familyName = "roman";
				break;
			case 2:
				familyName = "swiss";
				break;
			case 3:
				familyName = "modern";
				break;
			case 4:
				familyName = "script";
				break;
			case 5:
				familyName = "decorative";
				break;
			default:
				familyName = "auto";
				break;
			}
			
			writer.writeEmptyBytesElement(PropertyId.FAMILY, familyName.getBytes());
			
			BooleanValue taf = (BooleanValue) font.getProperty(1701);
			
			// NOT_TRUE_TYPE is written only when the flag is present and false; a missing or true
			// flag writes nothing.
			if (taf != null)
			{
				if (!taf.getValue())
					writer.writeBooleanElement(PropertyId.NOT_TRUE_TYPE, true);
			}
			
			IntProperty pitch = (IntProperty) font.getProperty(1707);
			
			if (pitch != null)
			{
				String pitchName;
				
				// A pitch of 1 maps to fixed, 2 to variable, and anything else to default.
				switch (pitch.getValue())
				{
				case 1:
					pitchName = "fixed";
					break;
				case 2:
					pitchName = "variable";
					break;
				default:
					pitchName = "default";
					break;
				}
				
				writer.writeEmptyBytesElement("pitch".getBytes(), pitchName.getBytes());
				
				FontSignatureValue signatureFL = (FontSignatureValue) font.getProperty(1705);
				
				if (signatureFL != null)
				{
					FontSignature signature = signatureFL.getSignature();
					
					writer.writeOpenTagName(PropertyId.SIGNATURE);
					
					// Four Unicode-range words are written, then two code-page words, each as
					// hexLong text.
					writer.writeAttributeBytes(PropertyId.USB0, PropertiesWriter.hexLong(signature.unicodeRanges[0]));
					writer.writeAttributeBytes(PropertyId.USB1, PropertiesWriter.hexLong(signature.unicodeRanges[1]));
					writer.writeAttributeBytes(PropertyId.USB2, PropertiesWriter.hexLong(signature.unicodeRanges[2]));
					writer.writeAttributeBytes(PropertyId.USB3, PropertiesWriter.hexLong(signature.unicodeRanges[3]));
					
					writer.writeAttributeBytes(PropertyId.CSB0, PropertiesWriter.hexLong(signature.codePageRanges[0]));
					writer.writeAttributeBytes(PropertyId.CSB1, PropertiesWriter.hexLong(signature.codePageRanges[1]));
					
					writer.writeSelfClose();
				}
				
				// Raw font XML is copied only when the context has a settings stream. Items in
				// list property 2 are read as TabStop, and the first one of kind EMBEDDED_FONT
				// gives the file range from offset to offset plus length.
				if (context.getSettings() != null)
				{
					CellList panoseList = (CellList) font.getProperty(2);
					
					if (panoseList != null)
					{
						StreamSource source = context.getSettings();
						
						int panoses = panoseList.size();
						
						for (int i2 = 0; i2 < panoses; ++i2)
						{
							TabStop tabStop = (TabStop) panoseList.getItem(i2);
							
							if (tabStop.getKind() == ElementKinds.EMBEDDED_FONT)
							{
								RandomAccessFile file = source.getFile();
								
								writer.copyRawXml(file, tabStop.getOffset(), tabStop.getOffset() + tabStop.getLength());
								
								// Only the first stored XML entry is copied for this font.
								break;
							}
						}
					}
				}
			}
			
			writer.writeClosingTag(PropertyId.FONT);
		}
	}
}
