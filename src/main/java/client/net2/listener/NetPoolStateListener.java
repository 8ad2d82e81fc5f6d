/*
 * Callbacks marking the start and the finish of a pool as a whole.
 */
package client.net2.listener;

import java.util.EventListener;

public interface NetPoolStateListener extends EventListener {
	void onPoolStarted();

	void onPoolFinished();
}
