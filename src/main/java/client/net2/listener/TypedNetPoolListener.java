/*
 * Pool callbacks fixed to one request and response type pair, unlike NetPoolListener, whose
 * methods are generic per call.
 */
package client.net2.listener;

import client.net2.NetCommand;

import java.util.EventListener;

public interface TypedNetPoolListener<Req, Res> extends EventListener {
	void onState(NetCommand<Req, Res> command, NetEvent<Req, Res> event, NetState state);

	void onResult(NetCommand<Req, Res> command, NetResultEvent<Req, Res> event);

	void onError(NetCommand<Req, Res> command, NetErrorEvent<Req, Res> event);
}
