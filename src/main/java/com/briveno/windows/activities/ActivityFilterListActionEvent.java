/*
 * Lists the action events held by StaticData and stores the chosen one in the shared filter,
 * without touching any other field.
 */
package com.briveno.windows.activities;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewFilterListActionEvent;
import com.briveno.database.StaticData;

import java.util.List;

import server.protocol2.reporter.RActionEvent;

public final class ActivityFilterListActionEvent extends AActivityFilterList<RActionEvent> {

	@Override
	protected AAdapterRecyclerViewFilterList<RActionEvent> createAdapter(
			AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, RActionEvent> builder) {
		return new AdapterRecyclerViewFilterListActionEvent(builder.setObjectClass(RActionEvent.class));
	}

	@Override
	public List<RActionEvent> getObjectList() {
		return StaticData.getInstance().getActionEventList();
	}

	@Override
	public void setSelected(RActionEvent actionEvent) {
		// Unlike the action and agent screens, reselecting the same event is not skipped; the
		// value is simply overwritten.
		StaticData.getInstance().getFilter().setActionEvent(actionEvent);
	}
}
