/*
 * Lists report actions and saves the chosen one into the shared filter, resetting the action event
 * that went with the previous action.
 */
package com.briveno.windows.activities;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewFilterListAction;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import java.util.List;

import server.protocol2.reporter.RAction;

public final class ActivityFilterListAction extends AActivityFilterList<RAction> {

	@Override
	protected AAdapterRecyclerViewFilterList<RAction> createAdapter(
			AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, RAction> builder) {
		return new AdapterRecyclerViewFilterListAction(builder.setObjectClass(RAction.class));
	}

	@Override
	public List<RAction> getObjectList() {
		return StaticData.getInstance().getActionList();
	}

	@Override
	public void setSelected(RAction action) {
		Filter filter = StaticData.getInstance().getFilter();
		// Picking the current action again returns early, so the chosen action event is kept.
		if (filter.getAction().equals(action))
			return;
		filter.setAction(action);
		filter.setActionEvent(Filter.defActionEvent);
		// Sets the sell-end flag from the chosen action on the shared static default action event,
		// the same object just placed in the filter.
		Filter.defActionEvent.setSellEnd(action.isSellEnd());
	}
}
