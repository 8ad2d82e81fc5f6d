/*
 * Shows a selectable list of filter values. Each row has a display name and a radio image that is
 * on only for the value the current filter holds. Subclasses supply just getName and isSelected.
 * Binding, text search matching and the row layout are final here, so every filter list looks and
 * searches the same way. The constructor installs the ViewHolder factory on the builder for all of
 * them.
 */
package com.briveno.adapters.recyclerviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.norsarix.adapters.recyclerviews.AAdapterRecyclerViewFilter;
import com.briveno.R;

import java.io.Serializable;

public abstract class AAdapterRecyclerViewFilterList<T extends Serializable> extends AAdapterRecyclerViewFilter<AAdapterRecyclerViewFilterList.ViewHolder, T> {

	protected AAdapterRecyclerViewFilterList(@NonNull final AAdapterRecyclerView.Builder<ViewHolder, T> aBuilder) {
		// The factory is set on the builder before the superclass gets it, so subclasses only pass
		// their builder through and never choose a holder type.
		super(aBuilder.setViewHolderFactory(ViewHolder::new));
	}

	@Override
	public final void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
		final T t = get(i);
		holder.name.setText(getName(t));
		// isSelected runs on every bind, so a change to the selected filter value shows only once
		// the rows are bound again.
		if (isSelected(t)) {
			holder.selected.setImageResource(R.drawable.radio_on);
		} else {
			holder.selected.setImageResource(R.drawable.radio_off);
		}
	}

	@Override
	protected final boolean isEquals(@NonNull final T t, @NonNull final String s) {
		// Only the item name is trimmed and lowercased, not the query s. For example, name "
		// Moscow " becomes "moscow", which matches s = "mos" but not "Mos".
		final String name = getName(t).trim().toLowerCase();
		return (name.startsWith(s) || name.contains(s));
	}

	@Override
	protected final int getLayoutId(final int i) {
		// Every position uses the same row layout, so the index i is ignored.
		return R.layout.item_recyclerview_filter;
	}

	@NonNull
	protected abstract String getName(@NonNull final T t);

	protected abstract boolean isSelected(@NonNull final T t);

	public static final class ViewHolder extends RecyclerView.ViewHolder {

		private final TextView name;

		private final ImageView selected;

		private ViewHolder(@NonNull final View itemView) {
			super(itemView);
			this.name = itemView.findViewById(R.id.name);
			this.selected = itemView.findViewById(R.id.selected);
		}
	}
}
