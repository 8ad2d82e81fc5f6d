package client.net2.io;

import java.io.OutputStream;

public class CountingOutputStream
        extends ProxyOutputStream {

    /** The count of bytes that have passed. */
    private long count;

    /**
     * Constructs a new CountingOutputStream.
     *
     * @param out
     *            the OutputStream to write to
     */
    public CountingOutputStream(final OutputStream out) {
        super(out);
        this.count = 0;
    }

    /**
     * @param out the OutputStream to write to
     * @param initialCount the byte count to start from
     *
     */
    public CountingOutputStream(final OutputStream out, final long initialCount) {
        super(out);
        this.count = initialCount;
    }

    /**
     * Updates the count with the number of bytes that are being written.
     *
     * @param n
     *            number of bytes to be written to the stream.
     */
    @Override
    protected synchronized void beforeWrite(final int n) {
        this.count += n;
    }

    /**
     * Returns the total number of bytes written.
     *
     * @return The number of bytes accumulated.
     */
    public synchronized long getByteCount() {
        return this.count;
    }

    /**
     * Set the byte count back to 0.
     *
     * @return The count previous to resetting.
     */
    public synchronized long resetByteCount() {
        final long tmp = this.count;
        this.count = 0;
        return tmp;
    }
}
