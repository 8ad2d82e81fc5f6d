/*
 * Binds order rows: frontend name, sum in the order's own currency, formatted date, id and email.
 * The row background is then tinted by order status. New and paid orders get a separate colour
 * when their email is known to be unsent. All three processing states share one colour, and
 * cancelled orders have their own.
 */
package com.briveno.adapters.recyclerviews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.R;
import com.briveno.helper.Helper;

import server.protocol2.reporter.OrderObj;

public final class AdapterRecyclerViewOrders extends AAdapterRecyclerView<AdapterRecyclerViewOrders.ViewHolder, OrderObj> {

	public AdapterRecyclerViewOrders(@NonNull final AAdapterRecyclerView.Builder<ViewHolder,OrderObj> aBuilder) {
		super(aBuilder.setViewHolderFactory(ViewHolder::new));
	}

	@Override
	protected int getLayoutId(int i) {
		return R.layout.item_recyclerview_orders;
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
		final OrderObj o = get(i);
		// The context is read once and used for the locale-aware date text.
		final Context context = getContext();
		holder.frontend.setText(o.getFrontend().getName());
		Helper.formatPrice(holder.price, o.getCurrency(), o.getSum());
		holder.date.setText(Helper.formatDateForOrder(o.getDate(), context));
		// The id goes through Helper.formatInteger after a literal "id: " label.
		holder.id.setText("id: " + Helper.formatInteger(o.getId()));
		holder.mail.setText(o.getEmail());
		// Only the listed statuses set a background. Any other status leaves the colour the holder
		// had from its previous binding.
		switch (o.getStatus()) {
			case NEW:
			case PAID:
				// Boolean.FALSE.equals is true only for an explicit false. A null email-sent flag
				// counts as sent and gets the normal order colour.
				if (Boolean.FALSE.equals(o.getEmailSent())) {
					holder.layout.setBackgroundResource(R.color.color_item_listview_order_not_sent);
				} else {
					holder.layout.setBackgroundResource(R.color.color_item_listview_order);
				}
				break;
			case PROCESSING:
			case PROCESSING_GATEWAY:
			case CANCELLING_GATEWAY:
				holder.layout.setBackgroundResource(R.color.color_item_listview_order_processing);
				break;
			case CANCELLED:
				holder.layout.setBackgroundResource(R.color.color_item_listview_order_cancelled);
				break;
		}
	}

	public static final class ViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Held as a plain View because only its background resource is changed.
		 */
		private final View layout;
		private final TextView frontend;
		private final TextView price;
		private final TextView date;
		private final TextView id;
		private final TextView mail;

		private ViewHolder(@NonNull final View itemView) {
			super(itemView);
			this.layout = itemView.findViewById(R.id.layout);
			this.frontend = itemView.findViewById(R.id.frontend);
			this.price = itemView.findViewById(R.id.price);
			this.date = itemView.findViewById(R.id.date);
			this.id = itemView.findViewById(R.id.id);
			this.mail = itemView.findViewById(R.id.mail);
		}
	}
}
