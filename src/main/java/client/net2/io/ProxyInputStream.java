package client.net2.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes every read to the wrapped stream and reports its outcome to {@link #afterRead(int)}.
 */
public class ProxyInputStream
        extends FilterInputStream {

    /**
     * @param in
     *            the InputStream to delegate to
     */
    public ProxyInputStream(final InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        final int b = in.read();
        afterRead(b == -1 ? -1 : 1);
        return b;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        final int n = in.read(b, off, len);
        afterRead(n);
        return n;
    }

    /**
     * Called after each read with the number of bytes read, or -1 at the end of the stream.
     *
     * @param n
     *            the number of bytes read, or -1
     */
    protected void afterRead(final int n) throws IOException {
    }

}
