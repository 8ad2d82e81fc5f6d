package client.net2.listener.mode;

/**
 * Where listener callbacks run: inline, on the Swing event thread (queued or waited for), or on
 * the Android UI thread.
 */
public enum EventMode {
	STANDARD,
	EDT_INVOKE_LATER,
	EDT_INVOKE_AND_WAIT,
	RUN_ON_UI_THREAD
}
