/*
 * Transforms a request processor before a command is built. DUMMY returns its argument unchanged,
 * so the unchecked cast in getDummy holds for any request and response types.
 */
package client.net2.service;

import client.net2.processor.NetRequestProcessor;

import java.util.function.Function;

interface NetRequestProcessorFunction<Req, Res>
        extends Function<NetRequestProcessor<Req,Res>, NetRequestProcessor<Req,Res>>
{
    @Override
    NetRequestProcessor<Req,Res> apply(NetRequestProcessor<Req,Res> processor);

    static NetRequestProcessorFunction<?, ?> DUMMY = processor -> processor;

    static <R1, R2> NetRequestProcessorFunction<R1, R2> getDummy() {
        return (NetRequestProcessorFunction<R1, R2>) DUMMY;
    }
}
