/*
 * Lists organizers as filter choices. Names come from Filter.getName and get the bracketed id for
 * every non-zero id. The row whose organizer equals the one held by the shared StaticData filter
 * is shown as selected.
 */
package com.briveno.adapters.recyclerviews;

import androidx.annotation.NonNull;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import server.protocol2.reporter.ROrganizer;

public final class AdapterRecyclerViewFilterListOrganizer extends AAdapterRecyclerViewFilterList<ROrganizer> {

	public AdapterRecyclerViewFilterListOrganizer(@NonNull final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, ROrganizer> aBuilder) {
		super(aBuilder);
	}

	@NonNull
	@Override
	protected String getName(@NonNull final ROrganizer organizer) {
		// Only id 0 is left without "[id] ". For example, organizer 21 named "Hall" reads "[21]
		// Hall", and a search for "21" matches it.
		return (0 == organizer.getId()) ? Filter.getName(organizer, getContext())
				: "[" + organizer.getId() + "] " + Filter.getName(organizer, getContext());
	}

	@Override
	protected boolean isSelected(@NonNull final ROrganizer organizer) {
		return StaticData.getInstance().getFilter().getOrganizer().equals(organizer);
	}
}
