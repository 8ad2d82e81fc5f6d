/*
 * Lists action events as filter choices. Names come from Filter.getName, prefixed with the
 * bracketed id for non-zero ids. The selected row is the one whose event equals the event stored
 * in the shared StaticData filter.
 */
package com.briveno.adapters.recyclerviews;

import androidx.annotation.NonNull;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import server.protocol2.reporter.RActionEvent;

public final class AdapterRecyclerViewFilterListActionEvent extends AAdapterRecyclerViewFilterList<RActionEvent> {

	public AdapterRecyclerViewFilterListActionEvent(@NonNull final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, RActionEvent> aBuilder) {
		super(aBuilder);
	}

	@NonNull
	@Override
	protected String getName(@NonNull final RActionEvent actionEvent) {
		// The zero id is the one case shown without "[id] ". Every other value, negative included,
		// gets the prefix.
		return (0 == actionEvent.getId()) ? Filter.getName(actionEvent, getContext())
				: "[" + actionEvent.getId() + "] " + Filter.getName(actionEvent, getContext());
	}

	@Override
	protected boolean isSelected(@NonNull final RActionEvent actionEvent) {
		// Selection depends on RActionEvent.equals, called on the filter's stored event with the
		// row's event as the argument.
		return StaticData.getInstance().getFilter().getActionEvent().equals(actionEvent);
	}
}
