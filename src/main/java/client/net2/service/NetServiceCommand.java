package client.net2.service;

import client.net2.DataConverter;
import client.net2.LatchNetFuture;
import client.net2.NetCommand;
import client.net2.NetTransport;
import client.net2.listener.CustomNetListener;
import client.net2.listener.LatchNetListener;
import client.net2.listener.NetAdapter;
import client.net2.listener.NetListener;
import client.net2.listener.mode.EventMode;
import client.net2.listener.mode.ModeNetListener;
import client.net2.processor.NetRequestProcessor;
import client.net2.processor.NetResponseProcessor;

import java.net.URI;

/**
 * Класс для создания (через который создаётся) команды отправки.
 * <p>После создания можно добавить дополнительные настройки,
 *   которые будут работать только для данной команды.
 */
public class NetServiceCommand<Req, Res> {
    /**
     * Options stay mutable and are read on every send, so a change between two sends applies only
     * to the later one.
     */
    protected NetRequestProcessor<Req, Res> requestProcessor;
    protected NetResponseProcessor<Req, Res> responseProcessor;
    protected Object tag;
    protected long timeout;
    protected boolean zip;
    /**
     * These field defaults match the builder's, for a command configured without a service.
     */
    protected EventMode eventMode = EventMode.STANDARD;
    protected boolean fireStartFinish = true;
    protected boolean fireState = true;
    /**
     * The wrappers default to identity, so a command created outside a pool sends exactly what it
     * was configured with.
     */
    private NetListenerFunction<Req, Res> listenerFunction = NetListenerFunction.getDummy();
    private NetRequestProcessorFunction<Req, Res> requestProcessorFunction = NetRequestProcessorFunction.getDummy();
    private NetResponseProcessorFunction<Req, Res> responseProcessorFunction = NetResponseProcessorFunction.getDummy();

    /**
     * The command's identity is fixed at creation. Only the options above can change.
     */
    protected final URI uri;
    protected final NetTransport transport;
    protected final DataConverter converter;
    protected final String command;
    protected final Req request;
    protected final Class<Res> responseClass;
    protected final String authorization;

    /**
     * Protected. A service creates it, then applies its defaults through the fluent setters.
     */
    protected NetServiceCommand(
            URI uri,
            NetTransport transport,
            DataConverter converter,
            String command,
            Req request,
            Class<Res> responseClass,
            String authorization
    ) {
        this.uri = uri;
        this.transport = transport;
        this.converter = converter;
        this.command = command;
        this.request = request;
        this.responseClass = responseClass;
        this.authorization = authorization;
    }

    /**
     * Устанавливает дополнительный тег для команды.
     * <p>Если данному методу вызвать несколько раз,
     *   то каждый последующий его вызов перезатрёт предыдущее значение.
     */
    public NetServiceCommand<Req, Res> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Устанавливает сжатие передаваемых данных в значение {@code zip}.
     * <p>Если данному методу вызвать несколько раз,
     *   то каждый последующий его вызов перезатрёт предыдущее значение.
     */
    public NetServiceCommand<Req, Res> zip(boolean zip) {
        this.zip = zip;
        return this;
    }

    /**
     * Взводит таймаут.
     * <p>Отрицательное значение недопустимо.
     * <p>Если данному методу вызвать несколько раз,
     *   то каждый последующий его вызов перезатрёт предыдущее значение.
     */
    public NetServiceCommand<Req, Res> timeout(long timeout) {
        // Rejected before assignment, so a failed call leaves the previous timeout in place.
        if (timeout < 0)
            throw new IllegalArgumentException("timeout is negative");
        this.timeout = timeout;
        return this;
    }

    /**
     * Устанавливает процессор запросов для команды.
     * <p>Если данному методу вызвать несколько раз,
     *   то каждый последующий его вызов перезатрёт предыдущее значение.
     */
    public NetServiceCommand<Req, Res> requestProcessor(NetRequestProcessor<Req, Res> requestProcessor) {
        this.requestProcessor = requestProcessor;
        return this;
    }

    /**
     * Устанавливает процессор ответов для команды.
     * <p>Если данному методу вызвать несколько раз,
     *   то каждый последующий его вызов перезатрёт предыдущее значение.
     */
    public NetServiceCommand<Req, Res> responseProcessor(NetResponseProcessor<Req, Res> responseProcessor) {
        this.responseProcessor = responseProcessor;
        return this;
    }

    /**
     * Устанавливает режим обработки событий для команды.
     * <p>Если данному методу вызвать несколько раз,
     *   то каждый последующий его вызов перезатрёт предыдущее значение.
     */
    public NetServiceCommand<Req, Res> eventMode(EventMode eventMode) {
        this.eventMode = eventMode;
        return this;
    }

    /**
     * Устанавливает автоматическую отправку событий STARTED/FINISHED.
     * <p>Если данному методу вызвать несколько раз,
     *   то каждый последующий его вызов перезатрёт предыдущее значение.
     */
    public NetServiceCommand<Req, Res> fireStartFinish(boolean fireStartFinish) {
        this.fireStartFinish = fireStartFinish;
        return this;
    }

