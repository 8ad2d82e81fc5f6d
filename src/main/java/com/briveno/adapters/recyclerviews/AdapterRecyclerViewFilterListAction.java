/*
 * Lists actions as filter choices. Each name comes from Filter.getName and is prefixed with the
 * bracketed id unless the id is zero. The radio is on when the action equals the one the shared
 * StaticData filter holds.
 */
package com.briveno.adapters.recyclerviews;

import androidx.annotation.NonNull;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import server.protocol2.reporter.RAction;

public final class AdapterRecyclerViewFilterListAction extends AAdapterRecyclerViewFilterList<RAction> {

	public AdapterRecyclerViewFilterListAction(@NonNull final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, RAction> aBuilder) {
		super(aBuilder);
	}

	@NonNull
	@Override
	protected String getName(@NonNull final RAction action) {
		// Only an id of exactly zero skips the prefix, so a negative id is still shown. For
		// example, id 12 gives "[12] name" and id -1 gives "[-1] name".
		return (0 == action.getId()) ? Filter.getName(action, getContext())
				: "[" + action.getId() + "] " + Filter.getName(action, getContext());
	}

	@Override
	protected boolean isSelected(@NonNull final RAction action) {
		return StaticData.getInstance().getFilter().getAction().equals(action);
	}
}
