/*
 * Failure notice for a command, carrying the request, the thrown failure and a flag telling
 * whether data had already been sent.
 */
package client.net2.listener;

import client.net2.NetCommand;

public class NetErrorEvent<Req, Res> extends NetEvent<Req, Res> {

	private final boolean dataSent;
	private final Throwable failure;

	public NetErrorEvent(NetCommand<Req, Res> command, String commandName, Req request,
	                     boolean dataSent, Throwable failure) {
		super(command, commandName, request);
		this.dataSent = dataSent;
		this.failure = failure;
	}

	public boolean isDataSent() {
		return dataSent;
	}

	public Throwable getFailure() {
		return failure;
	}

}
