/*
 * Filters state callbacks before passing them on to a wrapped listener, while results and errors
 * always pass straight through. One flag decides whether STARTED and FINISHED are forwarded, and
 * the other decides whether every other state is forwarded.
 */
package client.net2.listener;

public class CustomNetListener<Req, Res> implements NetListener<Req, Res> {

	private final NetListener<Req, Res> overriddenListener;
	private final boolean fireStartFinish;
	private final boolean fireState;

	public CustomNetListener(NetListener<Req, Res> overriddenListener, boolean fireStartFinish, boolean fireState) {
		this.overriddenListener = overriddenListener;
		this.fireStartFinish = fireStartFinish;
		this.fireState = fireState;
	}

	public static <Req, Res> NetListener<Req, Res> create(NetListener<Req, Res> listener,
	                                                      boolean fireStartFinish, boolean fireState) {
		// When both flags are true nothing would be filtered, so the listener itself is returned
		// instead of adding a layer.
		if (fireStartFinish && fireState) {
			return listener;
		}
		return new CustomNetListener<>(listener, fireStartFinish, fireState);
	}

	@Override
	public void onState(NetEvent<Req, Res> event, NetState state) {
		// Example: with fireStartFinish false and fireState true, STARTED is dropped but any other
		// state reaches the wrapped listener.
		if (!fireStartFinish && (state == NetState.STARTED || state == NetState.FINISHED)
				    || !fireState && state != NetState.STARTED && state != NetState.FINISHED) {
			return;
		}
		overriddenListener.onState(event, state);
	}

	@Override
	public void onResult(NetResultEvent<Req, Res> event) {
		overriddenListener.onResult(event);
	}

	@Override
	public void onError(NetErrorEvent<Req, Res> event) {
		overriddenListener.onError(event);
	}

}
