/*
 * Shows one row per agent report in a RecyclerView: the agent's name, its sold, refund and total
 * counts, and the matching money sums. The constructor gives the base adapter a holder factory,
 * the base inflates the layout from getLayoutId, and onBindViewHolder fills the holder's cached
 * views from the report at that position.
 */
package com.briveno.adapters.recyclerviews;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.R;
import com.briveno.helper.Helper;
import com.briveno.models.ReportAgent;

import java.util.Currency;

public final class AdapterRecyclerViewReportAgents extends AAdapterRecyclerView<AdapterRecyclerViewReportAgents.ViewHolder, ReportAgent> {

    public AdapterRecyclerViewReportAgents(Builder<ViewHolder, ReportAgent> builder) {

        // ViewHolder's constructor is private, so this method reference is how holders get
        // created; it is set on the builder before the builder reaches the base constructor.
        super(builder.setViewHolderFactory(ViewHolder::new));
    }

    @Override
    protected int getLayoutId(int viewType) {

        return R.layout.item_listview_report_agents;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        ReportAgent report = get(position);
        viewHolder.name.setText(report.getAgent().getName());
        Helper.formatCount(viewHolder.count_sold, report.getCountSold());
        Helper.formatCount(viewHolder.count_refund, report.getCountRefund());
        Helper.formatCount(viewHolder.count_total, report.getCountTotal());
        Currency currency = report.getCommonCurrency();
        // Sums are shown only when the report has one common currency. Holders are reused across
        // positions, so the else branch has to hide the block explicitly, or a row with no common
        // currency would keep showing the sums of an earlier row.
        if (report.getCommonCurrency() != null) {
            viewHolder.sums.setVisibility(View.VISIBLE);
            Helper.formatPrice(viewHolder.sum_sold, currency, report.getSumSold());
            Helper.formatPrice(viewHolder.sum_refund, currency, report.getSumRefund());
            Helper.formatPrice(viewHolder.sum_total, currency, report.getSumTotal());
        }
        else viewHolder.sums.setVisibility(View.GONE);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final LinearLayout counts;
        private final TextView count_sold;
        private final TextView count_refund;
        private final TextView count_total;
        private final LinearLayout sums;
        private final TextView sum_sold;
        private final TextView sum_refund;
        private final TextView sum_total;

        /**
         * Each child view is looked up once per holder, so binding only sets text and visibility.
         */
        private ViewHolder(View root) {

            super(root);
            name = root.findViewById(R.id.name);
            count_sold = root.findViewById(R.id.count_sold);
            count_refund = root.findViewById(R.id.count_refund);
            count_total = root.findViewById(R.id.count_total);
            sum_sold = root.findViewById(R.id.sum_sold);
            sum_refund = root.findViewById(R.id.sum_refund);
            sum_total = root.findViewById(R.id.sum_total);
            sums = root.findViewById(R.id.sums);
            counts = root.findViewById(R.id.counts);
        }
    }
}
