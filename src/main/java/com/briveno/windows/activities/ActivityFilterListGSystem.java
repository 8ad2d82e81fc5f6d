/*
 * Lets the user pick a GSystemObj from the list in StaticData, and stores it in the shared search
 * Filter. A real change also sets the gateway back to its default, because the gateway choice
 * follows the chosen system. Picking the current value again leaves the filter as it is.
 */
package com.briveno.windows.activities;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewFilterListGSystem;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import java.util.List;

import server.protocol2.common.GSystemObj;

public final class ActivityFilterListGSystem
        extends AActivityFilterList<GSystemObj>
{
    /*
     * Методы.
     */
    @Override
    protected AAdapterRecyclerViewFilterList<GSystemObj> createAdapter(final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, GSystemObj> builder)
    {
        return new AdapterRecyclerViewFilterListGSystem(builder.setObjectClass(GSystemObj.class));
    }

    @Override
    public List<GSystemObj> getObjectList()
    {
        return StaticData.getInstance().getGSystemList();
    }

    @Override
    public void setSelected(final GSystemObj object)
    {
        final Filter filter = StaticData.getInstance().getFilter();

        // The check uses the equals method of the stored system.
        if (filter.getGSystem().equals(object))
        {
            /*
             * Если указывается тот же фильтр, ничего не изменилось - выходим.
             */
            return;
        }

        // The gateway is reset only after a real change, so choosing the current system again
        // keeps the gateway that was chosen.
        filter.setGSystem(object);
        filter.setGateway(Filter.defGateway);
    }
}
