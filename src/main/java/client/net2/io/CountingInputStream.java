package client.net2.io;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream
        extends ProxyInputStream {

    /** The count of bytes sent through this stream */
    private long count;

    /**
     * Constructs a new {@link CountingInputStream} wrapping the given {@link InputStream}.
     *
     * @param in
     *            the InputStream to delegate to
     */
    public CountingInputStream(final InputStream in) {
        super(in);
    }

    /**
     * @param in the InputStream to delegate to
     * @param initialCount the byte count to start from
     *
     */
    public CountingInputStream(final InputStream in, final long initialCount) {
        super(in);
        this.count = initialCount;
    }

    @Override
    public synchronized long skip(final long length) throws IOException {
        final long skip = super.skip(length);
        this.count += skip;
        return skip;
    }

    /**
     * Increments the count of the number of bytes that have passed through the stream so far.
     * <p>
     * A subclass can override this method to ignore certain bytes in the stream, for example those representing line
     * terminators.
     *
     * @param n
     *            The number of bytes read
     */
    @Override
    protected synchronized void afterRead(final int n) {
        if (n != -1) {
            this.count += n;
        }
    }

    /**
     * The number of bytes that have passed through this stream.
     *
     * @return The total number of bytes read.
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
