/*
 * Checks three rules of the HTTP client that the screens depend on. An answer other than 200 fails
 * the future with HttpStatusException but still returns its connection to the pool. A
 * Server-Timing duration keeps every decimal place. The serialization reader rejects any class
 * outside the protocol while reading an answer.
 */
package com.briveno;

import client.net2.HttpStatusException;
import client.net2.LatchNetFuture;
import client.net2.NetCommand;
import client.net2.io.SerializationDataConverter;
import client.net2.io.ServerTiming;
import client.net2.okhttp.OkHttpNetTransport;

import com.briveno.enums.EZoneType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.concurrent.ExecutionException;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.junit.Test;

import server.protocol2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The HTTP client's rules that every job rests on: answers other than 200, the answer's headers and body. */
public class NetTest extends ScreenTest {

    @Test
    public void refusedRequestGivesItsConnectionBack() throws Exception {
        startServer();
        ConnectionPool pool = new ConnectionPool();
        // The body is a plain String rather than a Request, and the test expects the server to
        // refuse it with a non-200 status; the transport uses its own ConnectionPool so that
        // connection can be counted afterwards.
        LatchNetFuture<Response> future = new NetCommand<>(EZoneType.BIL_TEST.getUri(), "AUTH", "not a request", Response.class)
                .send(new OkHttpNetTransport(new OkHttpClient.Builder().connectionPool(pool)), new SerializationDataConverter());
        ExecutionException e = assertThrows(ExecutionException.class, future::get);
        assertTrue(e.getCause() instanceof HttpStatusException);
        // One idle connection means the refused answer was closed and its connection handed back
        // to the pool; if it were not handed back, the count would be zero.
        assertEquals(1, pool.idleConnectionCount());
    }

    @Test
    public void serverTimingKeepsADurationFinerThanANanosecond() {
        // Server-Timing durations are in milliseconds, so 1.2345678 ms is 1234567.8 ns; the last
        // tenth of a nanosecond survives only if the value is kept as a BigDecimal.
        assertEquals(new BigDecimal("1.2345678"), ServerTiming.parse("exec;dur=1.2345678").get("exec").getDurationAsDecimal());
    }

    @Test
    public void answerWithAClassOutsideTheProtocolIsRefused() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The array puts a java.io.File next to a valid Response, so the reader has to reject
            // the File's class partway through the object graph; ObjectInputStream reports a class
            // rejected by its filter as InvalidClassException.
            out.writeObject(new Object[]{Response.data("text"), new File("answer")});
        }
        assertThrows(InvalidClassException.class, () -> new SerializationDataConverter()
                .getReader(new ByteArrayInputStream(bytes.toByteArray())).readObject());
    }
}
