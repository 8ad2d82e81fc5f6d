/*
 * Transforms a response processor before a command is built. DUMMY returns its argument unchanged,
 * so the unchecked cast in getDummy holds for any request and response types.
 */
package client.net2.service;

import client.net2.processor.NetResponseProcessor;

import java.util.function.Function;

interface NetResponseProcessorFunction<Req, Res>
    extends Function<NetResponseProcessor<Req,Res>, NetResponseProcessor<Req,Res>>
{
    @Override
    NetResponseProcessor<Req,Res> apply(NetResponseProcessor<Req,Res> processor);

    static NetResponseProcessorFunction<?, ?> DUMMY = processor -> processor;

    static <R1, R2> NetResponseProcessorFunction<R1, R2> getDummy() {
        return (NetResponseProcessorFunction<R1, R2>) DUMMY;
    }
}
