/*
 * Wraps one command's listener so that every event also reaches the pool's listeners. A counter
 * shared by all wrappers of the pool tracks how many of its commands are running. Each event goes
 * first to the wrapped listener, then to the untyped pool listeners, then to the typed ones. Every
 * call is guarded, so a throwing listener neither blocks the others nor skips the counter update.
 * The first STARTED while the pool is idle triggers pool-started, and the FINISHED that brings the
 * counter back to zero triggers pool-finished.
 */
package client.net2.service;

import client.net2.listener.NetErrorEvent;
import client.net2.listener.NetEvent;
import client.net2.listener.NetListener;
import client.net2.listener.NetPoolListener;
import client.net2.listener.NetPoolStateListener;
import client.net2.listener.NetResultEvent;
import client.net2.listener.NetState;
import client.net2.listener.TypedNetPoolListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class NetPoolListenerImpl<Req, Res> implements NetListener<Req, Res> {
    private final NetListener<Req, Res> overriddenListener;
    private final AtomicInteger activeCommands;
    private final List<NetPoolListener> poolListenerList;
    private final List<TypedNetPoolListener<Req, Res>> typedPoolListenerList;
    private final List<NetPoolStateListener> poolStateListenerList;

    /**
     * The lists are kept by reference, not copied, so listeners added to them later are also
     * called for commands that are already running.
     */
    public NetPoolListenerImpl(NetListener<Req, Res> overriddenListener,
                               AtomicInteger activeCommands,
                               List<NetPoolListener> poolListenerList,
                               List<TypedNetPoolListener<Req, Res>> typedPoolListenerList,
                               List<NetPoolStateListener> poolStateListenerList) {
        this.overriddenListener = overriddenListener;
        this.activeCommands = activeCommands;
        this.poolListenerList = poolListenerList;
        this.typedPoolListenerList = typedPoolListenerList;
        this.poolStateListenerList = poolStateListenerList;
    }

    @Override
    public void onState(NetEvent<Req, Res> event, NetState state) {

        // getAndIncrement returns the count before this command is added. Example: commands A and
        // B start; A sees 0 and fires onPoolStarted, while B sees 1 and does not. Doing this
        // before the per-command dispatch puts pool-started ahead of every listener's STARTED.
        if (state == NetState.STARTED
         && activeCommands.getAndIncrement() == 0)
            for (NetPoolStateListener listener : poolStateListenerList) {
                try {
                    listener.onPoolStarted();
                } catch (Throwable e) {
                    // Ignoring
                }
            }

        try {
            overriddenListener.onState(event, state);
        } catch (Throwable e) {
            // Ignoring
        }

        for (NetPoolListener listener : poolListenerList) {
            try {
                listener.onState(event.getSource(), event, state);
            } catch (Throwable e) {
                // Ignoring
            }
        }

        for (TypedNetPoolListener<Req,Res> listener : typedPoolListenerList) {
            try {
                listener.onState(event.getSource(), event, state);
            } catch (Throwable e) {
                // Ignoring
            }
        }

        // decrementAndGet returns the count after this command is removed. Continuing the example,
        // A finishing gives 1, and B finishing gives 0 and fires onPoolFinished, after all
        // listeners have seen B's FINISHED. The count only balances when each STARTED is followed
        // by a FINISHED.
        if (state == NetState.FINISHED
         && activeCommands.decrementAndGet() == 0)
            for (NetPoolStateListener listener : poolStateListenerList) {
                try {
                    listener.onPoolFinished();
                } catch (Throwable e) {
                    // Ignoring
                }
            }
    }

    /**
     * Result and error events leave the counter untouched and use the same dispatch order as
     * onState.
     */
    @Override
    public void onResult(NetResultEvent<Req, Res> event) {

        try {
            overriddenListener.onResult(event);
        } catch (Throwable e) {
            // Ignoring
        }

        for (NetPoolListener listener : poolListenerList) {
            try {
                listener.onResult(event.getSource(), event);
            } catch (Throwable e) {
                // Ignoring
            }
        }

        for (TypedNetPoolListener<Req,Res> listener : typedPoolListenerList) {
            try {
                listener.onResult(event.getSource(), event);
            } catch (Throwable e) {
                // Ignoring
            }
        }
    }

    @Override
    public void onError(NetErrorEvent<Req, Res> event) {

        try {
            overriddenListener.onError(event);
        } catch (Throwable e) {
            // Ignoring
        }

        for (NetPoolListener listener : poolListenerList) {
            try {
                listener.onError(event.getSource(), event);
            } catch (Throwable e) {
                // Ignoring
            }
        }

        for (TypedNetPoolListener<Req,Res> listener : typedPoolListenerList) {
            try {
                listener.onError(event.getSource(), event);
            } catch (Throwable e) {
                // Ignoring
            }
        }
    }
}
