package client.net2.io;

import client.net2.DataConverter;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializationDataConverter implements DataConverter {

    private static class ReaderImpl implements Reader {

        private final ObjectInputStream ois;

        public ReaderImpl(final InputStream is) throws IOException {
            this.ois = new ObjectInputStream(is);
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
