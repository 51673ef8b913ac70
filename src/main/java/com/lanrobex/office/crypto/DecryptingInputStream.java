/*
 * Decrypts bytes as they come from the wrapped stream, using an Rc4Stream keyed by the secret and
 * started at the given block. Every read, skip and reset moves the keystream by exactly the number
 * of bytes that passed, which keeps it aligned with the source. position counts the bytes consumed
 * and mark() records it in markPosition. After the starting block no new block key is derived, so
 * the rest of the stream runs on one continuous keystream.
 */
package com.lanrobex.office.crypto;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is used to read from a password-protected compound document.
 */
public class DecryptingInputStream extends InputStream {
    private InputStream source;
    private EncryptionSecret secret;
    private Rc4Stream cipherStream;
    private int blockNumber;
    private byte[] oneByte = new byte[1];
    private long markPosition = 0;
    private long position = 0;

    /**
     * Constructor that creates a {@link DecryptingInputStream} given an
     * {@link InputStream} and an EncryptionSecret.
     *
     * @param source The {@link InputStream} that returns the encrypted data.
     * @param secret The {@link EncryptionSecret} that can decrypt the data.
     */
    public DecryptingInputStream(InputStream source, EncryptionSecret secret, int blockNumber) {
        this.source = source;
        this.secret = secret;
        this.blockNumber = blockNumber;
        // blockNumber picks the block key used for the first byte, and reset() seeks back to this
        // same block.
        initCipher();
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    /**
     * Initializes the {@link Rc4Stream}.
     */
    protected void initCipher() {
        cipherStream = new Rc4Stream(secret);
        cipherStream.seekBlock(blockNumber);
    }

    @Override
    public void mark(int readLimit) {
        source.mark(readLimit);
        markPosition = position;
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read() throws IOException {
        int result = source.read();
        if (result >= 0) {
            position++;
            oneByte[0] = (byte) result;
            cipherStream.crypt(oneByte, 0, 1);
            // Masking returns the byte as 0 to 255, so a decrypted 0xFF is not mistaken for the -1
            // end-of-stream value.
            result = 0xff & oneByte[0];
        }
        return result;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Only the bytes actually returned are decrypted; a result of -1 or 0 leaves the keystream
        // where it was.
        int count = source.read(buffer, offset, length);
        if (count > 0) {
            position += count;
            cipherStream.crypt(buffer, offset, count);
        }
        return count;
    }

    @Override
    public void reset() throws IOException {
        // Rebuilds the cipher at the starting block, then throws away markPosition keystream
        // bytes. A mark at 300, for example, costs 300 single-byte steps, so the work grows with
        // the distance from the start.
        synchronized (this) {
            source.reset();
            position = markPosition;
            initCipher();
            cipherStream.skipBytes(position);
        }
    }

    @Override
    public long skip(long count) throws IOException {
        // The source may skip fewer bytes than asked, so only the count it reports moves position
        // and the keystream.
        count = source.skip(count);
        position += count;
        cipherStream.skipBytes(count);
        return count;
    }
}
