/*
 * Lets the user pick a city from the city list held in StaticData, and writes the pick into the
 * shared search Filter. The base filter-list screen gets a city adapter, the list and a selection
 * handler from this class. Picking a new city also sets venue, action and action event back to
 * their defaults, so choices made under the old city are cleared.
 */
package com.briveno.windows.activities;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewFilterListCity;
import com.briveno.database.StaticData;
import com.briveno.models.Filter;

import java.util.List;

import server.protocol2.reporter.RCity;

public final class ActivityFilterListCity
        extends AActivityFilterList<RCity>
{
    /*
     * Методы.
     */
    @Override
    protected AAdapterRecyclerViewFilterList<RCity> createAdapter(final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, RCity> builder)
    {
        // The builder is given the element class before the city adapter is built from it.
        return new AdapterRecyclerViewFilterListCity(builder.setObjectClass(RCity.class));
    }

    @Override
    public List<RCity> getObjectList()
    {
        return StaticData.getInstance().getCityList();
    }

    @Override
    public void setSelected(final RCity object)
    {
        final Filter filter = StaticData.getInstance().getFilter();

        // The check uses the equals method of the stored city.
        if (filter.getCity().equals(object))
        {
            /*
             * Если указывается тот же фильтр, ничего не изменилось - выходим.
             */
            return;
        }

        // Example: moving from one city to another clears venue, action and action event, while
        // picking the current city again keeps them.
        filter.setCity(object);
        filter.setVenue(Filter.defVenue);
        filter.setAction(Filter.defAction);
        filter.setActionEvent(Filter.defActionEvent);
    }
}
