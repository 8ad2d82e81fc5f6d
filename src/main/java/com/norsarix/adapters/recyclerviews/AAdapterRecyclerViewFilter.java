/*
 * Keeps an optional filtered list that shadows the base adapter's list: while it is null, count
 * and item lookups fall through to the base list. getFilter hands out one Filter whose
 * performFiltering tests every base item with isEquals against the lowercased constraint, and
 * whose publishResults stores the matches and redraws. An empty constraint yields a null list,
 * which restores the full list.
 */
package com.norsarix.adapters.recyclerviews;

import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер, поддерживающий фильтрацию объектов списка
 *
 * @param <VH> - ViewHolder для отображения строки
 * @param <O> класс описывающий данные для строки
 */
public abstract class AAdapterRecyclerViewFilter<VH extends RecyclerView.ViewHolder, O>
        extends AAdapterRecyclerView<VH, O> implements Filterable {

    /**
     * Список объектов для отображения
     */
    private List<O> objectList;

    /**
     * Конструктор
     *
     * @param builder instance of {@link AAdapterRecyclerView.Builder}
     */
    protected AAdapterRecyclerViewFilter(final AAdapterRecyclerView.Builder<VH, O> builder) {
        super(builder);
    }

    @Override
    public final int getItemCount() {
        // A null list means no filter is active; after filtering ten items down to three, this
        // returns 3.
        return objectList == null ? super.getItemCount() : objectList.size();
    }

    @Override
    public final O get(final int position) {
        // Base click handling and getItemId call get, so while a filter is active, positions index
        // into the filtered list.
        return objectList == null ? super.get(position) : objectList.get(position);
    }

    @Override
    public final Filter getFilter() {
        return filter;
    }

    /**
     * lowerText is already lowercased; return true to keep o in the filtered list.
     */
    protected abstract boolean isEquals(O o, String lowerText);

    private final Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            final FilterResults results = new FilterResults();

            List<O> list = null;
            // A null or empty constraint leaves list null, which clears the filter.
            if (!TextUtils.isEmpty(constraint)) {
                final String lowerText = constraint.toString().toLowerCase();

                list = new ArrayList<>();
                for (final O o : getUnmodifiableList()) {
                    if (isEquals(o, lowerText)) {
                        list.add(o);
                    }
                }
            }

            results.values = list;
            // A count of -1 marks the "no filter" result.
            results.count = list == null ? -1 : list.size();

            return results;
        }

        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            // Android's Filter calls publishResults on the UI thread, so the list is swapped and
            // the view refreshed there.
            objectList = (List<O>) results.values;
            notifyDataSetChanged();
        }
    };
}
