/*
 * Lets the user pick a period type from the EPeriodType constants, and writes the pick straight
 * into the shared search Filter. No other filter field is reset.
 */
package com.briveno.windows.activities;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewFilterListPeriodType;
import com.briveno.database.StaticData;
import com.briveno.enums.EPeriodType;

import java.util.Arrays;
import java.util.List;

public final class ActivityFilterListPeriodType
        extends AActivityFilterList<EPeriodType>
{
    /*
     * Методы.
     */
    @Override
    protected AAdapterRecyclerViewFilterList<EPeriodType> createAdapter(final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, EPeriodType> builder)
    {
        return new AdapterRecyclerViewFilterListPeriodType(builder.setObjectClass(EPeriodType.class));
    }

    @Override
    public List<EPeriodType> getObjectList()
    {
        // The options are all the constants in declaration order. Arrays.asList returns a
        // fixed-size list backed by the new values() array, so adding or removing items throws an
        // exception.
        return Arrays.asList(EPeriodType.values());
    }

    @Override
    public void setSelected(final EPeriodType object)
    {
        StaticData.getInstance().getFilter().setPeriodType(object);
    }
}
