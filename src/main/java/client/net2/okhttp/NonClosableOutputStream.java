package client.net2.okhttp;

import java.io.IOException;
import java.io.OutputStream;

import okio.BufferedSink;

/**
 * Writes to OkHttp's request sink; close() only flushes, because the sink belongs to OkHttp.
 */
class NonClosableOutputStream extends OutputStream {

   private final OutputStream out;

   public NonClosableOutputStream(BufferedSink sink) {
      out = sink.outputStream();
   }

   @Override
   public void write(int b) throws IOException {
      out.write(b);
   }

   @Override
   public void write(byte[] b, int off, int len) throws IOException {
      out.write(b, off, len);
   }

   @Override
   public void flush() throws IOException {
      out.flush();
   }

   @Override
   public void close() throws IOException {
      out.flush();
   }
}
