/*
 * Pluggable serialization: a converter reports a content type and wraps raw streams in a Reader
 * that yields objects or a Writer that emits them. The typed read casts whatever the untyped read
 * returns.
 */
package client.net2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface DataConverter {
  interface Reader extends Closeable {
    Object readObject() throws IOException, ClassNotFoundException;

    /**
     * The cast happens after reading, so a mismatched object is already consumed from the stream
     * when ClassCastException is thrown. A null read passes through as null.
     */
    default <T> T readObject(Class<T> type) throws IOException, ClassNotFoundException, ClassCastException {
      return type.cast(readObject());
    }
  }

  interface Writer extends Closeable {
    void writeObject(Object object) throws IOException;
  }

  String getContentType();

  Reader getReader(InputStream inputStream) throws IOException;

  Writer getWriter(OutputStream outputStream) throws IOException;
}
