/*
 * Describes a run of text as a window, a start offset and a length, into a shared TextBuffer.
 * Slicing builds new windows over the same buffer without copying characters. The two slicing
 * constructors make a suffix or a sub-range of another piece, and PieceTreeNode uses them to cut
 * pieces when it edits or splits nodes.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.TextBuffer;
import com.lanrobex.office.word.documentModel.TreeNode;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class TextPiece implements TreeNode, Serializable {
  TextBuffer source;
  int offset;
  int length;
  private static final long serialVersionUID = -5843134402193177389L;

  public TextPiece(TextBuffer source, int offset, int length) {
    this.source = source;
    this.offset = offset;
    this.length = length;
  }

  /**
   * Makes the suffix of source from offset on; an offset outside the piece leaves the fields at
   * their defaults.
   */
  public TextPiece(TextPiece source, int offset) {
    if ((offset < 0) || (offset >= source.length))
      return;
    this.source = source.source;
    this.offset = (source.offset + offset);
    this.length = (source.length - offset);
  }

  /**
   * Makes the sub-range of source from offset with the given length; arguments outside the piece
   * leave the fields at their defaults.
   */
  public TextPiece(TextPiece source, int offset, int length) {
    if ((offset < 0) || (offset >= source.length) || (length <= 0)
        || (offset + length > source.length))
      return;
    this.source = source.source;
    this.offset = (source.offset + offset);
    this.length = length;
  }

  public char charAt(int index) {
    // An index at or past length yields '\000' rather than reading further into the buffer.
    return index < this.length ? this.source.charAt(this.offset + index) : '\000';
  }

  public void checkIntegrity() {
  }

  public void dump(DataOutputStream os, String indent) throws IOException {
    os.writeChars(indent + "Length : " + this.length + "\r\n");
    os.writeChars(indent + substring(0, this.length) + "\r\n");
  }

  /**
   * Here length acts as an end index within the piece, not a count: both arguments are added to
   * the piece's start before the buffer call.
   */
  public void copyChars(int offset, int length, char[] dest, int destOffset) {
    if ((destOffset < 0) || (destOffset >= dest.length) || (offset < 0)
        || (offset > length) || (length > this.length)
        || (length - offset > dest.length - destOffset))
      return;
    this.source.getChars(this.offset + offset, this.offset + length, dest,
        destOffset);
  }

  public String substring(int offset, int length) {
    // Returns null when offset or length falls outside the piece.
    return offset < this.length && length <= this.length ? this.source
        .substring(this.offset + offset, length - offset) : null;
  }

  @Override
  public int getLength() {
    return this.length;
  }

  /**
   * Adds the argument to the current length rather than replacing it.
   */
  public void extend(int newLength) {
    this.length += newLength;
  }
}
