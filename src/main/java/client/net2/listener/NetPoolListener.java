/*
 * Pool-wide callbacks that receive the originating command alongside each event; the methods are
 * generic, so one listener handles commands of any request and response types.
 */
package client.net2.listener;

import client.net2.NetCommand;

import java.util.EventListener;

public interface NetPoolListener extends EventListener {
	<Req, Res> void onState(NetCommand<Req, Res> command, NetEvent<Req, Res> event, NetState state);

	<Req, Res> void onResult(NetCommand<Req, Res> command, NetResultEvent<Req, Res> event);

	<Req, Res> void onError(NetCommand<Req, Res> command, NetErrorEvent<Req, Res> event);
}
