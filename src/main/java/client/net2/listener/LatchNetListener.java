/*
 * Forwards every callback to a wrapped listener and lets other threads block until the first
 * result or error arrives. It does this with a one-shot latch that is counted down after onResult
 * or onError. The await variants differ only in how they handle interrupts and timeouts.
 */
package client.net2.listener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LatchNetListener<Req, Res> implements NetListener<Req, Res> {

	private final CountDownLatch latch = new CountDownLatch(1);
	private final NetListener<Req, Res> overriddenListener;

	public LatchNetListener(NetListener<Req, Res> overriddenListener) {
		this.overriddenListener = overriddenListener;
	}

	public void await() throws InterruptedException {
		latch.await();
	}

	public void awaitUninterruptibly() {
		// Interrupts are swallowed so the wait goes on, and the flag is restored in finally so
		// callers still see the interrupt.
		boolean interrupted = false;
		try {
			for (;;) {
				try {
					latch.await();
					return;
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
		} finally {
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
		return latch.await(timeout, unit);
	}

	public boolean awaitUninterruptibly(long timeout, TimeUnit unit) {
		boolean interrupted = false;
		try {
			long timeoutNanos = unit.toNanos(timeout);
			long time = System.nanoTime();
			for (;;) {
				try {
					return latch.await(timeoutNanos, TimeUnit.NANOSECONDS);
				} catch (InterruptedException e) {
					interrupted = true;
					long currentTime = System.nanoTime();
					// Deducts the time already spent before retrying, so the total wait stays near
					// the original timeout; e.g. 100 ms with an interrupt at 30 ms retries with
					// about 70 ms.
					timeoutNanos -= (currentTime - time);
					time = currentTime;
				}
			}
		} finally {
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public void onState(NetEvent<Req, Res> event, NetState state) {
		overriddenListener.onState(event, state);
	}

	@Override
	public void onResult(NetResultEvent<Req, Res> event) {
		try {
			overriddenListener.onResult(event);
		} finally {
			// Counted down in finally so waiters wake even if the wrapped listener throws.
			latch.countDown();
		}
	}

	@Override
	public void onError(NetErrorEvent<Req, Res> event) {
		try {
			overriddenListener.onError(event);
		} finally {
			latch.countDown();
		}
	}

}
