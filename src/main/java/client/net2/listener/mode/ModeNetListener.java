/*
 * Wraps a single-command listener so that each of its three callbacks is delivered through the
 * inherited fire method under the chosen event mode.
 */
package client.net2.listener.mode;

import client.net2.listener.NetErrorEvent;
import client.net2.listener.NetEvent;
import client.net2.listener.NetListener;
import client.net2.listener.NetResultEvent;
import client.net2.listener.NetState;

public class ModeNetListener<Req, Res> extends ModeListener implements NetListener<Req, Res> {

	private final NetListener<Req, Res> overriddenListener;

	public ModeNetListener(NetListener<Req, Res> overriddenListener, EventMode eventMode) {
		super(eventMode);
		this.overriddenListener = overriddenListener;
	}

	public static <Req, Res> NetListener<Req, Res> create(NetListener<Req, Res> listener, EventMode eventMode) {
		// STANDARD would only call the listener directly, so the original is returned instead of a
		// wrapper.
		if (eventMode == EventMode.STANDARD) {
			return listener;
		}
		return new ModeNetListener<>(listener, eventMode);
	}

	@Override
	public void onState(NetEvent<Req, Res> event, NetState state) {
		// The lambda captures the arguments, so under EDT_INVOKE_LATER the call may run after this
		// method returns.
		fire(() -> overriddenListener.onState(event, state));
	}

	@Override
	public void onResult(NetResultEvent<Req, Res> event) {
		fire(() -> overriddenListener.onResult(event));
	}

	@Override
	public void onError(NetErrorEvent<Req, Res> event) {
		fire(() -> overriddenListener.onError(event));
	}

}
