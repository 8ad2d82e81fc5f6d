package client.net2.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes every write to the wrapped stream, calling {@link #beforeWrite(int)} first.
 */
public class ProxyOutputStream
        extends FilterOutputStream {

    /**
     * @param out
     *            the OutputStream to delegate to
     */
    public ProxyOutputStream(final OutputStream out) {
        super(out);
    }

    @Override
    public void write(final int b) throws IOException {
        beforeWrite(1);
        out.write(b);
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        beforeWrite(len);
        out.write(b, off, len);
    }

    /**
     * Called before each write with the number of bytes about to be written.
     *
     * @param n
     *            the number of bytes to be written
     */
    protected void beforeWrite(final int n) throws IOException {
    }

}
