/*
 * Base for listener wrappers that run each callback according to an event mode. The callback
 * either runs directly on the calling thread or is handed through Platform to the Swing event
 * thread or the Android UI thread.
 */
package client.net2.listener.mode;

import client.net2.internal.Platform;

public abstract class ModeListener {

	private final EventMode eventMode;

	public ModeListener(EventMode eventMode) {
		this.eventMode = eventMode;
	}

	protected void fire(Runnable runnable) {
		switch (eventMode) {
			case STANDARD:
				runnable.run();
				break;
			case EDT_INVOKE_LATER:
				Platform.getPlatform().swingInvokeLater(runnable);
				break;
			case EDT_INVOKE_AND_WAIT:
				Platform.getPlatform().swingInvokeAndWait(runnable);
				break;
			case RUN_ON_UI_THREAD:
				Platform.getPlatform().androidRunOnUiThread(runnable);
				break;
		}
	}

}
