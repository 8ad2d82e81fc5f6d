/*
 * Concrete service whose create method hands out commands preset with this service's endpoint,
 * transport, converter and defaults. Instances are built only through the nested Builder. A
 * builder is made either from scratch, with the required uri, transport and converter, or by
 * newBuilder, which copies an existing service so that a variant can differ in a few settings. A
 * built service's settings are fixed except authorization, which AbstractNetService lets callers
 * change later.
 */
package client.net2.service;

import client.net2.DataConverter;
import client.net2.NetTransport;
import client.net2.listener.mode.EventMode;

import java.net.URI;

/**
 * Класс, реализующий отправку команд к определённой конечной точке сервера
 *   с заданными транспортом и конвертером данных.
 * <p>Пример создания класса-сервиса:
 * <br>{@code NetService service = new NetService.Builder(uri, transport, converter).withAuthorization(authorization).build();}
 */
public class NetService extends AbstractNetService implements INetService {
    /**
     * Private so that Builder is the only way to construct a service; the negative-timeout check
     * still runs in the superclass constructor.
     */
    private NetService(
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
        super(
                uri,
                transport,
                converter,
                defaultZip,
                defaultTimeout,
                defaultEventMode,
                defaultFireStartFinish,
                defaultFireState,
                authorization
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <Req, Res> NetServiceCommand<Req, Res> create(
            String command,
            Req request,
            Class<Res> responseClass
    ) {
        // Each call yields a new, independent command; the service keeps nothing about it.
        return createCommand(command, request, responseClass);
    }

    //==========BUILDER==========

    /**
     * @return строитель, заполненный настройками данного сервиса.
     */
    public Builder newBuilder() {
        // The copy takes the authorization current at this moment; later setAuthorization calls on
        // this service do not reach the builder.
        return new Builder(this);
    }

    /**
     * The field initializers are the defaults for a builder made from scratch: no zip, timeout 0,
     * STANDARD event mode, both fire flags on, and null authorization.
     */
    public static class Builder {
        private boolean defaultZip = false;
        private long defaultTimeout = 0;
        private EventMode defaultEventMode = EventMode.STANDARD;
        private boolean defaultFireStartFinish = true;
        private boolean defaultFireState = true;

        private URI uri;
        /**
         * transport and converter are final, so a builder from newBuilder keeps the original
         * service's pair; only uri and the optional settings can be changed.
         */
        private final NetTransport transport;
        private final DataConverter converter;
        private String authorization;

        private Builder(NetService service) {
            this.uri = service.getUri();
            this.transport = service.getTransport();
            this.converter = service.getConverter();
            this.defaultZip = service.isDefaultZip();
            this.defaultTimeout = service.getDefaultTimeout();
            this.defaultEventMode = service.getDefaultEventMode();
            this.defaultFireStartFinish = service.getDefaultFireStartFinish();
            this.defaultFireState = service.getDefaultFireState();
            this.authorization = service.getAuthorization();
        }

        public Builder(URI uri, NetTransport transport, DataConverter converter) {
            this.uri = uri;
            this.transport = transport;
            this.converter = converter;
        }

        /**
         * URI.create throws IllegalArgumentException for a string that is not valid URI syntax.
         */
        public Builder(String uri, NetTransport transport, DataConverter converter) {
            this(
                    URI.create(uri),
                    transport,
                    converter
            );
        }

        public Builder withUri(URI uri) {
            this.uri = uri;
            return this;
        }

        public Builder withDefaultZip(boolean defaultZip) {
            this.defaultZip = defaultZip;
            return this;
        }

        public Builder withDefaultTimeout(long defaultTimeout) {
            // Checking here reports a negative timeout at the setter call rather than later, at
            // build.
            if (defaultTimeout < 0)
                throw new IllegalArgumentException("defaultTimeout is negative");
            this.defaultTimeout = defaultTimeout;
            return this;
        }

        public Builder withDefaultEventMode(EventMode defaultEventMode) {
            this.defaultEventMode = defaultEventMode;
            return this;
        }

        public Builder withDefaultFireStartFinish(boolean defaultFireStartFinish) {
            this.defaultFireStartFinish = defaultFireStartFinish;
            return this;
        }

        public Builder withDefaultFireState(boolean defaultFireState) {
            this.defaultFireState = defaultFireState;
            return this;
        }

        public Builder withAuthorization(String authorization) {
            this.authorization = authorization;
            return this;
        }

        /**
         * Each call builds a new service from the builder's current values. One builder can
         * therefore produce several services, and changes made to it after build do not affect
         * services already built.
         */
        public NetService build() {
            return new NetService(
                    uri,
                    transport,
                    converter,
                    defaultZip,
                    defaultTimeout,
                    defaultEventMode,
                    defaultFireStartFinish,
                    defaultFireState,
                    authorization
            );
        }
    }
}
