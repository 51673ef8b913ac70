/*
 * Encodes text into a fixed 8192-byte buffer and writes it to a RandomAccessFile. It writes a byte
 * order mark first for three named charsets. Bytes go to the file only when the buffer overflows
 * during write or when flush is called, so callers must call flush after the last write or the
 * remaining bytes are lost.
 */
package com.lanrobex.office.excel.storage;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

public class CharsetWriter
{
  RandomAccessFile file;
  ByteBuffer buffer;
  Charset charset;
  CharsetEncoder encoder;

  public CharsetWriter(RandomAccessFile file, String charsetName)
  {
    this.file = file;
    this.charset = Charset.forName(charsetName);
    this.encoder = this.charset.newEncoder();
    // Characters the charset cannot represent become the encoder's replacement bytes, and
    // malformed input is skipped instead of throwing.
    this.encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
    this.encoder.onMalformedInput(CodingErrorAction.IGNORE);
    this.buffer = ByteBuffer.allocate(8192);

    // byte order mark
    if (charsetName.equals("UTF-16LE")) {
      // These bytes sit in the buffer ahead of any text and reach the file on the first overflow
      // or flush.
      this.buffer.put((byte)-1);
      this.buffer.put((byte)-2);
    } else if (charsetName.equals("UTF-16BE")) {
      this.buffer.put((byte)-2);
      this.buffer.put((byte)-1);
    } else if (charsetName.equals("UTF-8")) {
      this.buffer.put((byte)-17);
      this.buffer.put((byte)-69);
      this.buffer.put((byte)-65);
    }
  }

  public void flush()
    throws IOException
  {
    // For a buffer from ByteBuffer.allocate the array offset is 0, so length equals the number of
    // bytes buffered.
    int from = this.buffer.arrayOffset();
    int length = this.buffer.position() - from;
    // Flush resets the buffer once its bytes are written.
    this.file.write(this.buffer.array(), from, length);
    ((Buffer) this.buffer).rewind();
  }

  public void write(CharSequence chars)
    throws IOException
  {
    CharBuffer csq = CharBuffer.wrap(chars);
    CoderResult result;
    do {
      // endOfInput is false, so a trailing partial surrogate pair is left unread and dropped.
      result = this.encoder.encode(csq, this.buffer, false);
      // Overflow means the buffer filled before the input was used up. The buffer is written out
      // and rewound to position 0, and the loop encodes the rest into the emptied buffer.
      if (result == CoderResult.OVERFLOW) {
        int from = this.buffer.arrayOffset();
        int length = this.buffer.position() - from;
        this.file.write(this.buffer.array(), from, length);
        ((Buffer) this.buffer).rewind();
      }
    }
    while (result == CoderResult.OVERFLOW);
  }
}
