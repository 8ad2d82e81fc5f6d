package client.net2.processor;

import client.net2.NetCommand;

@FunctionalInterface
public interface NetResponseProcessor<Req, Res> {
    /**
     * Hook that receives a command and its response, together with the command name.
     */
    void processResponse(NetCommand<Req, Res> command, String commandName, Res response);
}
