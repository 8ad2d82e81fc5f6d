/*
 * Lets the user pick a venue from the list in StaticData, and stores it in the shared search
 * Filter. A real change sets action and action event back to their defaults. Picking a city
 * elsewhere resets the venue itself, which gives a cascade from city to venue to action.
 */
package com.briveno.windows.activities;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewFilterListVenue;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import java.util.List;

import server.protocol2.reporter.RVenue;

public final class ActivityFilterListVenue
        extends AActivityFilterList<RVenue>
{
    /*
     * Методы.
     */
    @Override
    protected AAdapterRecyclerViewFilterList<RVenue> createAdapter(final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, RVenue> builder)
    {
        return new AdapterRecyclerViewFilterListVenue(builder.setObjectClass(RVenue.class));
    }

    @Override
    public List<RVenue> getObjectList()
    {
        return StaticData.getInstance().getVenueList();
    }

    @Override
    public void setSelected(final RVenue object)
    {
        final Filter filter = StaticData.getInstance().getFilter();

        if (filter.getVenue().equals(object))
        {
            /*
             * Если указывается тот же фильтр, ничего не изменилось - выходим.
             */
            return;
        }

        // The venue is set first, then the fields that depend on it are reset. Gateway and
        // organizer are kept.
        filter.setVenue(object);
        filter.setAction(Filter.defAction);
        filter.setActionEvent(Filter.defActionEvent);
    }
}
