package client.net2.service;

/**
 * Интерфейс, через который осуществляется работа с сервером для
 *   отправки команд. Использует фиксированные классы запроса/ответа.
 * <p>Методы, с помощью которых задаются дополнительные свойства команд,
 *   все записаны в классе {@link NetServiceCommand}.
 * @param <Req> Класс запроса.
 * @param <Res> Класс ответа.
 */
public interface ITypedNetService<Req, Res> {
    /**
     * Создаёт команду отправки.
     * <p>Подготовленная команда может отправляться на выполнения
     *   несколько раз с помощью вызовов {@link NetServiceCommand#send}.
     */
    NetServiceCommand<Req, Res> create(
            String command,
            Req request
    );
}
