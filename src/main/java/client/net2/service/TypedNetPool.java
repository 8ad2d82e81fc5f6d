/*
 * Decorates a TypedNetService so that every command created through it also reports to pool-wide
 * listeners and runs pool-wide request and response processors. create delegates to the wrapped
 * service, then gives the command three functions: one wraps the command's own listener in a
 * NetPoolListenerImpl that shares this pool's activeCommands counter and both listener lists, and
 * the other two combine the command's processors with the pool's. duplicate copies this
 * configuration onto a new pool.
 */
package client.net2.service;

import client.net2.listener.NetPoolStateListener;
import client.net2.listener.TypedNetPoolListener;
import client.net2.listener.mode.EventMode;
import client.net2.listener.mode.ModeNetPoolStateListener;
import client.net2.listener.mode.ModeTypedNetPoolListener;
import client.net2.processor.NetRequestProcessor;
import client.net2.processor.NetResponseProcessor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TypedNetPool<Req, Res>
implements ITypedNetService<Req, Res> {
    private final TypedNetService<Req, Res> service;
    /**
     * Passed to every NetPoolListenerImpl that create builds, so all commands of one pool share a
     * single counter. A duplicate gets its own counter, starting at zero.
     */
    private final AtomicInteger activeCommands = new AtomicInteger();
    /**
     * These are copy-on-write lists, so adding a listener while commands iterate them does not
     * throw. Iterations already in progress keep the snapshot they started with.
     */
    private final List<TypedNetPoolListener<Req, Res>> poolListenerList = new CopyOnWriteArrayList<>();
    private final List<NetPoolStateListener> poolStateListenerList = new CopyOnWriteArrayList<>();
    private NetRequestProcessor<Req, Res> poolRequestProcessor;
    private NetResponseProcessor<Req, Res> poolResponseProcessor;

    public TypedNetPool(TypedNetService<Req, Res> service) {
        this.service = service;
    }

    public TypedNetPool<Req, Res> duplicate() {
        return duplicate(this.service);
    }

    public TypedNetPool<Req, Res> duplicate(TypedNetService<Req, Res> service) {
        // The clone gets new lists that hold the same listener wrappers, so a listener added later
        // to either pool is not seen by the other. The processor instances are shared.
        TypedNetPool<Req, Res> clone = new TypedNetPool<>(service);
        clone.poolListenerList.addAll(this.poolListenerList);
        clone.poolStateListenerList.addAll(this.poolStateListenerList);
        clone.poolRequestProcessor = this.poolRequestProcessor;
        clone.poolResponseProcessor = this.poolResponseProcessor;

        return clone;
    }

    public TypedNetService<Req, Res> getService() {
        return this.service;
    }

    public void addPoolListener(TypedNetPoolListener<Req, Res> poolListener) {
        addPoolListener(poolListener, EventMode.STANDARD);
    }

    public void addPoolListener(TypedNetPoolListener<Req, Res> poolListener, EventMode mode) {
        this.poolListenerList.add(ModeTypedNetPoolListener.create(poolListener, mode));
    }

    public void addPoolStateListener(NetPoolStateListener stateListener) {
        addPoolStateListener(stateListener, EventMode.STANDARD);
    }

    public void addPoolStateListener(NetPoolStateListener stateListener, EventMode mode) {
        this.poolStateListenerList.add(ModeNetPoolStateListener.create(stateListener, mode));
    }

    public NetRequestProcessor<Req, Res> getPoolRequestProcessor() {
        return this.poolRequestProcessor;
    }

    public void setPoolRequestProcessor(NetRequestProcessor<Req, Res> poolRequestProcessor) {
        this.poolRequestProcessor = poolRequestProcessor;
    }

    public NetResponseProcessor<Req, Res> getPoolResponseProcessor() {
        return this.poolResponseProcessor;
    }

    public void setPoolResponseProcessor(NetResponseProcessor<Req, Res> poolResponseProcessor) {
        this.poolResponseProcessor = poolResponseProcessor;
    }

    @Override
    public NetServiceCommand<Req, Res> create(String command, Req request) {
        // The lambdas read poolRequestProcessor and poolResponseProcessor through this when they
        // run. They therefore see the values set at that moment, not the ones set when create was
        // called.
        return service.create(command, request)
                .listenerFunction(l -> new NetPoolListenerImpl<>(l, this.activeCommands, Collections.emptyList(), poolListenerList, poolStateListenerList))
                .requestProcessorFunction(rp -> CombinedNetRequestProcessor.create(rp, poolRequestProcessor))
                .responseProcessorFunction(rp -> CombinedNetResponseProcessor.create(rp, poolResponseProcessor));
    }
}
