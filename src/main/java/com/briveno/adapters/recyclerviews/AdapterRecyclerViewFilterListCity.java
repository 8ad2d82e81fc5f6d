/*
 * Lists cities as filter choices. Names come straight from Filter.getName, and a city is marked
 * when it equals the city held by the shared StaticData filter.
 */
package com.briveno.adapters.recyclerviews;

import androidx.annotation.NonNull;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import server.protocol2.reporter.RCity;

public final class AdapterRecyclerViewFilterListCity extends AAdapterRecyclerViewFilterList<RCity> {

	public AdapterRecyclerViewFilterListCity(@NonNull final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, RCity> aBuilder) {
		super(aBuilder);
	}

	@NonNull
	@Override
	protected String getName(@NonNull final RCity city) {
		// Cities get no id prefix, so the search in isEquals matches the plain name only.
		return Filter.getName(city, getContext());
	}

	@Override
	protected boolean isSelected(@NonNull final RCity city) {
		// equals is called on the stored city, so the filter must hold a non-null city when rows
		// bind.
		return StaticData.getInstance().getFilter().getCity().equals(city);
	}
}
