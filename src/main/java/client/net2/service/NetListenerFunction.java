/*
 * Turns a command's listener into another listener, usually a wrapper; DUMMY is the identity
 * function, and getDummy returns it for any type pair.
 */
package client.net2.service;

import client.net2.listener.NetListener;

import java.util.function.Function;

interface NetListenerFunction<Req, Res>
        extends Function<NetListener<Req,Res>, NetListener<Req,Res>>
{
    @Override
    NetListener<Req,Res> apply(NetListener<Req,Res> listener);

    static NetListenerFunction<?, ?> DUMMY = listener -> listener;

    static <R1, R2> NetListenerFunction<R1, R2> getDummy() {
        return (NetListenerFunction<R1, R2>) DUMMY;
    }
}
