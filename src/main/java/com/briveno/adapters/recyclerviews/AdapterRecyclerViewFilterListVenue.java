/*
 * Lists venues as filter choices. Names come from Filter.getName with a bracketed id prefix for
 * non-zero ids. A venue is marked when it equals the venue held by the shared StaticData filter.
 */
package com.briveno.adapters.recyclerviews;

import androidx.annotation.NonNull;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import server.protocol2.reporter.RVenue;

public final class AdapterRecyclerViewFilterListVenue extends AAdapterRecyclerViewFilterList<RVenue> {

	public AdapterRecyclerViewFilterListVenue(@NonNull final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder,RVenue> aBuilder) {
		super(aBuilder);
	}

	@NonNull
	@Override
	protected String getName(@NonNull final RVenue venue) {
		// Id 0 shows only the name. For example, venue 14 reads "[14] name", and its id becomes
		// searchable text.
		return (0 == venue.getId()) ? Filter.getName(venue, getContext())
				: "[" + venue.getId() + "] " + Filter.getName(venue, getContext());
	}

	@Override
	protected boolean isSelected(@NonNull final RVenue venue) {
		return StaticData.getInstance().getFilter().getVenue().equals(venue);
	}
}
