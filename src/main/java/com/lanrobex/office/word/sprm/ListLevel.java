/*
 * Holds one level of a list definition: start number, number format, a flags byte with alignment
 * and two single-bit options, a 9-byte level header, suffix type, tab position, paragraph and
 * character property bytes, and the number text. A level is built in one of three ways: from
 * explicit values, from a style's properties (encoding them to bytes with SprmBuilder and
 * SprmEncoder), or from a binary stream. toProperties turns the bytes back into a PropertyList.
 * The stream constructor, getSize and write all follow one field order, so changing it in one
 * place means changing all three.
 */
package com.lanrobex.office.word.sprm;

import android.util.SparseIntArray;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.ByteArrayStream;
import com.lanrobex.office.word.binaryio.DocumentContext;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyList;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.documentModel.styles.Styles;

import java.util.Arrays;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

public final class ListLevel
{
	
	/**
	 * Single-bit masks and a two-bit mask over the flags byte; alignment uses the low two bits
	 * (values 0 to 3).
	 */
	private static BitField statusBit = BitFieldFactory.getInstance(4);
	private static BitField fixedIndentBit = BitFieldFactory.getInstance(16);
	private static BitField alignmentBits = BitFieldFactory.getInstance(3);

	/**
	 * Length of levelHeader, which has one byte for each of the nine possible level placeholders.
	 */
	private static final int TEMPLATE_SIZE = 9;
	
	private int startValue;
	private byte numberFormat;
	private byte flags;
	private byte[] levelHeader;
	private byte suffixType;
	private int unknownInt;
	private int tabPosition;
	/**
	 * The two length fields must match the array lengths; the constructors and setters keep them
	 * in step, and write emits them ahead of the arrays.
	 */
	private int characterBytesLength;
	private int paragraphBytesLength;
	private short unknownShort;
	private byte[] paragraphBytes;
	private byte[] characterBytes;
	/**
	 * Number text where chars 0 to 8 stand for the numbers of levels 1 to 9, not the "%N" form
	 * used in properties.
	 */
	private String numberText = null;
	
	public ListLevel(int startValue, int numberFormat, int alignment,
			byte[] characterBytes, byte[] paragraphBytes, String text)
	{
		this.startValue = startValue;
		this.numberFormat = (byte) numberFormat;
		// flags starts at 0 here, so only the alignment bits end up set.
		this.flags = (byte) ListLevel.alignmentBits.setValue(this.flags,
				alignment);
		this.characterBytes = characterBytes;
		this.paragraphBytes = paragraphBytes;
		this.characterBytesLength = characterBytes == null ? 0
				: characterBytes.length;
		this.paragraphBytesLength = paragraphBytes == null ? 0
				: paragraphBytes.length;
		// The header is left as all zeros; no placeholder positions are recorded.
		this.levelHeader = new byte[TEMPLATE_SIZE];
		this.numberText = text;
	}
	
