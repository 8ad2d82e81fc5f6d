/*
 * Merges two optional request processors into one that calls both in turn, so a second processor
 * can be layered over a command's own.
 */
package client.net2.service;

import client.net2.NetCommand;
import client.net2.processor.NetRequestProcessor;

class CombinedNetRequestProcessor<Req, Res> implements NetRequestProcessor<Req, Res> {
    private final NetRequestProcessor<Req, Res> processor1;
    private final NetRequestProcessor<Req, Res> processor2;

    public CombinedNetRequestProcessor(NetRequestProcessor<Req, Res> processor1, NetRequestProcessor<Req, Res> processor2) {
        this.processor1 = processor1;
        this.processor2 = processor2;
    }

    /**
     * Returns the non-null argument when only one is given, and null when both are null, so no
     * wrapper is built around a single processor.
     */
    public static <Req, Res> NetRequestProcessor<Req, Res> create(NetRequestProcessor<Req, Res> processor1, NetRequestProcessor<Req, Res> processor2) {
        if (processor1 == null)
            return processor2;
        if (processor2 == null)
            return processor1;
        return new CombinedNetRequestProcessor<>(processor1, processor2);
    }

    @Override
    public void processRequest(NetCommand<Req, Res> command, String commandName, Req request) {
        // processor1 always runs first; if it throws, the exception propagates and processor2 is
        // not called.
        processor1.processRequest(command, commandName, request);
        processor2.processRequest(command, commandName, request);
    }
}
