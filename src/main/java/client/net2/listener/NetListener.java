/*
 * Callback contract for a single command's state changes, its result and its error.
 */
package client.net2.listener;

import java.util.EventListener;

public interface NetListener<Req, Res> extends EventListener {
	void onState(NetEvent<Req, Res> event, NetState state);

	void onResult(NetResultEvent<Req, Res> event);

	void onError(NetErrorEvent<Req, Res> event);
}
