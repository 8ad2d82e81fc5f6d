/*
 * Passes each callback on to an optional wrapped listener; when built with no argument, every
 * callback does nothing, letting a subclass override only the callbacks it uses.
 */
package client.net2.listener;

public class NetAdapter<Req, Res> implements NetListener<Req, Res> {

	private final NetListener<Req, Res> overriddenListener;

	public NetAdapter() {
		overriddenListener = null;
	}

	public NetAdapter(NetListener<Req, Res> overriddenListener) {
		this.overriddenListener = overriddenListener;
	}

	@Override
	public void onState(NetEvent<Req, Res> event, NetState state) {
		// The no-argument constructor leaves this null, so each callback checks before forwarding.
		if (overriddenListener != null) {
			overriddenListener.onState(event, state);
		}
	}

	@Override
	public void onResult(NetResultEvent<Req, Res> event) {
		if (overriddenListener != null) {
			overriddenListener.onResult(event);
		}
	}

	@Override
	public void onError(NetErrorEvent<Req, Res> event) {
		if (overriddenListener != null) {
			overriddenListener.onError(event);
		}
	}

}
