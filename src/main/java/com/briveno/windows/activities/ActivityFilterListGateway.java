/*
 * Lets the user pick a gateway from the list in StaticData, and writes the pick straight into the
 * shared search Filter. Picking a new GSystemObj or organizer on their own screens resets this
 * value to its default.
 */
package com.briveno.windows.activities;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewFilterListGateway;
import com.briveno.database.StaticData;

import java.util.List;

import server.protocol2.common.GatewayObj;

public final class ActivityFilterListGateway
        extends AActivityFilterList<GatewayObj>
{
    /*
     * Методы.
     */
    @Override
    protected AAdapterRecyclerViewFilterList<GatewayObj> createAdapter(final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, GatewayObj> builder)
    {
        return new AdapterRecyclerViewFilterListGateway(builder.setObjectClass(GatewayObj.class));
    }

    @Override
    public List<GatewayObj> getObjectList()
    {
        return StaticData.getInstance().getGatewayList();
    }

    @Override
    public void setSelected(final GatewayObj object)
    {
        // The gateway is overwritten with no equality check, and no other filter field is reset.
        StaticData.getInstance().getFilter().setGateway(object);
    }
}