	public ListLevel(int level, StyleBase props, SparseIntArray fontTable,
			Styles styles)
	{
		// Each property is optional, and a missing one falls back to a default: start value 1,
		// format 0, suffix 0.
		IntProperty startValueProp = (IntProperty) props.getProperty(900);
		if (startValueProp == null)
			this.startValue = 1;
		else
			this.startValue = startValueProp.getValue();
		IntProperty formatProp = (IntProperty) props.getProperty(902);
		if (formatProp == null)
			this.numberFormat = 0;
		else
			this.numberFormat = (byte) formatProp.getValue();
		IntProperty alignProp = (IntProperty) props.getProperty(908);
		if (alignProp != null)
		{
			// Only alignments 1 and 2 are stored; any other value leaves the bits at 0.
			switch (alignProp.getValue())
			{
				case 1:
					this.setAlignment(1);
					break;
				case 2:
					this.setAlignment(2);
					break;
			}
		}
		BooleanValue statusProp = (BooleanValue) props.getProperty(905);
		if (statusProp != null)
			this.setStatus(statusProp.getValue());
		IntProperty suffixProp = (IntProperty) props.getProperty(906);
		if (suffixProp == null)
			this.suffixType = 0;
		else
			this.suffixType = (byte) suffixProp.getValue();
		// Tab position and the fixed-indent bit are always set, whatever the style holds.
		this.tabPosition = 360;
		this.flags = (byte) ListLevel.fixedIndentBit.setBoolean(this.flags,
				true);
		StyleValue paragraphProps = (StyleValue) props.getProperty(909);
		if (paragraphProps != null)
		{
			StyleBase paragraph = paragraphProps.getStyle();
			if (paragraph != null)
			{
				SprmBuilder paragraphBuilder = new SprmBuilder(fontTable,
						styles, null, null);
				this.paragraphBytes = paragraphBuilder
						.buildParagraphSprms(paragraph).toByteArray();
				this.paragraphBytesLength = this.paragraphBytes.length;
			}
		}
		StyleValue characterProps = (StyleValue) props.getProperty(910);
		if (characterProps != null)
		{
			StyleBase character = characterProps.getStyle();
			if (character != null)
			{
				SprmEncoder cEncoder = new SprmEncoder(fontTable);
				this.characterBytes = cEncoder.buildWithFlag(character, false)
						.toByteArray();
				this.characterBytesLength = this.characterBytes.length;
			}
		}
		// The header must exist before decodeNumberText runs, because that method writes
		// placeholder positions into it.
		this.levelHeader = new byte[TEMPLATE_SIZE];
		StringValue levelText = (StringValue) props.getProperty(907);
		if (levelText == null)
		{
			// With no text property, the text is the char whose code equals level, then "."; for
			// level 0 that is char 0 and ".", with its placeholder at position 1, so header[0] is
			// 1.
			this.numberText = (char) level + ".";
			this.levelHeader[0] = 1;
		}
		else
			this.numberText = decodeNumberText(levelText.getValue(),
					this.levelHeader);
	}
	
	public ListLevel(DocumentStreamReader reader)
			throws FormatException
	{
		// Fixed part, 28 bytes: int, byte, byte, 9 header bytes, byte, int, int, two unsigned byte
		// lengths, short. getSize and write use the same layout.
		this.startValue = reader.readInt();
		this.numberFormat = reader.readByte();
		this.flags = reader.readByte();
		this.levelHeader = new byte[9];
		reader.readInto(this.levelHeader);
		this.suffixType = reader.readByte();
		this.tabPosition = reader.readInt();
		this.unknownInt = reader.readInt();
		this.characterBytesLength = reader.readUnsignedByte();
		this.paragraphBytesLength = reader.readUnsignedByte();
		this.unknownShort = reader.readShort();
		this.paragraphBytes = new byte[this.paragraphBytesLength];
		this.characterBytes = new byte[this.characterBytesLength];
		// Paragraph bytes come before character bytes in the stream, even though the character
		// length is read first.
		reader.readInto(this.paragraphBytes);
		reader.readInto(this.characterBytes);
		// The count is in chars and can be zero or negative, which gives an empty text.
		short length = reader.readShort();
		if (length <= 0)
			this.numberText = "";
		else
			this.numberText = reader
					.readStringN(length);
	}
	
	// Level placeholders (chars 0..8) become "%1".."%9".
	private String encodeNumberText(String text)
	{
		String output = new String();
		// Example: char 0, ".", char 1 becomes "%1.%2". Chars above 8 are copied unchanged.
		for (int i = 0; i < text.length(); ++i)
		{
			int c = text.charAt(i);
			if (c <= 8)
			{
				if (c != 37)
				{
					c += '1';
					output = output + "%" + (char) c;
				}
				else
					output = output + "%%";
			}
			else
				output = output + (char) c;
		}
		return output;
	}
	
