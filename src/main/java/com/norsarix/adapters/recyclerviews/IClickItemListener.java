package com.norsarix.adapters.recyclerviews;

/**
 * Обработчик нажатия на объект
 */
public interface IClickItemListener<O> {
    /**
     * Событие по нажатию на строку
     *
     * @param object - элемент по которому кликнули
     */
    void onClickItem(O object);
}
