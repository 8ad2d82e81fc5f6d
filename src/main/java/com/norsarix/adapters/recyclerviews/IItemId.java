package com.norsarix.adapters.recyclerviews;

/**
 * Интерфейс имеющий идентификатор
 */
public interface IItemId {
    /**
     * Получение идентификатора объекта
     *
     * @return - идентификатор
     */
    long getItemId();
}
