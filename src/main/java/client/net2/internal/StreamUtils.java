/*
 * Chooses and applies HTTP content codings for the client's streams. It advertises gzip, plus zstd
 * when the detected Platform reports support, and wraps input or output streams in gzip codecs
 * with 8192-byte buffers, optionally adding byte counting. Both wrap methods return null rather
 * than the original stream when no coding applies, so callers must fall back to the raw stream
 * themselves.
 */
package client.net2.internal;

import client.net2.io.CountingInputStream;
import client.net2.io.CountingOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StreamUtils {

    private static final Platform platform = Platform.getPlatform();

    private StreamUtils() {}

    public static String getAcceptEncoding() {
        if (platform.isZstdSupport()) {
            return "gzip, zstd";
        } else {
            return "gzip";
        }
    }

    public static CountingInputStream wrapCounting(String contentEncoding, InputStream is) throws IOException {
        final InputStream decompressIs = wrap(contentEncoding, is);
        // Only the exact value "gzip" is matched. Any other value, including null or "zstd", makes
        // wrap return null, and that null is passed on here instead of a counter around the raw
        // stream.
        return decompressIs == null ? null : new CountingInputStream(decompressIs);
    }

    public static InputStream wrap(String contentEncoding, InputStream is) throws IOException {
        if ("gzip".equals(contentEncoding)) {
            return new GZIPInputStream(is, 8192);
        } else {
            return null;
        }
    }

    public static String getOutputEncoding() {
        return "gzip";
    }

    public static CountingOutputStream wrapCounting(boolean compression, OutputStream os) throws IOException {
        final OutputStream cos = wrap(compression, os);
        return cos == null ? null : new CountingOutputStream(cos);
    }

    public static OutputStream wrap(boolean compression, OutputStream os) throws IOException {
        if (compression) {
            return new GZIPOutputStream(os, 8192);
        } else {
            return null;
        }
    }
}
