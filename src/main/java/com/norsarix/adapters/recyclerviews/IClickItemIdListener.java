package com.norsarix.adapters.recyclerviews;

/**
 * Обработчик нажатия на объект
 */
public interface IClickItemIdListener {
    /**
     * Событие по нажатию на строку
     *
     * @param itemId - элемент по которому кликнули
     */
    void onClickItemId(long itemId);
}
