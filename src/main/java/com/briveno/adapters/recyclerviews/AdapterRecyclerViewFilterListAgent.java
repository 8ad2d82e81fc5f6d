/*
 * Lists agents as filter choices. Names come from Filter.getName, and every non-zero id adds a
 * "[id] " prefix. The radio is on for the agent equal to the one the shared StaticData filter
 * holds.
 */
package com.briveno.adapters.recyclerviews;

import androidx.annotation.NonNull;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import server.protocol2.reporter.RAgent;

public final class AdapterRecyclerViewFilterListAgent extends AAdapterRecyclerViewFilterList<RAgent> {

	public AdapterRecyclerViewFilterListAgent(@NonNull final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, RAgent> aBuilder) {
		super(aBuilder);
	}

	@NonNull
	@Override
	protected String getName(@NonNull final RAgent agent) {
		// Only id 0 is shown bare. For example, agent 5 named "Box office" shows "[5] Box office".
		return (0 == agent.getId()) ? Filter.getName(agent, getContext())
				: "[" + agent.getId() + "] " + Filter.getName(agent, getContext());
	}

	@Override
	protected boolean isSelected(@NonNull final RAgent agent) {
		// equals is called on the filter's stored agent, so that value must be non-null whenever
		// rows bind.
		return StaticData.getInstance().getFilter().getAgent().equals(agent);
	}
}
