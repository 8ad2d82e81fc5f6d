/*
 * Binds report rows, one per action event. Each row shows the action name, the show time formatted
 * as a session date, the sold, refunded and total counts, and the sold, refunded and total sums in
 * the report's currency. All totals are read from the report item as given, unlike the currency
 * statistics rows, which compute their total at bind time.
 */
package com.briveno.adapters.recyclerviews;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.R;
import com.briveno.helper.Helper;
import com.briveno.models.ReportActionEvent;

public final class AdapterRecyclerViewReportAgent extends AAdapterRecyclerView<AdapterRecyclerViewReportAgent.ViewHolder, ReportActionEvent> {

	public AdapterRecyclerViewReportAgent(@NonNull final AAdapterRecyclerView.Builder<ViewHolder, ReportActionEvent> aBuilder) {
		// Installs this file's ViewHolder so the base adapter can build holders for
		// item_listview_report_agent rows.
		super(aBuilder.setViewHolderFactory(ViewHolder::new));
	}

	@Override
	protected int getLayoutId(int i) {
		return R.layout.item_listview_report_agent;
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
		final ReportActionEvent report = get(i);
		holder.name.setText(report.getActionEvent().getActionName());
		// The show time is formatted with formatDateForSession and the adapter's context, not the
		// order date format.
		holder.date.setText(Helper.formatDateForSession(report.getActionEvent().getShowTime(), getContext()));

		Helper.formatCount(holder.count_sold, report.getCountSold());
		Helper.formatCount(holder.count_refund, report.getCountRefund());
		Helper.formatCount(holder.count_total, report.getCountTotal());

		// All three sums use the same report currency, so sold, refunded and total amounts always
		// share one currency per row.
		Helper.formatPrice(holder.sum_sold, report.getCurrency(), report.getSumSold());
		Helper.formatPrice(holder.sum_refund, report.getCurrency(), report.getSumRefund());
		Helper.formatPrice(holder.sum_total, report.getCurrency(), report.getSumTotal());
	}

	public static final class ViewHolder extends RecyclerView.ViewHolder {

		private final TextView name, date, count_sold, count_refund, count_total;
		private final TextView sum_sold, sum_refund, sum_total;

		/**
		 * Every view is looked up once per inflated row; onBindViewHolder only writes into these
		 * fields.
		 */
		private ViewHolder(@NonNull final View itemView) {
			super(itemView);
			this.name = itemView.findViewById(R.id.name);
			this.date = itemView.findViewById(R.id.date);
			this.count_sold = itemView.findViewById(R.id.count_sold);
			this.count_refund = itemView.findViewById(R.id.count_refund);
			this.count_total = itemView.findViewById(R.id.count_total);
			this.sum_sold = itemView.findViewById(R.id.sum_sold);
			this.sum_refund = itemView.findViewById(R.id.sum_refund);
			this.sum_total = itemView.findViewById(R.id.sum_total);
		}
	}
}
