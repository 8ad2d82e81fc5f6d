/*
 * Lists gateway objects as filter choices. Names come from Filter.getName, prefixed with the
 * bracketed id when the id is positive. The radio is on for the gateway equal to the one held by
 * the shared StaticData filter.
 */
package com.briveno.adapters.recyclerviews;

import androidx.annotation.NonNull;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import server.protocol2.common.GatewayObj;

public final class AdapterRecyclerViewFilterListGateway extends AAdapterRecyclerViewFilterList<GatewayObj> {

	public AdapterRecyclerViewFilterListGateway(@NonNull final AAdapterRecyclerView.Builder<ViewHolder, GatewayObj> aBuilder) {
		super(aBuilder);
	}

	@NonNull
	@Override
	protected String getName(@NonNull final GatewayObj gatewayObj) {
		// An id of 0 or below omits the prefix. For example, gateway 9 reads "[9] name", so typing
		// "9" in the search also finds it.
		return (gatewayObj.getId() <= 0) ? Filter.getName(gatewayObj, getContext())
				: "[" + gatewayObj.getId() + "] " + Filter.getName(gatewayObj, getContext());
	}

	@Override
	protected boolean isSelected(@NonNull final GatewayObj gatewayObj) {
		return StaticData.getInstance().getFilter().getGateway().equals(gatewayObj);
	}
}
