/*
 * Lets the user pick a time zone from the ZoneIdObj list in StaticData. The chosen id is turned
 * into a java.time.ZoneId and stored in the shared search Filter.
 */
package com.briveno.windows.activities;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewFilterListZoneId;
import com.briveno.database.StaticData;

import java.time.ZoneId;
import java.util.List;

import server.protocol2.common.ZoneIdObj;

public final class ActivityFilterListZoneId
        extends AActivityFilterList<ZoneIdObj>
{
    /*
     * Методы.
     */
    @Override
    protected AAdapterRecyclerViewFilterList<ZoneIdObj> createAdapter(final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, ZoneIdObj> builder)
    {
        return new AdapterRecyclerViewFilterListZoneId(builder.setObjectClass(ZoneIdObj.class));
    }

    @Override
    public List<ZoneIdObj> getObjectList()
    {
        return StaticData.getInstance().getZoneIdList();
    }

    @Override
    public void setSelected(final ZoneIdObj object)
    {
        // ZoneId.of throws DateTimeException when the id is not a known region or offset, so every
        // id in the list has to parse.
        StaticData.getInstance().getFilter().setZoneId(ZoneId.of(object.getId()));
    }
}
