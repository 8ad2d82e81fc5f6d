/*
 * Wraps a pool listener so that each callback, together with its command and event, is dispatched
 * through fire according to the event mode.
 */
package client.net2.listener.mode;

import client.net2.NetCommand;
import client.net2.listener.NetErrorEvent;
import client.net2.listener.NetEvent;
import client.net2.listener.NetPoolListener;
import client.net2.listener.NetResultEvent;
import client.net2.listener.NetState;

public class ModeNetPoolListener extends ModeListener implements NetPoolListener {

	private final NetPoolListener overriddenListener;

	public ModeNetPoolListener(NetPoolListener overriddenListener, EventMode eventMode) {
		super(eventMode);
		this.overriddenListener = overriddenListener;
	}

	public static NetPoolListener create(NetPoolListener listener, EventMode eventMode) {
		// Returns the listener itself for STANDARD, since fire would only run it inline on the
		// calling thread.
		if (eventMode == EventMode.STANDARD) {
			return listener;
		}
		return new ModeNetPoolListener(listener, eventMode);
	}

	@Override
	public <Req, Res> void onState(NetCommand<Req, Res> command, NetEvent<Req, Res> event, NetState state) {
		// The type parameters are bound per call, so one wrapper serves commands of any request
		// and response types.
		fire(() -> overriddenListener.onState(command, event, state));
	}

	@Override
	public <Req, Res> void onResult(NetCommand<Req, Res> command, NetResultEvent<Req, Res> event) {
		fire(() -> overriddenListener.onResult(command, event));
	}

	@Override
	public <Req, Res> void onError(NetCommand<Req, Res> command, NetErrorEvent<Req, Res> event) {
		fire(() -> overriddenListener.onError(command, event));
	}

}