	// Turns "%1".."%9" back into placeholder chars and records their
	// positions in the header.
	private String decodeNumberText(String text, byte[] header)
	{
		String output = new String();
		for (int i = 0; i < text.length(); ++i)
		{
			// Example "%1.%2.": "%1" adds char 0 and sets header[0] to the output length 1; "." is
			// copied; "%2" adds char 1 and sets header[1] to 3. The result is char 0, ".", char 1,
			// "." with header {1,3,0,...}. "%%" gives "%", and a "%" at the very end is kept as
			// is.
			char c = text.charAt(i);
			if (c != '%')
			{
				output = output + c;
			}
			else
			{
				++i;
				if (i >= text.length())
				{
					output += c;
					break;
				}
				int code = text.charAt(i);
				if (code != '%')
				{
					if (code >= '1' && code <= '9')
					{
						c = (char) (code - 49);
						output += c;
						header[c] = (byte) output.length();
					}
					else
					{
						// Any other char after "%" becomes that char's code minus the code of "%".
						code -= '%';
						c = (char) code;
						output += c;
					}
				}
				else
					output += '%';
			}
		}
		// Shifts the header left so that the first nonzero entry moves to index 0. For "%2)",
		// header[1] is 1, and after the shift header[0] is 1.
		for (int i = 0; i < header.length; ++i)
		{
			if (header[i] == 0)
				continue;
			for (int j = i; j < header.length; ++j)
				header[j - i] = header[j];
			break;
		}
		return output;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		// Compares every field that write serializes, including both length fields and the header.
		final ListLevel that = (ListLevel) obj;
		if (this.characterBytesLength != that.characterBytesLength)
			return false;
		if (that.paragraphBytesLength != this.paragraphBytesLength)
			return false;
		if (that.unknownInt != this.unknownInt)
			return false;
		if (that.tabPosition != this.tabPosition)
			return false;
		if (!Arrays.equals(that.characterBytes, this.characterBytes))
			return false;
		if (!Arrays.equals(that.paragraphBytes, this.paragraphBytes))
			return false;
		if (that.flags != this.flags)
			return false;
		if (that.startValue != this.startValue)
			return false;
		if (that.suffixType != this.suffixType)
			return false;
		if (that.numberFormat != this.numberFormat)
			return false;
		if (that.numberText.compareTo(this.numberText) != 0)
			return false;
		if (!Arrays.equals(that.levelHeader, this.levelHeader))
			return false;
		if (that.unknownShort != this.unknownShort)
			return false;
		return true;
	}
	
	public int getAlignment()
	{
		return ListLevel.alignmentBits.getValue(this.flags);
	}
	
	public String getSuffix()
	{
		// Suffix type 0 is a tab and 1 is a space; any other value gives no suffix.
		switch (this.suffixType)
		{
			case 0:
				return "\t";
			case 1:
				return " ";
			default:
				return "";
		}
	}
	
	public byte[] getParagraphBytes()
	{
		return this.paragraphBytes;
	}
	
	/**
	 * Rebuilds the same property ids the style constructor reads. Both byte arrays must be
	 * non-null, because their lengths are read directly.
	 */
	public PropertyList toProperties(DocumentContext context)
			throws FormatException
	{
		PropertyList props = new PropertyList();
		props.set(902, IntProperty.of(this.numberFormat));
		props.set(900, IntProperty.of(this.startValue));
		// Any alignment other than 1 or 2 is written as 0.
		switch (this.getAlignment())
		{
			case 1:
				props.set(908, IntProperty.of(1));
				break;
			case 2:
				props.set(908, IntProperty.of(2));
				break;
			default:
				props.set(908, IntProperty.of(0));
				break;
		}
		// The status property is added only when the bit is set; when it is clear, the property is
		// left out rather than written as false.
		if (this.isStatus())
			props.set(905, BooleanValue.TRUE);
		props.set(906, IntProperty.of(this.suffixType));
		props.set(907, new StringValue(this
				.encodeNumberText(this.numberText)));
		// One ByteArrayStream serves both passes. It is pointed first at the paragraph bytes,
		// which SprmReader decodes into FormatFlags, and then at the character bytes, which
		// SprmDecoder decodes into TextRunProperties.
		SprmReader reader = new SprmReader(context);
		ByteArrayStream stream = new ByteArrayStream();
		stream.setBuffer(this.paragraphBytes, 0,
				this.paragraphBytes.length);
		FormatFlags flags = new FormatFlags();
		reader.applyParagraphSprms(stream, null, flags);
		props.set(909, new StyleValue(flags.properties));
		SprmDecoder decoder = new SprmDecoder(context);
		stream.setBuffer(this.characterBytes, 0,
				this.characterBytes.length);
		TextRunProperties textProperties = new TextRunProperties();
		decoder.parseSprms(stream, textProperties, null);
		props.set(910, new StyleValue(textProperties.shading));
		return props;
	}
	
