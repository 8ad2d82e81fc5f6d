/*
 * Connects ItemTouchHelper gestures to an AAdapterRecyclerView: a long-press drag calls
 * adapter.move, and a swipe calls adapter.remove. The two flags set in the constructor decide both
 * whether each gesture is enabled and which directions getMovementFlags reports.
 */
package com.norsarix.adapters.recyclerviews;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Обработчик событий {@link RecyclerView} для сортировки.
 */
public final class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final boolean allowMove;
    private final boolean allowRemove;

    @SuppressWarnings("rawtypes")
    private final AAdapterRecyclerView adapter;

    public ItemTouchHelperCallback(
            @SuppressWarnings("rawtypes") final AAdapterRecyclerView adapter
    ) {
        // By default, both drag-to-move and swipe-to-remove are allowed.
        this(adapter, true, true);
    }

    public ItemTouchHelperCallback(
            @SuppressWarnings("rawtypes") final AAdapterRecyclerView adapter,
            final boolean allowMove,
            final boolean allowRemove) {

        this.adapter = adapter;
        this.allowMove = allowMove;
        this.allowRemove = allowRemove;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return allowMove;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return allowRemove;
    }

    @Override
    public int getMovementFlags(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder) {
        // Drag is only vertical and swipe covers both horizontal directions; a disabled flag
        // passes 0, giving no directions.
        return ItemTouchHelperCallback.this.makeMovementFlags(
                allowMove ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0,
                allowRemove ? ItemTouchHelper.START | ItemTouchHelper.END : 0
        );
    }

    @Override
    public boolean onMove(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder, @NonNull final RecyclerView.ViewHolder target) {
        // Returns move's result; a NO_POSITION (-1) holder makes move reject the negative index
        // and return false.
        return adapter.move(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, final int direction) {
        // remove ignores out-of-range positions, so swiping a holder at NO_POSITION changes
        // nothing.
        adapter.remove(viewHolder.getAdapterPosition());
    }
}
