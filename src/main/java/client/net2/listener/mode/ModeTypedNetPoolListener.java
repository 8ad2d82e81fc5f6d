/*
 * Typed counterpart of the pool listener wrapper, for one request and response type pair. Each
 * callback runs through fire under the chosen event mode, and the wrapped listener receives the
 * same command, event and state.
 */
package client.net2.listener.mode;

import client.net2.NetCommand;
import client.net2.listener.NetErrorEvent;
import client.net2.listener.NetEvent;
import client.net2.listener.NetResultEvent;
import client.net2.listener.NetState;
import client.net2.listener.TypedNetPoolListener;

public class ModeTypedNetPoolListener<Req, Res> extends ModeListener implements TypedNetPoolListener<Req, Res> {

	private final TypedNetPoolListener<Req, Res> overriddenListener;

	public ModeTypedNetPoolListener(TypedNetPoolListener<Req, Res> overriddenListener, EventMode eventMode) {
		super(eventMode);
		this.overriddenListener = overriddenListener;
	}

	public static <Req, Res> TypedNetPoolListener<Req, Res> create(TypedNetPoolListener<Req, Res> listener,
	                                                               EventMode eventMode) {
		// STANDARD means running inline, which calling the listener directly already does, so no
		// wrapper is built.
		if (eventMode == EventMode.STANDARD) {
			return listener;
		}
		return new ModeTypedNetPoolListener<>(listener, eventMode);
	}

	@Override
	public void onState(NetCommand<Req, Res> command, NetEvent<Req, Res> event, NetState state) {
		// Each callback becomes a Runnable; under EDT_INVOKE_LATER or RUN_ON_UI_THREAD it may run
		// after this method has returned.
		fire(() -> overriddenListener.onState(command, event, state));
	}

	@Override
	public void onResult(NetCommand<Req, Res> command, NetResultEvent<Req, Res> event) {
		fire(() -> overriddenListener.onResult(command, event));
	}

	@Override
	public void onError(NetCommand<Req, Res> command, NetErrorEvent<Req, Res> event) {
		fire(() -> overriddenListener.onError(command, event));
	}

}
