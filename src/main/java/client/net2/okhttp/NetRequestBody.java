/*
 * Serializes the command's request object as the POST body, optionally through a wrapping output
 * stream. It records the sent-byte counts in the telemetry builder that NetTag shares with
 * MainEventListener.
 */
package client.net2.okhttp;

import client.net2.DataConverter;
import client.net2.NetCommand;
import client.net2.NetTelemetry;
import client.net2.internal.StreamUtils;
import client.net2.io.CountingOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

class NetRequestBody extends RequestBody {

   /**
    * Shared by all instances and keyed by the converter's content type string, so each distinct
    * type is parsed into a MediaType only once.
    */
   private static final ConcurrentMap<String, MediaType> contentTypeCache = new ConcurrentHashMap<>();

   private final MediaType contentType;
   private final NetCommand<?, ?> command;
   private final DataConverter converter;
   private final NetTelemetry.Builder telemetry;

   public NetRequestBody(NetTag<?, ?> tag) {
      command = tag.command;
      converter = tag.converter;
      contentType = contentTypeCache.computeIfAbsent(converter.getContentType(), MediaType::get);
      telemetry = tag.telemetry;
   }

   @Override
   public MediaType contentType() {
      return contentType;
   }

   @Override
   public void writeTo(BufferedSink sink) throws IOException {
      // command.isZip also decides whether send adds a Content-Encoding header, keeping the header
      // and the body encoding in step.
      boolean zip = command.isZip();
      telemetry.setZipOutput(zip);
      CountingOutputStream rawOutputCounting = new CountingOutputStream(new NonClosableOutputStream(sink));
      CountingOutputStream zipOutputCounting = StreamUtils.wrapCounting(zip, rawOutputCounting);
      OutputStream outProcessingOutput = zipOutputCounting != null ? zipOutputCounting : rawOutputCounting;

      // The writer and stream close when writing ends, before the counts below are read.
      try (
            OutputStream outOutput = outProcessingOutput;
            DataConverter.Writer writer = converter.getWriter(outProcessingOutput)) {
         writer.writeObject(command.getRequest());
      }

      // Each writeTo call overwrites these values, so a repeated write leaves the counts of the
      // last one. sentBytes uses the wrapping stream's count when zip is on, and sentBytesZip
      // always uses the raw count.
      telemetry.setSentBytes(zipOutputCounting != null ? zipOutputCounting.getByteCount() : rawOutputCounting.getByteCount());
      telemetry.setSentBytesZip(rawOutputCounting.getByteCount());
   }
}
