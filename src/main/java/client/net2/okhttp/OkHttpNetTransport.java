/*
 * Sends each NetCommand as one asynchronous OkHttp POST whose tag is a NetTag. The client's
 * listener factory turns that tag into a MainEventListener, which both tracks events and serves as
 * the enqueue callback. Every constructor disables redirects and installs that factory, so every
 * outcome flows through MainEventListener. Results are reported only through the NetListener and
 * the command's stored result.
 */
package client.net2.okhttp;

import client.net2.DataConverter;
import client.net2.NetCommand;
import client.net2.NetTransport;
import client.net2.internal.StreamUtils;
import client.net2.listener.NetListener;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpNetTransport implements NetTransport {

   private final OkHttpClient httpClient;

   public OkHttpNetTransport() {
      // A ping interval of 0 leaves HTTP/2 pings off in OkHttp.
      this(0, false);
   }

   public OkHttpNetTransport(long pingInterval) {
      this(pingInterval, false);
   }

   public OkHttpNetTransport(long pingInterval, boolean trustAll) {
      // Connect, read and write timeouts of 0 mean no limit in OkHttp; send instead bounds each
      // whole call with the command's timeout.
      OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(0, TimeUnit.MILLISECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .writeTimeout(0, TimeUnit.MILLISECONDS)
            .pingInterval(pingInterval, TimeUnit.MILLISECONDS)
            .followRedirects(false)
            .followSslRedirects(false)
            .eventListenerFactory(new MainEventListener.Factory());
      if (trustAll) {
         try {
            TrustAllTrustManager trustManager = new TrustAllTrustManager();
            SSLSocketFactory sslSocketFactory = createSSLSocketFactory(trustManager);
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            builder.hostnameVerifier((hostname, session) -> true);
         } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
         }
      }
      httpClient = builder.build();
   }

   public OkHttpNetTransport(OkHttpClient.Builder builder) {
      // Settings from the given builder are kept, except that redirects are turned off and any
      // event listener factory is replaced.
      httpClient = builder
            .followRedirects(false)
            .followSslRedirects(false)
            .eventListenerFactory(new MainEventListener.Factory())
            .build();
   }

   @Override
   public <Req, Res> void send(NetCommand<Req, Res> command, DataConverter converter, NetListener<Req, Res> listener) {
      NetTag<Req, Res> tag = new NetTag<>(command, converter, listener);
      Request.Builder builder = new Request.Builder()
            .url(command.getUri().toString())
            .post(new NetRequestBody(tag))
            .header("Accept-Encoding", StreamUtils.getAcceptEncoding())
            .header("X-Command", command.getCommand())
            .tag(tag);
      // The Authorization header is added only for a non-null value.
      if (command.getAuthorization() != null) {
         builder.header("Authorization", command.getAuthorization());
      }
      if (command.isZip()) {
         builder.header("Content-Encoding", StreamUtils.getOutputEncoding());
      }
      Request request = builder.build();
      // newCall runs the listener factory, which sets the tag's callback; getCallback below would
      // throw if it were called before this line.
      Call call = httpClient.newCall(request);
      // Bounds the whole call, from connecting through reading the body, by the command's timeout
      // in milliseconds.
      call.timeout().timeout(command.getTimeout(), TimeUnit.MILLISECONDS);
      call.enqueue(tag.getCallback());
   }

   private static SSLSocketFactory createSSLSocketFactory(X509TrustManager trustManager)
         throws NoSuchAlgorithmException, KeyManagementException {
      // The context is initialized with no key managers and the default random source, using only
      // the given trust manager.
      SSLContext sslContext = SSLContext.getInstance("TLS");
      sslContext.init(null, new TrustManager[] { trustManager }, null);
      return sslContext.getSocketFactory();
   }

   private static class TrustAllTrustManager implements X509TrustManager {
      private static final X509Certificate[] acceptedIssuers = new X509Certificate[0];

      @Override
      public X509Certificate[] getAcceptedIssuers() {
         return acceptedIssuers;
      }

      @Override
      public void checkClientTrusted(X509Certificate[] certs, String authType) {
      }

      @Override
      public void checkServerTrusted(X509Certificate[] certs, String authType) {
      }
   }
}
