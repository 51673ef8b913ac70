/*
 * Wraps an entry's input stream and forwards available, mark, markSupported, reset, close and
 * every read overload to it. skip is the exception: it advances by reading bytes into a 4096-byte
 * scratch buffer and discarding them, so it never relies on the wrapped stream's own skip.
 */
package com.lanrobex.office.word.ooxml.export;

import java.io.IOException;
import java.io.InputStream;

class ZipEntryStream extends InputStream {
    final ZipPart owner;
    InputStream source;
    byte[] buffer;

    public ZipEntryStream(final ZipPart owner, final InputStream source) {
        this.owner = owner;
        this.source = source;
        this.buffer = new byte[4096];
    }

    @Override
    public int available() throws IOException {
        return this.source.available();
    }

    @Override
    public void close() throws IOException {
        this.source.close();
        super.close();
    }

    @Override
    public void mark(final int n) {
        this.source.mark(n);
    }

    @Override
    public boolean markSupported() {
        return this.source.markSupported();
    }

    @Override
    public int read() throws IOException {
        return this.source.read();
    }

    @Override
    public int read(final byte[] b) throws IOException {
        return this.source.read(b);
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        return this.source.read(b, off, len);
    }

    @Override
    public void reset() throws IOException {
        synchronized (this) {
            this.source.reset();
        }
    }

    /**
     * A negative count is rejected outright. The loop stops once n bytes are consumed or the
     * stream ends, and returns the number actually skipped. For example, skip(10000) reads up to
     * 4096, 4096 and then 1808 bytes.
     */
    @Override
    public long skip(long n) throws IOException {
        if (n < 0L) {
            throw new IllegalArgumentException();
        }
        long n2;
        int count;
        for (n2 = 0L; n2 < n; n2 += count) {
            final long remaining = n - n2;
            // The smaller length is chosen while still in long, so the int cast cannot overflow
            // even for huge n.
            count = this.read(this.buffer, 0, (int) ((remaining <= this.buffer.length) ? remaining : ((long) this.buffer.length)));
            if (count == -1) {
                break;
            }
        }
        return n2;
    }
}
