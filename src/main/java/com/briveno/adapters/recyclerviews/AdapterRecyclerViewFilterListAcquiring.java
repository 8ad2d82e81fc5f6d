/*
 * Lists acquiring objects as filter choices. Names come from Filter.getName and carry a bracketed
 * id prefix when the id is positive. A row is marked when its object equals the acquiring object
 * held by the shared StaticData filter.
 */
package com.briveno.adapters.recyclerviews;

import androidx.annotation.NonNull;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import server.protocol2.common.AcquiringObj;

public final class AdapterRecyclerViewFilterListAcquiring extends AAdapterRecyclerViewFilterList<AcquiringObj> {

	public AdapterRecyclerViewFilterListAcquiring(@NonNull final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, AcquiringObj> aBuilder) {
		super(aBuilder);
	}

	@NonNull
	@Override
	protected String getName(@NonNull final AcquiringObj acquiringObj) {
		// Ids of zero or below get no prefix. For example, id 7 with name "Card" shows "[7] Card",
		// while id 0 shows just "Card".
		return (acquiringObj.getId() <= 0) ? Filter.getName(acquiringObj, getContext())
				: "[" + acquiringObj.getId() + "] " + Filter.getName(acquiringObj, getContext());
	}

	@Override
	protected boolean isSelected(@NonNull final AcquiringObj acquiringObj) {
		return StaticData.getInstance().getFilter().getAcquiring().equals(acquiringObj);
	}
}
