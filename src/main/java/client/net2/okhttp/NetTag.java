/*
 * Carries one call's command, converter, listener and a fresh telemetry builder. It is attached to
 * the OkHttp request as its tag, so the request body and the event listener share the same
 * objects.
 */
package client.net2.okhttp;

import client.net2.DataConverter;
import client.net2.NetCommand;
import client.net2.NetTelemetry;
import client.net2.listener.NetListener;

import okhttp3.Callback;

class NetTag<Req, Res> {

   /**
    * Set by the MainEventListener constructor; getCallback throws until that has happened.
    */
   private Callback callback;

   public final NetCommand<Req, Res> command;
   public final DataConverter converter;
   public final NetListener<Req, Res> listener;
   public final NetTelemetry.Builder telemetry;

   public NetTag(NetCommand<Req, Res> command, DataConverter converter, NetListener<Req, Res> listener) {
      this.command = command;
      this.converter = converter;
      this.listener = listener;
      this.telemetry = new NetTelemetry.Builder(command.getCommand());
   }

   public Callback getCallback() {
      if (callback == null) {
         throw new IllegalStateException();
      }
      return callback;
   }

   public void setCallback(Callback callback) {
      this.callback = callback;
   }
}
