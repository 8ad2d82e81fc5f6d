/*
 * Success notice for a command, holding the request along with the response and the telemetry
 * passed in. All fields are final and are set once in the constructor.
 */
package client.net2.listener;

import client.net2.NetCommand;
import client.net2.NetTelemetry;

public class NetResultEvent<Req, Res> extends NetEvent<Req, Res> {

	private final Res response;
	private final NetTelemetry telemetry;

	public NetResultEvent(NetCommand<Req, Res> command, String commandName, Req request,
	                      Res response, NetTelemetry telemetry) {
		super(command, commandName, request);
		this.response = response;
		this.telemetry = telemetry;
	}

	public Res getResponse() {
		return response;
	}

	public NetTelemetry getTelemetry() {
		return telemetry;
	}

}
