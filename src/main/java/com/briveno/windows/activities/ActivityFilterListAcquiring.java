/*
 * Lists acquirings and stores the chosen one in the shared filter. Which list is offered depends
 * on the logged-in user and the selected agent.
 */
package com.briveno.windows.activities;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewFilterListAcquiring;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import java.util.List;

import server.protocol2.UserType;
import server.protocol2.common.AcquiringObj;
import server.protocol2.common.LoginUser;

public final class ActivityFilterListAcquiring extends AActivityFilterList<AcquiringObj> {

	@Override
	protected AAdapterRecyclerViewFilterList<AcquiringObj> createAdapter(
			AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, AcquiringObj> builder) {
		return new AdapterRecyclerViewFilterListAcquiring(builder.setObjectClass(AcquiringObj.class));
	}

	@Override
	public List<AcquiringObj> getObjectList() {
		StaticData staticData = StaticData.getInstance();
		Filter filter = staticData.getFilter();
		LoginUser loginUser = staticData.getExistingLoginUser();
		// An agent user who has selected an agent other than their own authority id gets only the
		// agent acquiring list; otherwise the full list is offered. This matches how
		// ActivityFilterListAgent picks the acquiring when the agent changes.
		return loginUser.getUserType() == UserType.AGENT && loginUser.getAuthorityId() != filter.getAgent().getId() ?
				staticData.getAgentAcquiringList() : staticData.getAcquiringList();
	}

	@Override
	public void setSelected(AcquiringObj acquiring) {
		StaticData.getInstance().getFilter().setAcquiring(acquiring);
	}
}
