/*
 * Lets the user pick a frontend from the list in StaticData. The pick goes straight into the
 * shared search Filter, with no equality check and without resetting any other filter field.
 */
package com.briveno.windows.activities;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewFilterListFrontend;
import com.briveno.database.StaticData;

import java.util.List;

import server.protocol2.reporter.RFrontend;

public final class ActivityFilterListFrontend
        extends AActivityFilterList<RFrontend>
{
    /*
     * Методы.
     */
    @Override
    protected AAdapterRecyclerViewFilterList<RFrontend> createAdapter(final AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder, RFrontend> builder)
    {
        return new AdapterRecyclerViewFilterListFrontend(builder.setObjectClass(RFrontend.class));
    }

    @Override
    public List<RFrontend> getObjectList()
    {
        return StaticData.getInstance().getFrontendList();
    }

    @Override
    public void setSelected(final RFrontend object)
    {
        // Picking the same frontend again just overwrites the value, and no dependent filter field
        // is touched here.
        StaticData.getInstance().getFilter().setFrontend(object);
    }
}
