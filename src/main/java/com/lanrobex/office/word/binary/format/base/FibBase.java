package com.lanrobex.office.word.binary.format.base;

import java.io.Serializable;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;

/**
 * The fixed 32-byte start of the File Information Block (FibBase): identifier, version, flags
 * (encryption, which table stream, obfuscation) and the encryption header size (lKey).
 */
public class FibBase implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final int SIZE = 32;
	private static final int ENCRYPTED = 0x0100;
	private static final int TABLE1 = 0x0200;
	private static final int EXT_CHAR = 0x1000;
	private static final int OBFUSCATED = 0x8000;

	protected short ident;
	protected short fib;
	protected short lid;
	protected short next;
	protected short flags;
	protected short fibBack;
	protected int key;
	protected byte envr;
	protected byte flags2;

	public int computeSize() {
		return SIZE;
	}

	public void clearAll() {
		ident = (short) 0xA5EC;
		fib = 0x00C1;
		lid = 0x0409;
		next = 0;
		flags = TABLE1 | EXT_CHAR;	// tables in the 1Table stream, Unicode text
		fibBack = 0x00BF;
		key = 0;
		envr = 0;
		flags2 = 0;
	}

	public void load(DocumentStreamReader reader) {
		ident = reader.readShort();
		fib = reader.readShort();
		// The third short is read and dropped, and writeTo always writes 0 in its place, so its
		// value does not survive a load followed by writeTo.
		reader.readShort();
		lid = reader.readShort();
		next = reader.readShort();
		flags = reader.readShort();
		fibBack = reader.readShort();
		key = reader.readInt();
		envr = reader.readByte();
		flags2 = reader.readByte();
	}

	public void writeTo(LittleEndianOutput writer) {
		writer.writeShort(ident);
		writer.writeShort(fib);
		writer.writeShort((short) 0);
		writer.writeShort(lid);
		writer.writeShort(next);
		writer.writeShort(flags);
		writer.writeShort(fibBack);
		writer.writeInt(key);
		writer.writeByte(envr);
		writer.writeByte(flags2);
		// The fields above take 7 shorts (14 bytes), one int (4 bytes) and two bytes, which ends
		// at byte 20. The loop then adds six zero shorts for bytes 20 to 31, which brings the
		// output to SIZE = 32.
		for (int i = 20; i < SIZE; i += 2)
			writer.writeShort((short) 0);
	}

	public boolean isEncrypted() {
		return (flags & ENCRYPTED) != 0;
	}

	public boolean isObfuscated() {
		return (flags & OBFUSCATED) != 0;
	}

	public boolean isTable1Stream() {
		return (flags & TABLE1) != 0;
	}

	/**
	 * XOR obfuscation is the one protection that cannot be read.
	 */
	public boolean isUnsupportedEncryption() {
		return isEncrypted() && isObfuscated();
	}

	public int getEncryptionHeaderSize() {
		return key;
	}

	public void setEncrypted(boolean encrypted) {
		// Only the 0x0100 bit is set or masked off and the other flag bits are kept. The cast is
		// needed because the bitwise operators produce an int.
		flags = (short) (encrypted ? flags | ENCRYPTED : flags & ~ENCRYPTED);
	}

	public void setEncryptionHeaderSize(int size) {
		key = size;
	}
}
