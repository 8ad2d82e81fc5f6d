/*
 * Provides the Java-serialization DataConverter. getReader and getWriter wrap a stream in
 * ObjectInputStream or ObjectOutputStream adapters, and getContentType names the matching media
 * type. Reading checks every class descriptor before it is resolved, so only the listed JDK
 * packages and the server.protocol2 tree can be deserialized. Each Reader and Writer owns its
 * object stream, and closing it also closes the stream it wraps.
 */
package client.net2.io;

import client.net2.DataConverter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.Set;

public class SerializationDataConverter implements DataConverter {

    private static class ReaderImpl implements Reader {

        /**
         * The JDK packages whose value classes travel inside the protocol's objects; besides them
         * only server.protocol2 and its packages are read, and any other class is refused.
         */
        private static final Set<String> JDK_PACKAGES = Set.of("java.lang", "java.util", "java.math", "java.time");

        private final ObjectInputStream ois;

        public ReaderImpl(final InputStream is) throws IOException {
            this.ois = new ObjectInputStream(is) {
                @Override
                protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // An array is checked by its element class; a primitive array passes.
                    final String name = desc.getName().replaceFirst("^\\[+(L|[ZBCSIJFD]$)", "");
                    // The package is everything before the last dot. For example,
                    // "[Ljava.lang.String;" is stripped to "java.lang.String;", which gives
                    // "java.lang". A name without a dot gives the empty package.
                    final String pkg = name.substring(0, Math.max(name.lastIndexOf('.'), 0));
                    // Appending a dot makes the prefix test accept server.protocol2 and its
                    // subpackages but not a sibling such as server.protocol2x. An empty name comes
                    // only from a primitive array and is let through. JDK_PACKAGES is matched
                    // exactly, so java.util.concurrent classes are refused.
                    if (!name.isEmpty() && !JDK_PACKAGES.contains(pkg) && !(pkg + ".").startsWith("server.protocol2.")) {
                        throw new InvalidClassException(desc.getName(), "not a protocol class");
                    }
                    return super.resolveClass(desc);
                }
            };
        }

        @Override
        public Object readObject() throws IOException, ClassNotFoundException {
            return ois.readObject();
        }

        @Override
        public void close() throws IOException {
            ois.close();
        }
    }

    private static class WriterImpl implements Writer {

        private final ObjectOutputStream oos;

        public WriterImpl(final OutputStream os) throws IOException {
            this.oos = new ObjectOutputStream(os);
        }

        @Override
        public void writeObject(final Object obj) throws IOException {
            oos.writeObject(obj);
        }

        @Override
        public void close() throws IOException {
            oos.close();
        }
    }

    public SerializationDataConverter() {
    }

    @Override
    public String getContentType() {
        return "application/x-java-serialized-object";
    }

    @Override
    public Reader getReader(final InputStream is) throws IOException {
        return new ReaderImpl(is);
    }

    @Override
    public Writer getWriter(final OutputStream os) throws IOException {
        return new WriterImpl(os);
    }
}
