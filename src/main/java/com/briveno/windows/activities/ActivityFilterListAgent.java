/*
 * Lists agents and stores the chosen one in the shared filter, resetting the frontend and picking
 * an acquiring to match the new agent.
 */
package com.briveno.windows.activities;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewFilterListAgent;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import java.util.List;

import server.protocol2.common.AcquiringObj;
import server.protocol2.reporter.RAgent;

public final class ActivityFilterListAgent extends AActivityFilterList<RAgent> {

	@Override
	protected AAdapterRecyclerViewFilterList<RAgent> createAdapter(
			AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, RAgent> builder) {
		return new AdapterRecyclerViewFilterListAgent(builder.setObjectClass(RAgent.class));
	}

	@Override
	public List<RAgent> getObjectList() {
		return StaticData.getInstance().getAgentList();
	}

	@Override
	public void setSelected(RAgent agent) {
		StaticData staticData = StaticData.getInstance();
		Filter filter = staticData.getFilter();
		// Reselecting the current agent changes nothing, so the frontend and acquiring keep their
		// values.
		if (filter.getAgent().equals(agent))
			return;

		filter.setAgent(agent);
		filter.setFrontend(Filter.defFrontend);
		List<AcquiringObj> acquiringList = staticData.getAgentAcquiringList();
		// With no agent acquirings, the acquiring is left as it was.
		if (acquiringList.isEmpty())
			return;
		// Choosing the user's own authority resets the acquiring to its default. Any other agent
		// gets the first agent acquiring; for example, from [A, B] it takes A.
		if (agent.getId() == staticData.getExistingLoginUser().getAuthorityId())
			filter.setAcquiring(Filter.defAcquiring);
		else
			filter.setAcquiring(acquiringList.get(0));
	}
}
