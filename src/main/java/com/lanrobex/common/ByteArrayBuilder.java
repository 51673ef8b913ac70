package com.lanrobex.common;

/**
 * A growable little-endian byte buffer. count is the number of valid bytes, and position is the
 * write cursor, which can move back to overwrite through seek.
 */
public class ByteArrayBuilder
{
    static final boolean DEBUG = false;

    protected byte[] buffer;
    protected int count;
    protected int position;

    public ByteArrayBuilder(int size)
    {
        if (size <= 0)
            throw new AssertionError();
        this.buffer = new byte[size];
    }

    /**
     * Ensures that we have at least the given number of bytes to write
     * starting at current position
     */
    private void ensureCapacity(int bytes)
    {
        // Capacity is measured from position, not count, so writes after a seek don't grow the
        // buffer needlessly.
        final int freeSpace = this.buffer.length - this.position;
        if (freeSpace < bytes)
        {
            final int extraNeeded = bytes - freeSpace;
            grow(extraNeeded);
        }
    }

    /**
     * Increases byte array
     *
     * @param size extra space needed
     */
    private void grow(int size)
    {
        // double the size as many times as needed
        int newSize = buffer.length;
        // Doubles the capacity until it fits. For length 4 and 10 extra bytes: 4, 8, 16. This
        // depends on the constructor rejecting size 0.
        while (newSize < buffer.length + size)
        {
            newSize *= 2;
        }

        byte[] newBuffer = new byte[newSize];
        // Only the first count bytes are copied. Bytes between count and position are never valid,
        // because setPosition raises count.
        System.arraycopy(buffer, 0, newBuffer, 0, count);
        buffer = newBuffer;

        if ((newSize - count) < size)
        {
            throw new AssertionError();
        }

    }

    /**
     * Performs sanity checks on position
     */
    private void setPosition(int position)
    {
        this.position = position;

        if (this.position < 0)
            throw new AssertionError();
        if (this.position > buffer.length)
            throw new AssertionError();

        // Writing past the old end extends the valid length.
        if (this.position > this.count)
        {
            this.count = this.position;
        }
    }

    public byte[] toByteArray()
    {
        byte[] result = new byte[count];
        System.arraycopy(buffer, 0, result, 0, count);
        return result;
    }

    public byte[] getBuffer()
    {
        return buffer;
    }

    public int getCount()
    {
        return count;
    }

    public int getPosition()
    {
        return position;
    }

    /**
     * Just like javas ByteArrayOutputStream
     * Copy new byte into array
     *
     * @param b byte to write in
     */
    public void writeByte(byte b)
    {
        ensureCapacity(1);
        buffer[position] = b;
        setPosition(position + 1);

    }

    /**
     * Just like javas ByteArrayOutputStream
     * Copy new integer into array as bytes
     *
     * @param b integer
     */
    public void writeInt(int b)
    {
        ensureCapacity(4);
        // Lowest byte first. 0x11223344 is written as 44 33 22 11.
        buffer[position] = (byte) ((b & 0x000000FF) >> 0);
        buffer[position + 1] = (byte) ((b & 0x0000FF00) >> 8);
        buffer[position + 2] = (byte) ((b & 0x00FF0000) >> 16);
        buffer[position + 3] = (byte) ((b & 0xFF000000) >> 24);
        setPosition(position + 4);
    }

    public void writeShort(short s)
    {
        ensureCapacity(2);
        buffer[position] = (byte) ((s & 0x000000FF) >> 0);
        buffer[position + 1] = (byte) ((s & 0x0000FF00) >> 8);
        setPosition(position + 2);
    }

    public void writeLowByte(short s)
    {
        writeByte((byte) ((s & 0x000000FF) >> 0));
    }

    public void writeLowShort(int s)
    {
        writeShort((short) ((s & 0x0000FFFF) >> 0));
    }

    public void reset()
    {
        this.count = 0;
        this.position = 0;
    }

    /**
     * Seeking is limited to [0, count]. Out-of-range values clamp the cursor and then throw.
     */
    public int seek(int pos)
    {
        if (pos < 0)
        {
            this.position = 0;
            throw new AssertionError();
        }
        if (pos > count)
        {
            this.position = count;
            throw new AssertionError();
        }

        this.position = pos;
        return this.position;
    }

    /**
     * Add bytes from byte array to internal array
     *
     * @param data copy data from
     */
    public void writeBytes(byte data[])
    {
        writeBytes(data, 0, data.length);
    }

    public void writeBytes(byte data[], int start, int len)
    {
        ensureCapacity(len);
        System.arraycopy(data, start, buffer, position, len);
        setPosition(position + len);
    }
}
