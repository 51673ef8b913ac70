/*
 * Streams one ZIP entry of XML: the constructor opens the entry, and close flushes the output and
 * closes the entry. Output goes through an 8192-byte buffer that is written to the zip stream
 * whenever it fills. Escaped text is first gathered in a 1024-char buffer, encoded as UTF-8 and
 * then copied into the byte buffer. Most name-writing methods add the prefix of the namespace made
 * current by swapNamespace, while pushNamespaces and popScope keep a stack of uri-to-prefix maps
 * for lookupNamespace. copyRawXml and readRecords replay a binary record file of start tags, end
 * tags and text, either straight into the output or through an XmlReadListener.
 */
package com.lanrobex.office.xml.writer;

import android.text.TextUtils;

import com.lanrobex.office.parser.Relationship;
import com.lanrobex.office.parser.XmlConstants;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class XmlWriter {

	protected ZipOutputStream zipStream;
	/**
	 * Pending output bytes; bufferPos counts how many are filled, and a full buffer is written out
	 * at once.
	 */
	protected byte [] buffer;
	protected int bufferPos;
	protected ZipEntry entry;
	/**
	 * Scopes pushed by pushNamespaces, each a HashMap from namespace uri string to prefix bytes,
	 * removed again by popScope.
	 */
	protected Stack namespaceStack;
	/**
	 * Namespace whose prefix writeNamespacePrefix puts before names; null means no prefix.
	 */
	protected XmlNamespace currentNamespace;
	protected Charset charset;
	/**
	 * Holds escaped characters until flushCharBuffer encodes them; it is emptied at the end of
	 * every writeEscaped call.
	 */
	protected CharBuffer charBuffer;

	/**
	 * The entry is opened at once, so another entry must not be started on the same stream until
	 * close has flushed this one's buffered bytes.
	 */
	public XmlWriter(ZipOutputStream stream, String entryName) throws IOException {
		this.entry = new ZipEntry(entryName);
		buffer = new byte[8192];
		zipStream = stream;
		bufferPos = 0;
		zipStream.putNextEntry(entry);
		charset = Charset.forName("UTF-8");
		charBuffer = CharBuffer.allocate(1024);
		namespaceStack = new Stack();
	}

	/**
	 * Given a string, return an HTML escaped, UTF-8 encoded byte array.
	 * 
	 * See android.text.TextUtils.htmlEncode() for the escaped characters
	 */
	public static byte[] encodeHtml(String str) throws UnsupportedEncodingException {
		// Escaping is done by Android's TextUtils; the result is returned as UTF-8 bytes and is
		// not written to the stream.
		String enc = TextUtils.htmlEncode(str);
		return enc.getBytes("UTF-8");
	}

	/**
	 * Writes <prefix:name/> using the current namespace, with no attributes.
	 */
	public void writeEmptyElement(byte[] aTagname) {
		this.writeAsciiChar('<');
		this.writeNamespacePrefix();
		this.writeBytes(aTagname);
		this.writeAsciiChar('/');
		this.writeAsciiChar('>');
	}

	/**
	 * Characters queue in charBuffer; once it reaches its 1024 limit they are encoded and moved to
	 * the byte buffer, so a long text never overflows it.
	 */
	protected void writeChar(char aChar) {
		charBuffer.put(aChar);
		if (charBuffer.position() == charBuffer.limit())
			flushCharBuffer();
	}

	/**
	 * Buffered bytes reach the zip entry only here; the zip stream itself stays open for further
	 * entries.
	 */
	public void close() throws IOException {
		flushBuffer();
		this.zipStream.closeEntry();
	}

	/**
	 * Copy raw XML records from a random access file
	 * @param file the record file
	 * @param docStart offset of the first record
	 * @param docEnd offset where the records end
	 */
	public void copyRawXml(RandomAccessFile file, int docStart, int docEnd) { 
		
		try {
			
				// Each record starts with a type byte. Type 0 is a start tag: a UTF name, an int
				// attribute count, then for each attribute a UTF name and value chunks, each led
				// by marker 3 and ended by any other marker. Type 1 is an end tag with a UTF name,
				// and type 2 is UTF text. Any other type byte is passed over on its own.
				file.seek(docStart);
				while (file.getFilePointer() < docEnd) {
					if (file.getFilePointer() >= docEnd)
						break;
					byte type = (byte) (file.read() & 0xff);
					if (type == 0) {
						// Tag and attribute names are copied unescaped in the platform charset;
						// only attribute values and text pass through writeText.
						String tag = file.readUTF();
						this.writeAsciiChar('<');
						this.writeBytes(tag.getBytes());
						int numAtts = file.readInt();
						// if there are no atts, output nothing
						for (int i = 0; i < numAtts; i++) {
							this.writeAsciiChar(' ');
							// attribute name
							this.writeBytes(file.readUTF().getBytes());
							// attribute value
							this.writeAsciiChar('=');
							this.writeAsciiChar('"');
							byte attType = (byte) (file.read() & 0xff);
							while (attType == 3) {
								String value = file.readUTF();
								this.writeText(value);
								// next chunk
								attType = (byte) (file.read() & 0xff);
							}
							// any other marker ends the value
							this.writeAsciiChar('"');
						}
						this.writeAsciiChar('>');
					}
					if (type == 1) {
						String tag = file.readUTF();
						this.writeAsciiChar('<');
						this.writeAsciiChar('/');
						this.writeBytes(tag.getBytes());
						this.writeAsciiChar('>');
					}
					if (type == 2) {
						String text = file.readUTF();
						this.writeText(text);
					}
				}
				
			} catch (IOException e) {
			// The IOException propagates unchecked, since this method declares none.
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Uses the same record layout as copyRawXml, but writes nothing itself: each record is handed
	 * to readListener along with this writer, and the listener decides what to output.
	 */
	public void readRecords(RandomAccessFile file, int startPos, int endPos, XmlReadListener readListener) throws IOException
	{
		// read raw elements in a tight loop
		file.seek(startPos);
		// once a footnote or endnote id of -1 is seen, such ids are shifted up by one
		boolean bidIdAdjust = false;
		while (file.getFilePointer() < endPos) {
			byte type = (byte) (file.read() & 0xff);
			if (type == 0) {
				String tag = file.readUTF();
				int numAtts = file.readInt();
				RawAttribute [] atts = new RawAttribute[numAtts];
				for (int i = 0; i < numAtts; i++) {
					atts[i] = new RawAttribute();
					// the name of the attribute
					atts[i].name = file.readUTF();
					// absorb all the chunks of text for the value
					atts[i].value = "";
					// Footnote and endnote w:id values are renumbered. Once a value of exactly -1
					// is met, it and every later such id in the same call are raised by one: -1
					// becomes 0, then a later 0 becomes 1 and a later 1 becomes 2. Ids read before
					// the -1 are unchanged.
					boolean isId = (tag.equals("w:footnote") || tag.equals("w:endnote")) && atts[i].name.equals("w:id");
					byte attType = (byte) (file.read() & 0xff);
					while (attType == 3) {
						String value = file.readUTF();
						atts[i].value = atts[i].value + value;
						if (isId && atts[i].value.equals("-1"))
							bidIdAdjust = true;
						if (bidIdAdjust && isId)
							atts[i].value = String.valueOf(Integer.valueOf(atts[i].value) + 1);
						attType = (byte) (file.read() & 0xff);
					}
					// With assertions enabled, a marker other than 4 after the last chunk fails
					// here.
					assert (attType == 4);
				}
				readListener.onStartElement(this, tag, atts);
			}
			if (type == 1) {
				String tag = file.readUTF();
				readListener.onEndElement(this, tag);
			}
			if (type == 2) {
				String text = file.readUTF();
				readListener.onText(this, text);
			}
		}
	}

	/**
	 * Ends a start tag opened by writeOpenTagName or writeStartTag, once its attributes have been
	 * written.
	 */
	public void closeStartTag() {
		this.writeAsciiChar('>');
	}

	/**
	 * Used instead of closeStartTag for an element with no content.
	 */
	public void writeSelfClose() {
		this.writeAsciiChar('/');
		this.writeAsciiChar('>');
	}

	/**
	 * The closing tag uses the current prefix, so the namespace must be the one that was current
	 * when the start tag was written.
	 */
	public void writeClosingTag(byte[] name) {
		this.writeAsciiChar('<');
		this.writeAsciiChar('/');
		this.writeNamespacePrefix();
		this.writeBytes(name);
		this.writeAsciiChar('>');
	}

	/**
	 * Skips the write when nothing is pending.
	 */
	protected void flushBuffer() throws IOException {
		if (this.bufferPos > 0) {
			this.zipStream.write(buffer, 0, this.bufferPos);
			bufferPos = 0;
		}
	}

	/**
	 * flip makes the queued chars readable. They are encoded only when at least one is pending,
	 * and clear readies the buffer for more.
	 */
	protected void flushCharBuffer() {
		charBuffer.flip();
		if (charBuffer.limit() > 0) {
			ByteBuffer bb = charset.encode(charBuffer);
			writeRaw(bb.array(), bb.position(), bb.limit());
		}
		charBuffer.clear();
	}

	/**
     * Look up the prefix bound to a namespace uri
     * @param uri the namespace uri
     * @return the prefix, or null if none is bound
	 */
	public byte [] lookupNamespace(String uri) {
		// Stack iteration runs from the first pushed scope to the last, so when a uri is bound in
		// several scopes the outermost binding is returned.
		byte [] ret = null;
		for (Iterator it = namespaceStack.iterator(); it.hasNext(); ) {
			HashMap map = (HashMap) it.next();
			ret = (byte[]) map.get(uri);
			if (ret != null)
				break;
		}
		return ret;
	}

	/**
	 * Must pair with a pushNamespaces call that received a non-null list; XmlElement.writeTo keeps
	 * that pairing.
	 */
	public void popScope() {
		this.namespaceStack.pop();
	}

	/**
     * Make the given namespace current. Its prefix is written
     * before names that use the current namespace.
     * @param ns
     * @return the previously current namespace
     */
	public XmlNamespace swapNamespace(XmlNamespace ns) {
		// The old value is returned so a caller can restore it after writing a nested part.
		XmlNamespace ret = currentNamespace;
		currentNamespace = ns;
		return ret;
	}

	/**
	 * Leaves the start tag open for attributes; finish it with closeStartTag or writeSelfClose.
	 */
	public void writeOpenTagName(byte[] aName) {
		this.writeAsciiChar('<');
		this.writeNamespacePrefix();
		this.writeBytes(aName);
	}

	/**
	 * Uses the given prefix instead of the current namespace; a null or empty prefix writes the
	 * bare name. The tag is left open.
	 */
	public void writeStartTag(byte[] ns, byte[] aName) {
		this.writeAsciiChar('<');
		if (ns != null && ns.length > 0) {
			this.writeBytes(ns);
			this.writeBytes(XmlConstants.COLON);
		}
		this.writeBytes(aName);
	}

	/**
	 * Writes a whole start tag with one attribute, both names prefixed with the current namespace
	 * and the value escaped. The element itself is left open for content.
	 */
	public void writeStartTagWithAttr(byte[] aName, byte[] attName,
			String attValue) {
		this.writeAsciiChar('<');
		this.writeNamespacePrefix();
		this.writeBytes(aName);
		this.writeAsciiChar(' ');
		this.writeNamespacePrefix();
		this.writeBytes(attName);
		this.writeAsciiChar('=');
		this.writeAsciiChar('"');
		this.writeText(attValue);
		this.writeAsciiChar('"');
		this.writeAsciiChar('>');			
	}
	
	/**
	 * Same as writeStartTagWithAttr, except that the value bytes are written unescaped.
	 */
	public void writeStartTagWithNamedAttr(byte[] aName, byte[] attName,
			byte[] attValue) {
		this.writeAsciiChar('<');
		this.writeNamespacePrefix();
		this.writeBytes(aName);
		this.writeAsciiChar(' ');
		this.writeNamespacePrefix();
		this.writeBytes(attName);
		this.writeAsciiChar('=');
		this.writeAsciiChar('"');
		this.writeBytes(attValue);
		this.writeAsciiChar('"');
		this.writeAsciiChar('>');			
	}	

	/**
	 * Complete start tag with no attributes, e.g. <p:name> when the current prefix is p.
	 */
	public void writeOpenTag(byte[] name) {
		this.writeAsciiChar('<');
		this.writeNamespacePrefix();
		this.writeBytes(name);
		this.writeAsciiChar('>');
	}

	/**
     * Write text to the content of the stream and encode it to utf8
     * Perform escaping of <, >, &, ' and "
     * @param text The text in utf16 format you want output
     */
	public void writeText(CharSequence text) {
		writeEscaped(text, 0, text.length());
	}
	
	public void writeEscaped(CharSequence text, int start, int end) {
		// Starts from an empty char buffer and escapes one character at a time, e.g. a<b becomes
		// a&lt;b.
		charBuffer.clear();
		for (int i = start; i < end; i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				writeChar('&');
				writeChar('l');
				writeChar('t');
				writeChar(';');
				break;
			case '>':
				writeChar('&');
				writeChar('g');
				writeChar('t');
				writeChar(';');
				break;
			case '&':
				writeChar('&');
				writeChar('a');
				writeChar('m');
				writeChar('p');
				writeChar(';');
				break;
			case '\'':
				writeChar('&');
				writeChar('a');
				writeChar('p');
				writeChar('o');
				writeChar('s');
				writeChar(';');
				break;
			case '"':
				writeChar('&');
				writeChar('q');
				writeChar('u');
				writeChar('o');
				writeChar('t');
				writeChar(';');
				break;
			default:
				writeChar(c);
			}
		}
		
		// The flush must happen before returning, because later writeAsciiChar or writeBytes calls
		// go straight to the byte buffer and would otherwise land ahead of this text.
		flushCharBuffer();		
	}

	// write raw bytes to the buffer
	public void writeBytes(byte[] text) {
		// Bytes are copied unchanged, so callers pass data that is already encoded and escaped.
		writeRaw(text, 0, text.length);
	}

	public void writeRaw(byte[] text, int off, int len) {
		while (len > 0) {
			// Copies as much as fits, writes a full buffer out, and continues with the rest. With
			// 8000 bytes pending and len 500, 192 bytes fill the buffer, the buffer is written,
			// and the remaining 308 start a new fill.
			int chunk = Math.min(len, buffer.length - bufferPos);
			System.arraycopy(text, off, buffer, bufferPos, chunk);
			len -= chunk;
			bufferPos += chunk;
			off += chunk;
			if (bufferPos == buffer.length) {
				try {
					this.zipStream.write(buffer);
					bufferPos = 0;
				} catch (IOException ioe) {
					throw sneakyThrow(ioe);
				}
			}

		}
	}

	public void writeAsciiChar(char c) {
		try {
			// Each character is stored as a single byte, so only values up to 127 pass; anything
			// above throws AssertionError.
			if (c > 127)
				throw new AssertionError();
			buffer[bufferPos] = (byte) (c & 0xff);
			bufferPos++;
			if (bufferPos == buffer.length) {
				this.zipStream.write(buffer);
				// A new array replaces the one just written, whereas writeRaw reuses its array.
				buffer = new byte[8192];
				bufferPos = 0;
			}
		} catch (IOException ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Writes a leading space and prefix:name="value" with the value escaped; must follow an open
	 * start tag.
	 */
	public void writeAttributeString(byte[] attName, String text) {
		this.writeAsciiChar(' ');
		this.writeNamespacePrefix();
		this.writeBytes(attName);
		this.writeAsciiChar('=');
		this.writeAsciiChar('"');
		this.writeText(text);
		this.writeAsciiChar('"');
	}

	/**
	 * Same as writeAttributeString, except that the value bytes are written unescaped.
	 */
	public void writeAttributeBytes(byte[] attName, byte[] text) {
		this.writeAsciiChar(' ');
		this.writeNamespacePrefix();
		this.writeBytes(attName);
		this.writeAsciiChar('=');
		this.writeAsciiChar('"');
		this.writeBytes(text);
		this.writeAsciiChar('"');
	}	
	
	/**
	 * Uses the given prefix rather than the current one; a null or empty prefix gives an
	 * unprefixed attribute.
	 */
	public void writeAttributeWithPrefix(byte[] prefix, byte[] attName, byte[] text) {
		this.writeAsciiChar(' ');
		if (prefix != null && prefix.length > 0) {
			this.writeBytes(prefix);
			this.writeBytes(XmlConstants.COLON);
		}
		this.writeBytes(attName);
		this.writeAsciiChar('=');
		this.writeAsciiChar('"');
		this.writeBytes(text);
		this.writeAsciiChar('"');
	}

	/**
	 * The value is written as the TRUE_VALUE or FALSE_VALUE constant from XmlConstants.
	 */
	public void writeBooleanAttribute(byte[] attName, boolean value) {
		this.writeAsciiChar(' ');
		this.writeNamespacePrefix();
		this.writeBytes(attName);
		this.writeAsciiChar('=');
		this.writeAsciiChar('"');

		if (value)
			this.writeBytes(XmlConstants.TRUE_VALUE);
		else
			this.writeBytes(XmlConstants.FALSE_VALUE);

		this.writeAsciiChar('"');
	}

	/**
	 * Writes a complete self-closing element whose val attribute holds TRUE_VALUE or FALSE_VALUE;
	 * the element name and the attribute name both take the current prefix.
	 */
	public void writeBooleanElement(byte[] tagName, boolean value) {
		/*
		 * <w:bidi w:val="0"/
		 */
		this.writeAsciiChar('<');
		this.writeNamespacePrefix();
		this.writeBytes(tagName);
		this.writeAsciiChar(' ');
		this.writeNamespacePrefix();
		this.writeBytes(XmlConstants.VAL);
		this.writeAsciiChar('=');
		this.writeAsciiChar('"');
		if (value)
			this.writeBytes(XmlConstants.TRUE_VALUE);
		else
			this.writeBytes(XmlConstants.FALSE_VALUE);
		this.writeAsciiChar('"');
		this.writeAsciiChar('/');
		this.writeAsciiChar('>');
	}	
	
	/**
     * Write an element like  <w:b w:val="1"/> to the stream. 
     * @param tagName name of the element
     * @param value selects the true or the false value
     * @param forceOff true to write an empty value instead
     */
	public void writeToggleElement(byte[] tagName, boolean value,
			boolean forceOff) {
		/*
		 * <w:bidi w:val="0"/
		 */
		this.writeAsciiChar('<');
		this.writeNamespacePrefix();
		this.writeBytes(tagName);
		this.writeAsciiChar(' ');
		this.writeNamespacePrefix();
		this.writeBytes(XmlConstants.VAL);
		this.writeAsciiChar('=');
		this.writeAsciiChar('"');
		// With forceOff the val attribute is written empty, whatever value says.
		if (!forceOff) {
			if (value)
				this.writeBytes(XmlConstants.TRUE_VALUE);
			else
				this.writeBytes(XmlConstants.FALSE_VALUE);
		}
		this.writeAsciiChar('"');
		this.writeAsciiChar('/');
		this.writeAsciiChar('>');
	}

	/**
	 * Writes the prefix and a colon from the current namespace. Nothing is written when no
	 * namespace is current or its prefix is empty, as for a default namespace.
	 */
	public void writeNamespacePrefix() {
		if (this.currentNamespace != null) {
			if (this.currentNamespace.prefix != null && this.currentNamespace.prefix.length > 0) {
				this.writeBytes(this.currentNamespace.prefix);
				this.writeBytes(XmlConstants.COLON);
			}
		}		
	}

	/**
	 * tagName here names the attribute; the int is written in decimal, e.g. -5 as -5.
	 */
	public void writeIntAttribute(byte[] tagName, int value) {
		this.writeAsciiChar(' ');
		this.writeNamespacePrefix();
		this.writeBytes(tagName);
		this.writeAsciiChar('=');
		this.writeAsciiChar('"');
		this.writeBytes(String.valueOf(value).getBytes());
		this.writeAsciiChar('"');
	}	

	/**
	 * Complete self-closing element with one int attribute, e.g. <p:name p:val="12"/> when the
	 * current prefix is p.
	 */
	public void writeIntElement(byte[] tagName, byte[] attName, int value) {
		this.writeAsciiChar('<');
		this.writeNamespacePrefix();
		this.writeBytes(tagName);
		this.writeAsciiChar(' ');
		this.writeNamespacePrefix();
		this.writeBytes(attName);
		this.writeAsciiChar('=');
		this.writeAsciiChar('"');
		this.writeBytes(String.valueOf(value).getBytes());
		this.writeAsciiChar('"');
		this.writeAsciiChar('/');
		this.writeAsciiChar('>');
	}	
	
	// same as w:xxx val="nnn"
	public void writeIntAttributeNs(byte[] tagName, int value) {
		this.writeIntElement(tagName, XmlConstants.VAL, value);
	}
	
	/**
	 * Push a scope with the given namespaces and write their xmlns attributes. Nested usage allowed.
	 * @param namespaces list of XmlNamespace to push onto stack
	 */
	public void pushNamespaces(LinkedList namespaces )
    {
		// A null list pushes no scope, so the matching popScope must then be skipped.
		if (namespaces != null) {
			HashMap map = new HashMap();
			// The scope map is pushed before the loop so lookupNamespace sees the new bindings.
			// Each namespace is recorded by uri and written as xmlns:prefix="uri", or as
			// xmlns="uri" when the prefix is empty.
			namespaceStack.push(map);
			for (Iterator it = namespaces.iterator(); it.hasNext(); ) {
				XmlNamespace ns = (XmlNamespace) it.next();
				// remember namespace
				map.put(new String(ns.uri), ns.prefix);
				// write out xmlns:
				this.writeAsciiChar(' ');
				this.writeBytes(XmlConstants.XMLNS);
				if (ns.prefix != null && ns.prefix.length > 0) {
					this.writeBytes(XmlConstants.COLON);
					this.writeBytes(ns.prefix);
				}
				this.writeAsciiChar('=');
				this.writeAsciiChar('"');
				this.writeBytes(ns.uri);
				this.writeAsciiChar('"');
			}
		}
    }

	/**
	 * Writes one self-closing Relationship element with no prefix on the tag. Id and target are
	 * written as raw bytes, the type text is escaped, and TargetMode appears only when non-empty.
	 * Attribute names take the current prefix.
	 */
	public void writeRelationship(Relationship rel) {
		this.writeAsciiChar('<');
		this.writeBytes(XmlConstants.RELATIONSHIP);
		this.writeAttributeBytes(XmlConstants.ID, rel.id.getBytes());
		this.writeStringAttribute(XmlConstants.TYPE, rel.type.getText());
		this.writeAttributeBytes(XmlConstants.TARGET, rel.target);
		if (rel.targetMode != null && rel.targetMode.length() != 0)		
			this.writeAttributeBytes(XmlConstants.TARGET_MODE, rel.targetMode.getBytes());
		this.writeAsciiChar('/');
		this.writeAsciiChar('>');
	}

	/**
	 * Self-closing element whose val attribute is escaped text.
	 */
	public void writeEmptyStringElement(byte[] tagName, String stringVal) {
		this.writeAsciiChar('<');
		this.writeNamespacePrefix();
		this.writeBytes(tagName);
		this.writeAsciiChar(' ');
		this.writeNamespacePrefix();
		this.writeBytes(XmlConstants.VAL);
		this.writeAsciiChar('=');
		this.writeAsciiChar('"');
		this.writeText(stringVal);
		this.writeAsciiChar('"');
		this.writeAsciiChar('/');
		this.writeAsciiChar('>');
	}
	
	/**
	 * Same as writeEmptyStringElement, except that the val bytes are written unescaped.
	 */
	public void writeEmptyBytesElement(byte[] tagName, byte [] bytesVal) {
		this.writeAsciiChar('<');
		this.writeNamespacePrefix();
		this.writeBytes(tagName);
		this.writeAsciiChar(' ');
		this.writeNamespacePrefix();
		this.writeBytes(XmlConstants.VAL);
		this.writeAsciiChar('=');
		this.writeAsciiChar('"');
		this.writeBytes(bytesVal);
		this.writeAsciiChar('"');
		this.writeAsciiChar('/');
		this.writeAsciiChar('>');
	}
	
	/**
	 * Produces the same output as writeAttributeString.
	 */
	public void writeStringAttribute(byte[] attName, String text) {
		this.writeAsciiChar(' ');
		this.writeNamespacePrefix();
		this.writeBytes(attName);
		this.writeAsciiChar('=');
		this.writeAsciiChar('"');
		this.writeText(text);
		this.writeAsciiChar('"');
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the checked exception is thrown as it is without being
		// declared. The RuntimeException return type only lets callers write throw sneakyThrow(e);
		// nothing is ever returned.
		throw (T) thrown;
	}
}
