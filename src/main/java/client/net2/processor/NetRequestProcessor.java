package client.net2.processor;

import client.net2.NetCommand;

/**
 * Hook that receives a command and its request, together with the command name.
 */
@FunctionalInterface
public interface NetRequestProcessor<Req, Res> {
    void processRequest(NetCommand<Req, Res> command, String commandName, Req request);
}
