/*
 * Lists GSystem objects as filter choices. Names come from Filter.getName and get a bracketed id
 * prefix only when the id is positive. A row is selected when its object equals the GSystem held
 * by the shared StaticData filter.
 */
package com.briveno.adapters.recyclerviews;

import androidx.annotation.NonNull;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import server.protocol2.common.GSystemObj;

public final class AdapterRecyclerViewFilterListGSystem extends AAdapterRecyclerViewFilterList<GSystemObj> {

	public AdapterRecyclerViewFilterListGSystem(@NonNull final AAdapterRecyclerView.Builder<ViewHolder, GSystemObj> aBuilder) {
		super(aBuilder);
	}

	@NonNull
	@Override
	protected String getName(@NonNull final GSystemObj gSystemObj) {
		// Ids of zero or below show the bare name. For example, id 4 shows "[4] name". The prefix
		// is part of the text that isEquals searches.
		return (gSystemObj.getId() <= 0) ? Filter.getName(gSystemObj, getContext())
				: "[" + gSystemObj.getId() + "] " + Filter.getName(gSystemObj, getContext());
	}

	@Override
	protected boolean isSelected(@NonNull final GSystemObj gSystemObj) {
		return StaticData.getInstance().getFilter().getGSystem().equals(gSystemObj);
	}
}
