/*
 * Lists zone id objects as filter choices. Each is shown by its toString and marked selected by
 * comparing its id with the id of the zone held by the shared StaticData filter.
 */
package com.briveno.adapters.recyclerviews;

import androidx.annotation.NonNull;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.database.StaticData;

import server.protocol2.common.ZoneIdObj;

public final class AdapterRecyclerViewFilterListZoneId extends AAdapterRecyclerViewFilterList<ZoneIdObj> {

	public AdapterRecyclerViewFilterListZoneId(@NonNull final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, ZoneIdObj> aBuilder) {
		super(aBuilder);
	}

	@NonNull
	@Override
	protected String getName(@NonNull final ZoneIdObj zoneIdObj) {
		// This name skips Filter.getName and uses toString, which is also the text isEquals
		// searches.
		return zoneIdObj.toString();
	}

	@Override
	protected boolean isSelected(@NonNull final ZoneIdObj zoneIdObj) {
		// Ids are compared, not objects, so any ZoneIdObj instance carrying the stored id shows as
		// selected.
		return StaticData.getInstance().getFilter().getZoneId().getId().equals(zoneIdObj.getId());
	}
}
