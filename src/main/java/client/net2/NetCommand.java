/*
 * Describes one request for a transport (target URI, command name, payload, expected response
 * type, optional authorization and tag) and then holds the outcome the transport reports back.
 * Options such as zip, timeout and the request and response processors are set through chained
 * with-methods before sending. send hands the command to a NetTransport with a DataConverter and a
 * listener. The variant without a listener builds a LatchNetListener and returns a LatchNetFuture
 * over it. The result fields are volatile so one thread can record the outcome while another reads
 * it.
 */
package client.net2;

import client.net2.listener.LatchNetListener;
import client.net2.listener.NetAdapter;
import client.net2.listener.NetListener;
import client.net2.processor.NetRequestProcessor;
import client.net2.processor.NetResponseProcessor;

import java.net.URI;
import java.util.Objects;

public class NetCommand<Req, Res> {
  // request
  private final URI uri;
  private final String command;
  private final Req request;
  private final Class<Res> responseClass;
  private final String authorization;
  private final Object tag;
  private boolean zip;

  // response
  private volatile NetTelemetry telemetry;
  /**
   * Written before telemetry in setResult. A reader that sees telemetry non-null therefore also
   * sees these values, because the volatile write of telemetry orders them.
   */
  private volatile Res response;
  private volatile Throwable failure;

  // arguments
  private long timeout;
  /**
   * Unlike the result fields, these options are plain fields. The with-methods set them and return
   * this for chaining.
   */
  private NetRequestProcessor<Req, Res> requestProcessor;
  private NetResponseProcessor<Req, Res> responseProcessor;

  public NetCommand(URI uri, String command, Req request, Class<Res> responseClass) {
    this(uri, command, request, responseClass, null, null);
  }

  public NetCommand(URI uri, String command, Req request, Class<Res> responseClass, String authorization) {
    this(uri, command, request, responseClass, authorization, null);
  }

  public NetCommand(URI uri, String command, Req request, Class<Res> responseClass, String authorization, Object tag) {
    this.uri = uri;
    this.command = command;
    this.request = request;
    this.responseClass = responseClass;
    this.authorization = authorization;
    this.tag = tag;
  }

  public URI getUri() {
    return uri;
  }

  public String getCommand() {
    return command;
  }

  public Req getRequest() {
    return request;
  }

  public Class<Res> getResponseClass() {
    return responseClass;
  }

  public String getAuthorization() {
    return authorization;
  }

  public Object getTag() {
    return tag;
  }

  /**
   * Throws NullPointerException when the command was built without a tag, for callers that depend
   * on one.
   */
  public Object getRequiredTag() {
    return Objects.requireNonNull(tag);
  }

  public boolean isZip() {
    return zip;
  }

  public NetCommand<Req, Res> withZip(boolean zip) {
    this.zip = zip;
    return this;
  }

  public long getTimeout() {
    return timeout;
  }

  public NetCommand<Req, Res> withTimeout(long timeout) {
    // Only negative values are rejected, so zero is stored as given for whatever reads getTimeout.
    if (timeout < 0) throw new IllegalArgumentException("timeout is negative");
    this.timeout = timeout;
    return this;
  }

  public NetRequestProcessor<Req, Res> getRequestProcessor() {
    return requestProcessor;
  }

  public NetCommand<Req, Res> withRequestProcessor(NetRequestProcessor<Req, Res> requestProcessor) {
    this.requestProcessor = requestProcessor;
    return this;
  }

  public NetResponseProcessor<Req, Res> getResponseProcessor() {
    return responseProcessor;
  }

  public NetCommand<Req, Res> withResponseProcessor(NetResponseProcessor<Req, Res> responseProcessor) {
    this.responseProcessor = responseProcessor;
    return this;
  }

  public LatchNetFuture<Res> send(NetTransport transport, DataConverter converter) {
    // The same listener goes to the transport and to the future, so the future's waits end when
    // the transport signals that listener.
    LatchNetListener<Req, Res> listener = new LatchNetListener<>(new NetAdapter<>());
    transport.send(this, converter, listener);
    return new LatchNetFuture<>(this, listener);
  }

  /**
   * No future is created here, so results arrive only through the supplied listener or by polling
   * isDone and the result getters.
   */
  public void send(NetTransport transport, DataConverter converter, NetListener<Req, Res> listener) {
    transport.send(this, converter, listener);
  }

  /**
   * Every command gets at most one result, with at least one of response or failure present. A
   * second call throws because telemetry is already set, and telemetry being non-null is what
   * marks the command as done, so it is written last.
   */
  public void setResult(NetTelemetry telemetry, Res response, Throwable failure) {
    // Response and failure may both be non-null. LatchNetFuture then reports the failure.
    if (response == null && failure == null) throw new IllegalArgumentException("no result");
    if (this.telemetry != null) throw new IllegalStateException("already set");
    this.response = response;
    this.failure = failure;
    this.telemetry = telemetry;
  }

  public boolean isDone() {
    return telemetry != null;
  }

  public boolean isSuccess() {
    // Like the other result getters, this throws until setResult has run rather than returning a
    // default.
    if (telemetry == null) throw new IllegalStateException("command not executed yet");
    return failure == null;
  }

  public NetTelemetry getTelemetry() {
    // Copied to a local so the null check and the return use the same read of the volatile field.
    var telemetry = this.telemetry;
    if (telemetry == null) throw new IllegalStateException("command not executed yet");
    return telemetry;
  }

  public Res getResponse() {
    if (telemetry == null) throw new IllegalStateException("command not executed yet");
    return response;
  }

  public Throwable getFailure() {
    if (telemetry == null) throw new IllegalStateException("command not executed yet");
    return failure;
  }
}
