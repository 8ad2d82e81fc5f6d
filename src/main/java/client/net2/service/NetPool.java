package client.net2.service;

import client.net2.listener.NetPoolListener;
import client.net2.listener.NetPoolStateListener;
import client.net2.listener.mode.EventMode;
import client.net2.listener.mode.ModeNetPoolListener;
import client.net2.listener.mode.ModeNetPoolStateListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Класс, реализующий отправку команд в "пуле".
 * "Пул" позволяет осуществить добавление обработчиков событий, которые
 *   вызываются для всех команд, создаваемых/выполняемых в рамках пула.
 * Команды создаются через {@link NetService}.
 * @see NetService
 */
public class NetPool implements INetService {
    /**
     * Counts this pool's commands between STARTED and FINISHED. All listeners created by this pool
     * share it, and duplicate does not copy it.
     */
    private final AtomicInteger activeCommands = new AtomicInteger();
    /**
     * Copy-on-write, so listeners can be added while events are being delivered. Each delivery
     * loop iterates over a snapshot.
     */
    private final List<NetPoolListener> poolListenerList = new CopyOnWriteArrayList<>();
    private final List<NetPoolStateListener> poolStateListenerList = new CopyOnWriteArrayList<>();
    private final NetService service;

    /**
     * Создаёт пул на основе существующего сервиса.
     */
    public NetPool(NetService service) {
        this.service = service;
    }

    /**
     * Создаёт дубликат пула.
     * <p>Слушатели пула копируются в дубликат; слушатели, добавленные
     *   к одному из пулов после создания дубликата, в другой не попадают.
     */
    public NetPool duplicate() {
        return duplicate(service);
    }

    /**
     * Создаёт дубликат пула на основе указанного сервиса.
     * <p>Слушатели пула копируются в дубликат; слушатели, добавленные
     *   к одному из пулов после создания дубликата, в другой не попадают.
     */
    public NetPool duplicate(NetService service) {
        NetPool pool = new NetPool(service);
        // Copies the already mode-wrapped listeners, so each keeps its event mode in the
        // duplicate.
        pool.poolListenerList.addAll(poolListenerList);
        pool.poolStateListenerList.addAll(poolStateListenerList);
        return pool;
    }

    public NetService getService() {
        return service;
    }

    public void addPoolListener(NetPoolListener listener) {
        addPoolListener(listener, EventMode.STANDARD);
    }

    /**
     * The listener is wrapped for the given mode before it is stored.
     */
    public void addPoolListener(NetPoolListener listener, EventMode mode) {
        poolListenerList.add(
                ModeNetPoolListener.create(listener, mode)
                     );
    }

    public void addPoolStateListener(NetPoolStateListener listener) {
        addPoolStateListener(listener, EventMode.STANDARD);
    }

    public void addPoolStateListener(NetPoolStateListener listener, EventMode mode) {
        poolStateListenerList.add(
                ModeNetPoolStateListener.create(listener, mode)
                     );
    }

    @Override
    public <Req, Res> NetServiceCommand<Req, Res> create(
                String command,
                Req request,
                Class<Res> responseClass
    ) {
        // Wraps each send's listener in a pool listener. listenerFunction replaces any earlier
        // function. Typed pool listeners are not used here, so an empty list is passed.
        return service.create(command, request, responseClass)
                .listenerFunction(listener ->
                        new NetPoolListenerImpl<>(
                                listener,
                                activeCommands,
                                poolListenerList,
                                Collections.emptyList(),
                                poolStateListenerList
                        )
                );
    }
}
