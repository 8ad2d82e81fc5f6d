package com.norsarix.adapters.recyclerviews;

/**
 * Обработчик пагинации
 */
public interface IPaginationListener {
    /**
     * Порог точки пагинации
     *
     * @return - порог
     */
    int getPaginationThreshold();

    /**
     * Событие - скачать следующую страницу
     *
     * @param offset - сдвиг
     */
    void downloadNextPage(int offset);
}
