package client.net2.listener;

import client.net2.NetCommand;

/**
 * A command's progress as its listeners see it: the command that was sent and its name.
 */
public class NetEvent<Req, Res> {

	private final NetCommand<Req, Res> source;
	private final String command;

	public NetEvent(NetCommand<Req, Res> source, String command, Req request) {
		this.source = source;
		this.command = command;
	}

	/**
	 * The command that was sent.
	 */
	public NetCommand<Req, Res> getSource() {
		return source;
	}

	/**
	 * The command name, such as "AUTH".
	 */
	public String getCommand() {
		return command;
	}

}
