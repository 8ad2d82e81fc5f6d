/*
 * No-op implementation of every pool callback, letting a subclass override only the callbacks it
 * uses.
 */
package client.net2.listener;

import client.net2.NetCommand;

public class NetPoolAdapter implements NetPoolListener {

	@Override
	public <Req, Res> void onState(NetCommand<Req, Res> command, NetEvent<Req, Res> event, NetState state) {}

	@Override
	public <Req, Res> void onResult(NetCommand<Req, Res> command, NetResultEvent<Req, Res> event) {}

	@Override
	public <Req, Res> void onError(NetCommand<Req, Res> command, NetErrorEvent<Req, Res> event) {}

}