    /**
     * Устанавливает автоматическую отправку всех событий State.
     * <p>Если данному методу вызвать несколько раз,
     *   то каждый последующий его вызов перезатрёт предыдущее значение.
     */
    public NetServiceCommand<Req, Res> fireState(boolean fireState) {
        this.fireState = fireState;
        return this;
    }

    // Пакетного уровня доступа, чтобы внутри NetPool
    //   можно было добавить листенер, явно не указывая
    //   его для каждой команды
    NetServiceCommand<Req, Res> listenerFunction(NetListenerFunction<Req, Res> listenerFunction) {
        // Replaces rather than adds. A new function drops the previous one, such as the wrapper
        // set by NetPool.create.
        this.listenerFunction = listenerFunction;
        return this;
    }

    // Пакетного уровня доступа: оборачивает процессор запросов
    //   при создании команды
    NetServiceCommand<Req, Res> requestProcessorFunction(NetRequestProcessorFunction<Req, Res> requestProcessorFunction) {
        // The wrapper is applied to the processor at every send, not when it is set.
        this.requestProcessorFunction = requestProcessorFunction;
        return this;
    }

    // Пакетного уровня доступа: оборачивает процессор ответов
    //   при создании команды
    NetServiceCommand<Req, Res> responseProcessorFunction(NetResponseProcessorFunction<Req, Res> responseProcessorFunction) {
        this.responseProcessorFunction = responseProcessorFunction;
        return this;
    }

    /**
     * Отправляет сформированную команду.
     *
     * @return будущий результат, связанный с отправленной командой.
     */
    public LatchNetFuture<Res> send() {
        // A new NetCommand is built on every send from the options current at that moment.
        NetCommand<Req, Res> command = createNetCommand(uri,
                this.command,
                request,
                responseClass,
                authorization,
                tag,
                zip,
                timeout,
                requestProcessor,
                responseProcessor
        );

        // Здесь происходит обёртка по цепочке для добавления функционала.
        // По порядку, снизу вверх: пустой обработчик событий NetAdapter,
        // далее по композиции: обработчик режима, обработчик управления событиями State,
        // обработчик дополнительных функций (NetListenerFunction/NetPoolListenerImpl).
        NetListener<Req, Res> listener = listenerFunction.apply(
                customizeListener(
                        new NetAdapter<Req, Res>(),
                        eventMode,
                        fireStartFinish,
                        fireState
                )
        );

        // The same latch listener is given to the transport and the future, so the future can wait
        // on events the transport delivers.
        LatchNetListener<Req, Res> latchListener = new LatchNetListener<>(listener);

        transport.send(command, converter, latchListener);

        return new LatchNetFuture<>(command, latchListener);
    }

    /**
     * Отправляет сформированную команду с указанием слушателя
     *   для данной команды.
     */
    public void send(NetListener<Req, Res> listener) {
        // Built the same way as in send(), so both overloads use identical options.
        NetCommand<Req, Res> command = createNetCommand(
                uri,
                this.command,
                request,
                responseClass,
                authorization,
                tag,
                zip,
                timeout,
                requestProcessor,
                responseProcessor
        );

        // Здесь происходит обёртка по цепочке для добавления функционала.
        // По порядку, снизу вверх: обработчик событий от пользователя,
        // обработчик режима, обработчик управления событиями State,
        // обработчик дополнительных функций (NetListenerFunction/NetPoolListenerImpl).
        NetListener<Req, Res> wrappedListener = listenerFunction.apply(
                customizeListener(
                        listener,
                        this.eventMode,
                        this.fireStartFinish,
                        this.fireState
                )
        );

        // No future here. Results reach the caller only through the given listener.
        transport.send(command, converter, wrappedListener);
    }

    // Может быть переопределён в наследниках
    protected NetCommand<Req, Res> createNetCommand(
            URI uri,
            String command,
            Req request,
            Class<Res> responseClass,
            String authorization,
            Object tag,
            boolean zip,
            long timeout,
            NetRequestProcessor<Req, Res> requestProcessor,
            NetResponseProcessor<Req, Res> responseProcessor
    ) {
        // Processor wrappers are applied at each send. A null processor is passed to the wrapper
        // as is, and the identity default keeps it null.
        return new NetCommand<>(uri,
                command,
                request,
                responseClass,
                authorization,
                tag
        ).withZip(zip)
         .withTimeout(timeout)
         .withRequestProcessor(requestProcessorFunction.apply(requestProcessor))
         .withResponseProcessor(responseProcessorFunction.apply(responseProcessor))
         ;
    }

    // Может быть переопределён в наследниках для более сложного listener
    protected NetListener<Req, Res> customizeListener(
            NetListener<Req, Res> listener,
            EventMode mode,
            boolean fireStartFinish,
            boolean fireState
    ) {
        // CustomNetListener wraps the mode listener, so the fire flags act on events before the
        // mode decides how to deliver them.
        return CustomNetListener.create(
                ModeNetListener.create(listener, mode),
                fireStartFinish,
                fireState
        );
    }
}
