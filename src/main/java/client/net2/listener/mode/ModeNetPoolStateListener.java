/*
 * Routes pool start and finish notices to a wrapped listener through the dispatch chosen by the
 * event mode.
 */
package client.net2.listener.mode;

import client.net2.listener.NetPoolStateListener;

public class ModeNetPoolStateListener extends ModeListener implements NetPoolStateListener {

	private final NetPoolStateListener overriddenListener;

	public ModeNetPoolStateListener(NetPoolStateListener overriddenListener, EventMode eventMode) {
		super(eventMode);
		this.overriddenListener = overriddenListener;
	}

	public static NetPoolStateListener create(NetPoolStateListener listener, EventMode eventMode) {
		// For STANDARD no wrapper is made, because direct calls need no dispatch.
		if (eventMode == EventMode.STANDARD) {
			return listener;
		}
		return new ModeNetPoolStateListener(listener, eventMode);
	}

	@Override
	public void onPoolStarted() {
		fire(() -> overriddenListener.onPoolStarted());
	}

	@Override
	public void onPoolFinished() {
		fire(() -> overriddenListener.onPoolFinished());
	}

}
