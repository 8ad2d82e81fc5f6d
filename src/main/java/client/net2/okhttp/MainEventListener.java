/*
 * Drives one OkHttp call from start to result. OkHttp creates an instance through Factory for each
 * call, and the constructor registers it on the request's NetTag as the Callback that send later
 * enqueues. OkHttp then invokes the event hooks and finally onResponse or onFailure. The event
 * hooks turn OkHttp progress into NetState notifications, each fired at most once across
 * connection retries, and fill the telemetry builder shared with the request body. onResponse
 * parses the body, runs the optional response processor and ends in success or fail. Each of those
 * finalizes telemetry, stores the result on the command and fires FINISHED before calling the
 * listener.
 */
package client.net2.okhttp;

import client.net2.DataConverter;
import client.net2.HttpStatusException;
import client.net2.NetCommand;
import client.net2.NetTelemetry;
import client.net2.internal.StreamUtils;
import client.net2.io.CountingInputStream;
import client.net2.io.ServerTiming;
import client.net2.listener.NetErrorEvent;
import client.net2.listener.NetEvent;
import client.net2.listener.NetListener;
import client.net2.listener.NetResultEvent;
import client.net2.listener.NetState;
import client.net2.processor.NetRequestProcessor;
import client.net2.processor.NetResponseProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.time.Instant;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class MainEventListener<Req, Res> extends EventListener implements Callback {

   /**
    * Holds the first failure. fail uses compareAndSet on it, so only the first error reaches the
    * command and listener and later ones are dropped.
    */
   private final AtomicReference<Throwable> failureReference = new AtomicReference<>();

   private final NetCommand<Req, Res> command;
   private final DataConverter converter;
   private final NetListener<Req, Res> listener;
   private final NetEvent<Req, Res> event;
   private final NetTelemetry.Builder telemetry;

   /**
    * The start time and the once-only flags are volatile, so a write from one hook is visible to
    * whichever thread delivers the next hook.
    */
   private volatile long startTime;
   private volatile boolean requestHeadersStart;
   private volatile boolean requestHeadersEnd;
   private volatile boolean requestBodyEnd;
   private volatile boolean responseHeadersEnd;
   private volatile boolean connectionAcquired;

   private MainEventListener(NetTag<Req, Res> tag) {
      command = tag.command;
      converter = tag.converter;
      listener = tag.listener;
      // One event object is built here and reused for every state notification of this call.
      event = new NetEvent<>(command, command.getCommand(), command.getRequest());
      telemetry = tag.telemetry;
      // Registers this instance as the call's callback; OkHttpNetTransport.send reads it back with
      // getCallback after newCall has created this listener.
      tag.setCallback(this);
   }

   @Override
   public void callStart(Call call) {
      // Base for the total time computed in success and fail.
      startTime = System.nanoTime();
      fireState(NetState.STARTED);
   }

   @Override
   public void connectionAcquired(Call call, Connection connection) {
      // The request processor runs only on the first acquired connection, not again on retries.
      if (! connectionAcquired) {
         connectionAcquired = true;
         NetRequestProcessor<Req, Res> requestProcessor = command.getRequestProcessor();
         if (requestProcessor != null) {
            fireState(NetState.REQUEST_PROCESSING);
            requestProcessor.processRequest(command, command.getCommand(), command.getRequest());
            fireState(NetState.REQUEST_PROCESSED);
         }
      }
   }

   @Override
   public void requestHeadersStart(Call call) {
      // Reset on every attempt, including retries, so dataSent only reports whether the latest
      // attempt finished writing its body.
      telemetry.setDataSent(false);
      if (requestHeadersStart) {
         // in case of connection retry...
         return;
      }
      requestHeadersStart = true;
      fireState(NetState.CONNECTED);
   }

   @Override
   public void requestHeadersEnd(Call call, Request request) {
      if (requestHeadersEnd) {
         // in case of connection retry...
         return;
      }
      requestHeadersEnd = true;
      fireState(NetState.HEADER_SENT);
   }

   @Override
   public void requestBodyEnd(Call call, long byteCount) {
      telemetry.setDataSent(true);
      if (requestBodyEnd) {
         // in case of connection retry...
         return;
      }
      requestBodyEnd = true;
      fireState(NetState.DATA_SENT);
   }

   @Override
   public void responseHeadersEnd(Call call, Response response) {
      // Server time and the exec metric are recorded on every response before the once-only guard,
      // so the last response's values win.
      Instant serverTime = response.headers().getInstant("Date");
      if (serverTime != null) {
         telemetry.setServerTime(serverTime);
      }
      // Only the Server-Timing metric named exec is used; its decimal duration becomes the
      // execution time.
      ServerTiming.Metric exec = ServerTiming.parse(response.headers("Server-Timing")).get("exec");
      if (exec != null) {
         telemetry.setExecutionTime(exec.getDurationAsDecimal());
      }
      if (responseHeadersEnd) {
         // in case of connection retry...
         return;
      }
      responseHeadersEnd = true;
      fireState(NetState.HEADER_RECEIVED);
   }

   @Override
   public void onFailure(Call call, IOException e) {
      fail(e);
   }

   @Override
   public void onResponse(Call call, Response response) {
      // Any code other than 200 fails the call, including other 2xx codes and redirects, which the
      // client never follows. The response is closed first to release it.
      if (response.code() != HttpURLConnection.HTTP_OK) {
         response.close();
         fail(new HttpStatusException(response.code(), response.message()));
         return;
      }

      try {
         Res result;

         String inputEncoding = response.header("Content-Encoding");
         // A missing body throws here and is reported through fail by the catch below.
         ResponseBody body = Objects.requireNonNull(response.body());

         //
         // read and parse response
         //

         CountingInputStream rawInputCounting = new CountingInputStream(body.byteStream());
         // A null result means there is no wrapping stream, and the parser then reads the raw
         // stream directly.
         CountingInputStream zipInputCounting = StreamUtils.wrapCounting(inputEncoding, rawInputCounting);

         InputStream parserInput = zipInputCounting != null ? zipInputCounting : rawInputCounting;

         // Both resources close when reading ends, the reader first, so the body stream is
         // released before any processing.
         try (
               InputStream inProcessingInput = parserInput;
               DataConverter.Reader reader = converter.getReader(inProcessingInput)) {
            result = reader.readObject(command.getResponseClass());
         }

         telemetry.setZipInput(zipInputCounting != null);
         // receivedBytes takes the wrapping stream's count when one exists, while receivedBytesZip
         // always takes the raw body count; without a wrapper both hold the same number.
         telemetry.setReceivedBytes(zipInputCounting != null ? zipInputCounting.getByteCount() : rawInputCounting.getByteCount());
         telemetry.setReceivedBytesZip(rawInputCounting.getByteCount());
         fireState(NetState.DATA_RECEIVED);

         //
         // process response
         //

         NetResponseProcessor<Req, Res> responseProcessor = command.getResponseProcessor();
         if (responseProcessor != null) {
            fireState(NetState.RESPONSE_PROCESSING);
            responseProcessor.processResponse(command, command.getCommand(), result);
            fireState(NetState.RESPONSE_PROCESSED);
         }
         // Reached only if parsing and processing succeed; any throwable from them, including from
         // the processor, goes to fail instead.
         success(result);
      } catch (Throwable e) {
         fail(e);
      }
   }

   private void fail(Throwable e) {
      // Returns when a failure was already recorded, so a second error never overwrites the
      // command's result or calls onError twice.
      if (! failureReference.compareAndSet(null, e)) {
         // already failed
         return;
      }
      // record the telemetry...
      telemetry.setTotalTime(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime));
      NetTelemetry statistics = telemetry.build();
      // update the command...
      command.setResult(statistics, null, e);
      // fire the event...
      fireState(NetState.FINISHED);
      // Listener exceptions are swallowed, so they cannot escape back into OkHttp.
      try {
         listener.onError(new NetErrorEvent<>(command, command.getCommand(), command.getRequest(), statistics.isDataSent(), e));
      } catch (Throwable ignore) {}
   }

   private void success(Res result) {
      // record the telemetry...
      telemetry.setTotalTime(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime));
      NetTelemetry statistics = telemetry.build();
      // update the command...
      command.setResult(statistics, result, null);
      // fire the event...
      fireState(NetState.FINISHED);
      try {
         listener.onResult(new NetResultEvent<>(command, command.getCommand(), command.getRequest(), result, statistics));
      } catch (Throwable ignore) {}
   }

   /**
    * Every state notification goes through here, so an exception thrown by the listener never
    * interrupts the call flow.
    */
   private void fireState(NetState state) {
      try {
         listener.onState(event, state);
      } catch (Throwable ignore) {}
   }

   public static class Factory implements EventListener.Factory {
      @Override
      public EventListener create(Call call) {
         //noinspection unchecked,rawtypes
         NetTag<?, ?> tag = (NetTag) call.request().tag();
         // Every request built by OkHttpNetTransport.send carries a NetTag. A request without one
         // makes newCall throw.
         if (tag == null) {
            throw new IllegalStateException();
         }
         return new MainEventListener<>(tag);
      }
   }
}
