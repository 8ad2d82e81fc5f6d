package client.net2.service;

/**
 * Интерфейс, через который осуществляется работа с сервером для
 *   отправки команд.
 */
public interface INetService {

    /**
     * Создаёт команду отправки.
     * <p>Подготовленная команда может отправляться на выполнения
     *   несколько раз с помощью вызовов {@link NetServiceCommand#send}.
     */
    <Req, Res> NetServiceCommand<Req, Res> create(
            String command,
            Req request,
            Class<Res> responseClass
    );
}
