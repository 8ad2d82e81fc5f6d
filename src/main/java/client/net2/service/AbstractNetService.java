/*
 * Holds the endpoint, transport, converter and per-command defaults that every command a service
 * creates shares, and stamps them onto each new NetServiceCommand. All settings are fixed at
 * construction except the authorization string, which can be replaced at any time. createCommand
 * reads authorization at the moment a command is built, so a change reaches only commands created
 * afterwards. NetService exposes createCommand through its public create method.
 */
package client.net2.service;

import client.net2.DataConverter;
import client.net2.NetTransport;
import client.net2.listener.mode.EventMode;

import java.net.URI;

/**
 * Базовый класс для {@link NetService}.
 */
public abstract class AbstractNetService {
    private final URI uri;
    private final NetTransport transport;
    private final DataConverter converter;
    private final boolean defaultZip;
    private final long defaultTimeout;
    private final EventMode defaultEventMode;
    private final boolean defaultFireStartFinish;
    private final boolean defaultFireState;
    /**
     * volatile so that a value set on one thread is seen by createCommand on another thread
     * without locking.
     */
    private volatile String authorization;

    // defaultTimeout < 0 - неверно
    public AbstractNetService(
            // ОБЯЗАТЕЛЬНЫЕ ПАРАМЕТРЫ
            URI uri,
            NetTransport transport,
            DataConverter converter,
            // ОПЦИОНАЛЬНЫЕ ПАРАМЕТРЫ
            boolean defaultZip,
            long defaultTimeout,
            EventMode defaultEventMode,
            boolean defaultFireStartFinish,
            boolean defaultFireState,
            String authorization
    ) {
        // Rejecting negatives here means the timeout(defaultTimeout) call in createCommand, which
        // throws on negative input, cannot fail later; zero is accepted.
        if (defaultTimeout < 0)
            throw new IllegalArgumentException("defaultTimeout is negative");

        this.uri = uri;
        this.transport = transport;
        this.converter = converter;
        this.defaultZip = defaultZip;
        this.defaultTimeout = defaultTimeout;
        this.defaultEventMode = defaultEventMode;
        this.defaultFireStartFinish = defaultFireStartFinish;
        this.defaultFireState = defaultFireState;
        this.authorization = authorization;
    }

    public URI getUri() {
        return uri;
    }

    public NetTransport getTransport() {
        return transport;
    }

    public DataConverter getConverter() {
        return converter;
    }

    public boolean isDefaultZip() {
        return defaultZip;
    }

    public long getDefaultTimeout() {
        return defaultTimeout;
    }

    public EventMode getDefaultEventMode() {
        return defaultEventMode;
    }

    public boolean getDefaultFireStartFinish() {
        return defaultFireStartFinish;
    }

    public boolean getDefaultFireState() {
        return defaultFireState;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    /**
     * Each call builds a fresh command whose zip, timeout, event mode and fire flags start from
     * the service defaults. The caller can still override them on the returned object: with
     * defaultTimeout 5000, createCommand(...).timeout(100) sends with 100. The authorization value
     * is copied into the command's final field, so a later setAuthorization does not touch
     * commands already created.
     */
    protected <Req, Res> NetServiceCommand<Req, Res> createCommand(
            String command,
            Req request,
            Class<Res> responseClass
    ) {
        return new NetServiceCommand<>(
                uri,
                transport,
                converter,
                command,
                request,
                responseClass,
                authorization
        ).zip(defaultZip).timeout(defaultTimeout)
                .eventMode(defaultEventMode)
                .fireStartFinish(defaultFireStartFinish)
                .fireState(defaultFireState)
                ;
    }
}
