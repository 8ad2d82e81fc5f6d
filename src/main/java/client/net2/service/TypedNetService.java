/*
 * Describes one typed endpoint. URI, transport, converter and default options go to
 * AbstractNetService, and this class adds the request and response classes and the default
 * processors. create builds a command through the inherited createCommand, giving it the response
 * class and attaching the default processors. Instances come only from Builder. A builder either
 * starts from the five required values with fixed defaults or, through newBuilder, from a copy of
 * every setting of an existing service, so a variant can be derived without changing the original.
 */
package client.net2.service;

import client.net2.DataConverter;
import client.net2.NetTransport;
import client.net2.listener.mode.EventMode;
import client.net2.processor.NetRequestProcessor;
import client.net2.processor.NetResponseProcessor;

import java.net.URI;

public class TypedNetService<Req, Res>
extends AbstractNetService
implements ITypedNetService<Req, Res> {

    /**
     * Only stored and returned by getRequestClass; create passes just the response class to
     * createCommand.
     */
    private final Class<Req> requestClass;
    private final Class<Res> responseClass;

    /**
     * Null when the builder never set it; it is handed to every command as it is.
     */
    private final NetRequestProcessor<Req, Res> defaultRequestProcessor;
    private final NetResponseProcessor<Req, Res> defaultResponseProcessor;

    /**
     * Private, so Builder.build is the only way in. Keep the argument order in step with build's
     * call: the adjacent boolean flags defaultFireStartFinish and defaultFireState could be
     * swapped without a compile error.
     */
    private TypedNetService(
            URI uri,
            NetTransport transport,
            DataConverter converter,
            Class<Req> requestClass,
            Class<Res> responseClass,
            NetRequestProcessor<Req, Res> defaultRequestProcessor,
            NetResponseProcessor<Req, Res> defaultResponseProcessor,
            boolean defaultZip,
            long defaultTimeout,
            EventMode defaultEventMode,
            boolean defaultFireStartFinish,
            boolean defaultFireState,
            String authorization) {
        super(
                uri,
                transport,
                converter,
                defaultZip,
                defaultTimeout,
                defaultEventMode,
                defaultFireStartFinish,
                defaultFireState,
                authorization);
        this.requestClass = requestClass;
        this.responseClass = responseClass;
        this.defaultRequestProcessor = defaultRequestProcessor;
        this.defaultResponseProcessor = defaultResponseProcessor;
    }

    public Class<Req> getRequestClass() {
        return requestClass;
    }

    public Class<Res> getResponseClass() {
        return responseClass;
    }

    public NetRequestProcessor<Req, Res> getDefaultRequestProcessor() {
        return defaultRequestProcessor;
    }

    public NetResponseProcessor<Req, Res> getDefaultResponseProcessor() {
        return defaultResponseProcessor;
    }

    @Override
    public NetServiceCommand<Req, Res> create(String command, Req request) {
        // TypedNetPool.create calls this method and then adds its own processor functions on top
        // of the defaults set here.
        return createCommand(command, request, responseClass)
                .requestProcessor(defaultRequestProcessor)
                .responseProcessor(defaultResponseProcessor);
    }

    /**
     * Returns a builder preloaded with all of this service's settings; building from it yields a
     * new service and leaves this one unchanged.
     */
    public Builder<Req, Res> newBuilder() {
        return new Builder<>(this);
    }

    /**
     * Fields start at the defaults a fresh service gets: no zip, timeout 0, STANDARD event mode,
     * both fire flags true, and null processors and authorization.
     */
    public static class Builder<Req, Res> {
        private URI uri;
        /**
         * Final, like the converter and both classes, so a builder can change the URI and the
         * options but never the transport, converter or types.
         */
        private final NetTransport transport;
        private final DataConverter converter;

        private final Class<Req> requestClass;
        private final Class<Res> responseClass;

        private NetRequestProcessor<Req, Res> defaultRequestProcessor;
        private NetResponseProcessor<Req, Res> defaultResponseProcessor;

        private boolean defaultZip = false;
        private long defaultTimeout = 0L;
        private EventMode defaultEventMode = EventMode.STANDARD;
        private boolean defaultFireStartFinish = true;
        private boolean defaultFireState = true;
        private String authorization;

        private Builder(TypedNetService<Req, Res> netService) {
            this.uri = netService.getUri();
            this.transport = netService.getTransport();
            this.converter = netService.getConverter();
            this.requestClass = netService.getRequestClass();
            // Reads the field directly, while every other value comes through a getter; both give
            // the same class.
            this.responseClass = netService.responseClass;
            this.defaultZip = netService.isDefaultZip();
            this.defaultTimeout = netService.getDefaultTimeout();
            this.defaultRequestProcessor = netService.getDefaultRequestProcessor();
            this.defaultResponseProcessor = netService.getDefaultResponseProcessor();
            this.defaultEventMode = netService.getDefaultEventMode();
            this.defaultFireStartFinish = netService.getDefaultFireStartFinish();
            this.defaultFireState = netService.getDefaultFireState();
            this.authorization = netService.getAuthorization();
        }

        public Builder(URI uri, NetTransport transport, DataConverter converter,
                       Class<Req> requestClass, Class<Res> responseClass) {
            this.uri = uri;
            this.transport = transport;
            this.converter = converter;
            this.requestClass = requestClass;
            this.responseClass = responseClass;
        }

        /**
         * URI.create throws IllegalArgumentException for a string that is not a valid URI, before
         * any builder state is set.
         */
        public Builder(String uri, NetTransport transport, DataConverter converter,
                       Class<Req> requestClass, Class<Res> responseClass) {
            this(URI.create(uri), transport, converter, requestClass, responseClass);
        }

        public Builder<Req, Res> withUri(URI uri) {
            this.uri = uri;
            return this;
        }

        public Builder<Req, Res> withDefaultZip(boolean defaultZip) {
            this.defaultZip = defaultZip;
            return this;
        }

        /**
         * The only setter that checks its value: -1 throws, while 0 is accepted and is also the
         * default.
         */
        public Builder<Req, Res> withDefaultTimeout(long defaultTimeout) {
            if(defaultTimeout < 0) {
                throw new IllegalArgumentException("defaultTimeout is negative");
            }
            this.defaultTimeout = defaultTimeout;
            return this;
        }

        public Builder<Req, Res> withDefaultRequestProcessor(NetRequestProcessor<Req, Res> defaultRequestProcessor) {
            this.defaultRequestProcessor = defaultRequestProcessor;
            return this;
        }

        public Builder<Req, Res> withDefaultResponseProcessor(NetResponseProcessor<Req, Res> defaultResponseProcessor) {
            this.defaultResponseProcessor = defaultResponseProcessor;
            return this;
        }

        public Builder<Req, Res> withDefaultEventMode(EventMode defaultEventMode) {
            this.defaultEventMode = defaultEventMode;
            return this;
        }

        public Builder<Req, Res> withDefaultFireStartFinish(boolean defaultFireStartFinish) {
            this.defaultFireStartFinish = defaultFireStartFinish;
            return this;
        }

        public Builder<Req, Res> withDefaultFireState(boolean defaultFireState) {
            this.defaultFireState = defaultFireState;
            return this;
        }

        public Builder<Req, Res> withAuthorization(String authorization) {
            this.authorization = authorization;
            return this;
        }

        /**
         * Each call creates a new service from the current values, so one builder can produce
         * several services, for example by changing only withUri between calls.
         */
        public TypedNetService<Req, Res> build() {
            return new TypedNetService<>(
                    this.uri,
                    this.transport,
                    this.converter,
                    this.requestClass,
                    this.responseClass,
                    this.defaultRequestProcessor,
                    this.defaultResponseProcessor,
                    this.defaultZip,
                    this.defaultTimeout,
                    this.defaultEventMode,
                    this.defaultFireStartFinish,
                    this.defaultFireState,
                    this.authorization
            );
        }
    }

}
