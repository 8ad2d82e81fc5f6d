package com.norsarix.adapters.recyclerviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Фабрика для создания {@link RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)}
 *
 * @param <VH> - ViewHolder для отображения строки
 */
public interface IViewHolderFactory<VH extends RecyclerView.ViewHolder> {

    /**
     * Создание ViewHolder
     *
     * @param view - view строки
     * @return - ViewHolder
     */
    VH create(final View view);
}