	public int getNumberFormat()
	{
		return this.numberFormat;
	}
	
	public byte[] getCharacterBytes()
	{
		return this.characterBytes;
	}
	
	public String getNumberTextSafe()
	{
		// Returns a new String, or "" when no text is set.
		if (this.numberText != null)
			return new String(this.numberText);
		return "";
	}
	
	public String getNumberText()
	{
		return this.numberText;
	}
	
	public byte[] getLevelHeader()
	{
		return this.levelHeader;
	}
	
	public int getSize()
	{
		// 28 fixed bytes, plus both property byte arrays, plus a 2-byte text length, plus 2 bytes
		// per char. Example: no property bytes and text char 0 with "." gives 28 + 2 + 4 = 34.
		int size = this.characterBytesLength + 28
				+ this.paragraphBytesLength;
		size += 2;
		if (this.numberText != null)
			size += this.numberText.length() * 2;
		return size;
	}
	
	public int getStartValue()
	{
		return this.startValue;
	}
	
	public boolean isStatus()
	{
		return ListLevel.statusBit.isSet(this.flags);
	}
	
	public void setAlignment(int align)
	{
		this.flags = (byte) ListLevel.alignmentBits.setValue(
				this.flags, align);
	}
	
	public void setStatus(boolean flag)
	{
		this.flags = ListLevel.statusBit.setByteBoolean(this.flags,
				flag);
	}
	
	public void setParagraphBytes(byte[] paragraphBytes2)
	{
		this.paragraphBytes = paragraphBytes2;
		// A null array stores a length of 0, and write then skips the array.
		this.paragraphBytesLength = paragraphBytes2 == null ? 0
				: paragraphBytes2.length;
	}
	
	public void setNumberFormat(int nbc)
	{
		this.numberFormat = (byte) nbc;
	}
	
	public void setCharacterBytes(byte[] result)
	{
		this.characterBytes = result;
		this.characterBytesLength = result == null ? 0 : result.length;
	}
	
	public void setStartValue(int i)
	{
		this.startValue = i;
	}
	
	public int write(LittleEndianOutput out)
	{
		out.writeInt(this.startValue);
		out.writeByte(this.numberFormat);
		out.writeByte(this.flags);
		out.writeBytes(this.levelHeader);
		out.writeByte(this.suffixType);
		out.writeInt(this.tabPosition);
		out.writeInt(this.unknownInt);
		// Each length goes out as one byte so that it matches the reader's readUnsignedByte;
		// lengths must be 0 to 255 to read back the same.
		out.writeSingleByte((short) this.characterBytesLength);
		out.writeSingleByte((short) this.paragraphBytesLength);
		out.writeShort(this.unknownShort);
		if (this.paragraphBytes != null)
			out.writeBytes(this.paragraphBytes);
		if (this.characterBytes != null)
			out.writeBytes(this.characterBytes);
		// 19 bytes of fixed fields plus the 9-byte header make the same 28 bytes the reader
		// consumes; writeString adds the text's own byte count.
		int size = 19 + this.levelHeader.length
				+ this.paragraphBytesLength + this.characterBytesLength;
		return size + out.writeString(this.numberText);
	}
	
}
