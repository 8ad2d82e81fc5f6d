/*
 * Lists frontends as filter choices. Non-zero ids show the bracketed id, the name from
 * Filter.getName and the frontend type name in brackets. A frontend is marked when it equals the
 * one held by the shared StaticData filter.
 */
package com.briveno.adapters.recyclerviews;

import androidx.annotation.NonNull;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import server.protocol2.reporter.RFrontend;

public final class AdapterRecyclerViewFilterListFrontend extends AAdapterRecyclerViewFilterList<RFrontend> {

	public AdapterRecyclerViewFilterListFrontend(@NonNull final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, RFrontend> aBuilder) {
		super(aBuilder);
	}

	@NonNull
	@Override
	protected String getName(@NonNull final RFrontend frontend) {
		// The zero-id case shows only the name. Otherwise the type name is appended too; for
		// example, id 3 of type "Web" gives "[3] name [Web]". Search in isEquals covers this whole
		// string, so typing part of the type name also matches.
		return (0 == frontend.getId()) ? Filter.getName(frontend, getContext())
				: "[" + frontend.getId() + "] " + Filter.getName(frontend, getContext()) + " [" + frontend.getType().getName() + "]";
	}

	@Override
	protected boolean isSelected(@NonNull final RFrontend frontend) {
		return StaticData.getInstance().getFilter().getFrontend().equals(frontend);
	}
}
