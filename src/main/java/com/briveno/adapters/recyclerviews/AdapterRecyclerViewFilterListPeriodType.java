/*
 * Lists period types as filter choices. Names come from Filter.getName, and the radio is on for
 * the enum constant the shared StaticData filter currently holds.
 */
package com.briveno.adapters.recyclerviews;

import androidx.annotation.NonNull;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.database.StaticData;
import com.briveno.enums.EPeriodType;
import com.briveno.models.Filter;

public final class AdapterRecyclerViewFilterListPeriodType extends AAdapterRecyclerViewFilterList<EPeriodType> {

    public AdapterRecyclerViewFilterListPeriodType(@NonNull final AAdapterRecyclerView.Builder<ViewHolder, EPeriodType> aBuilder) {
        super(aBuilder);
    }

    @NonNull
    @Override
    protected String getName(@NonNull final EPeriodType type) {
        // No id prefix here, so the shown and searched text is just the name Filter.getName gives
        // for the constant.
        return Filter.getName(type, getContext());
    }

    @Override
    protected boolean isSelected(@NonNull final EPeriodType type) {
        // Enum constants are compared by identity, so == is enough, and a null period type in the
        // filter leaves every row unselected.
        return StaticData.getInstance().getFilter().getPeriodType() == type;
    }
}
