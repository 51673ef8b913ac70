/*
 * Writes a little-endian stream through an RC4 cipher that gets a new key for each 512-byte block,
 * and leaves the first headerLimit bytes unencrypted. Both seek and writeRaw keep the cipher
 * aligned with the file position. The block index is position >> 9 and the offset within the block
 * is position & 0x1ff, so each byte is encrypted with the keystream byte for its place in the
 * file.
 */
package com.lanrobex.office.word.binaryio;

import com.lanrobex.office.crypto.EncryptionKey;
import com.lanrobex.office.crypto.Rc4CryptoApi;
import com.lanrobex.compound.EntryOutputStream;
import com.lanrobex.compound.LittleEndianOutput;

class SectorOutputStream extends LittleEndianOutput {
	public SectorOutputStream(EntryOutputStream entryStream, EncryptionKey encryptionKey, int length) {
		super(entryStream);
		// headerLimit must be smaller than one 512-byte block and a key is required; the key for
		// block 0 is derived at once so that writes can start at position 0.
		if(!(length < 512) || encryptionKey == null)
			throw new AssertionError();
		headerLimit = length;
		encoder = new Rc4CryptoApi(encryptionKey);
		encoder.deriveBlockKey(0);
	}

	@Override
	public void seek(SeekOrigin origin, int offset) {
		super.seek(origin, offset);
		long filePosition = super.getPosition();
		int sectorIndex = (int)(filePosition >> 9);
		encoder.deriveBlockKey(sectorIndex);
		// After a seek the keystream is moved to the offset inside the block; for example,
		// position 1300 gives block 2 and skips 276 bytes.
		int skipCount = (int)(long)((int)filePosition & 0x1ff);
		encoder.skipBytes(skipCount);
	}

	@Override
	protected void writeRaw(byte[] entryValue, int byteOffset, int writeCount) {
		int filePosition = (int)super.getPosition();
		// Bytes below headerLimit are written unencrypted; the cipher stream is only advanced.
		if(filePosition < headerLimit) {
			int count = headerLimit - filePosition <= writeCount?
				headerLimit - filePosition: writeCount;
			encoder.skipBytes(count);
			super.writeRaw(entryValue, byteOffset, count);
			byteOffset += count;
			writeCount -= count;
			filePosition += count;
		}
		for(; writeCount > 0;) {
			int bytesLeftInSector = 512 - (filePosition & 0x1ff);
			int bytesToWrite = writeCount >= bytesLeftInSector? bytesLeftInSector: writeCount;
			System.arraycopy(entryValue, byteOffset, sectorBuffer, 0, bytesToWrite);
			encoder.crypt(sectorBuffer, 0, bytesToWrite);
			super.writeRaw(sectorBuffer, 0, bytesToWrite);
			byteOffset += bytesToWrite;
			filePosition += bytesToWrite;
			writeCount -= bytesToWrite;
			// A new key is derived at every 512-byte block boundary.
			if(bytesToWrite == bytesLeftInSector) {
				if((filePosition & 0x1ff) != 0)
					throw new AssertionError();
				encoder.deriveBlockKey(filePosition >> 9);
			}
		}
	}

	private com.lanrobex.office.crypto.Rc4CryptoApi encoder;
	private byte[] sectorBuffer = new byte[512];
	private int headerLimit;

}
