/*
 * Adapts a command and its latch-based listener to the Future contract: waiting is delegated to
 * the listener, while completion state and the outcome are read from the command itself.
 * Cancellation is never supported, so callers can only wait or time out. Each get variant blocks
 * first and then calls getResult, which turns a recorded failure into an ExecutionException.
 */
package client.net2;

import client.net2.listener.LatchNetListener;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class LatchNetFuture<Res> implements Future<Res> {
  private final NetCommand<?, Res> netCommand;
  private final LatchNetListener<?, Res> listener;

  public <Req> LatchNetFuture(NetCommand<Req, Res> netCommand, LatchNetListener<Req, Res> listener) {
    this.netCommand = netCommand;
    this.listener = listener;
  }

  public NetCommand<?, Res> getNetCommand() {
    return this.netCommand;
  }

  // cancellation is not supported
  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return false;
  }

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public boolean isDone() {
    // Done means setResult has recorded telemetry on the command.
    return netCommand.isDone();
  }

  @Override
  public Res get() throws InterruptedException, ExecutionException {
    listener.await();
    return getResult();
  }

  public Res getUninterruptibly() throws ExecutionException {
    listener.awaitUninterruptibly();
    return getResult();
  }

  @Override
  public Res get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    // A false return from the timed wait means the deadline passed before the listener was
    // released.
    if (!listener.await(timeout, unit)) throw new TimeoutException();
    return getResult();
  }

  public Res getUninterruptibly(long timeout, TimeUnit unit) throws ExecutionException, TimeoutException {
    if (!listener.awaitUninterruptibly(timeout, unit)) throw new TimeoutException();
    return getResult();
  }

  private Res getResult() throws ExecutionException {
    // Both command getters throw IllegalStateException if no result is recorded yet, so the
    // listener must be released only after setResult.
    Throwable failure = netCommand.getFailure();
    // Failure is checked first, so a command that recorded both a response and a failure reports
    // the failure.
    if (failure != null) throw new ExecutionException(failure);
    Res response = netCommand.getResponse();
    if (response == null) throw new IllegalStateException();
    return response;
  }
}
