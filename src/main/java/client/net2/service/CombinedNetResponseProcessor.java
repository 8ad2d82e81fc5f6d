/*
 * Merges two optional response processors into one that calls both in turn, so a second processor
 * can be layered over a command's own.
 */
package client.net2.service;

import client.net2.NetCommand;
import client.net2.processor.NetResponseProcessor;

class CombinedNetResponseProcessor<Req, Res> implements NetResponseProcessor<Req, Res> {
    private final NetResponseProcessor<Req, Res> processor1;
    private final NetResponseProcessor<Req, Res> processor2;

    public CombinedNetResponseProcessor(NetResponseProcessor<Req, Res> processor1, NetResponseProcessor<Req, Res> processor2) {
        this.processor1 = processor1;
        this.processor2 = processor2;
    }

    /**
     * Returns the non-null argument when only one is given, and null when both are null, so no
     * wrapper is built around a single processor.
     */
    public static <Req, Res> NetResponseProcessor<Req, Res> create(NetResponseProcessor<Req, Res> processor1, NetResponseProcessor<Req, Res> processor2) {
        if (processor1 == null)
            return processor2;
        if (processor2 == null)
            return processor1;
        return new CombinedNetResponseProcessor<>(processor1, processor2);
    }

    @Override
    public void processResponse(NetCommand<Req, Res> command, String commandName, Res response) {
        // processor1 always runs first; if it throws, the exception propagates and processor2 is
        // not called.
        processor1.processResponse(command, commandName, response);
        processor2.processResponse(command, commandName, response);
    }
}
