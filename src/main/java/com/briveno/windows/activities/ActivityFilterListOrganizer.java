/*
 * Lets the user pick an organizer from the list in StaticData, and stores it in the shared search
 * Filter. A real change sets action, action event and gateway back to their defaults, so that
 * selections tied to the old organizer do not stay behind. ActivityLogin may fill this value in
 * first for users who log in as organizers.
 */
package com.briveno.windows.activities;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewFilterListOrganizer;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import java.util.List;

import server.protocol2.reporter.ROrganizer;

public final class ActivityFilterListOrganizer
        extends AActivityFilterList<ROrganizer>
{
    /*
     * Методы.
     */
    @Override
    protected AAdapterRecyclerViewFilterList<ROrganizer> createAdapter(final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, ROrganizer> builder)
    {
        return new AdapterRecyclerViewFilterListOrganizer(builder.setObjectClass(ROrganizer.class));
    }

    @Override
    public List<ROrganizer> getObjectList()
    {
        return StaticData.getInstance().getOrganizerList();
    }

    @Override
    public void setSelected(final ROrganizer object)
    {
        final Filter filter = StaticData.getInstance().getFilter();

        if (filter.getOrganizer().equals(object))
        {
            /*
             * Если указывается тот же фильтр, ничего не изменилось - выходим.
             */
            return;
        }

        // The reset covers the fields tied to the organizer: action, action event and gateway.
        // City and venue are kept.
        filter.setOrganizer(object);
        filter.setAction(Filter.defAction);
        filter.setActionEvent(Filter.defActionEvent);
        filter.setGateway(Filter.defGateway);
    }
}
