/*
 * Binds rows of per-currency statistics. Each row shows the currency code, the order, refund and
 * ticket counts, and the nominal, refund, discount, charge and total sums. Counts go through
 * Helper.formatCount. Each price goes through Helper.formatPrice together with the row's own
 * currency, so one list can mix currencies. The total is not read from the item; it is derived at
 * bind time from the four sums it carries.
 */
package com.briveno.adapters.recyclerviews;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.briveno.R;
import com.briveno.helper.Helper;
import com.briveno.models.StatisticCurrency;

import java.math.BigDecimal;
import java.util.Currency;

public class AdapterRecyclerViewCurrency extends AAdapterRecyclerView<AdapterRecyclerViewCurrency.ViewHolder, StatisticCurrency> {

	public AdapterRecyclerViewCurrency(final @NonNull AAdapterRecyclerView.Builder<ViewHolder, StatisticCurrency> aBuilder) {
		// Installs this file's ViewHolder so the base adapter can create holders for
		// item_listview_statistic_currency rows.
		super(aBuilder.setViewHolderFactory(ViewHolder::new));
	}

	@Override
	protected int getLayoutId(final int i) {
		return R.layout.item_listview_statistic_currency;
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
		final StatisticCurrency statisticCurrency = get(i);
		final Currency currency = statisticCurrency.getCurrency();
		final BigDecimal sumNominal = statisticCurrency.getSumNominal();
		final BigDecimal sumCharge = statisticCurrency.getSumCharge();
		final BigDecimal sumDiscount = statisticCurrency.getSumDiscount();
		final BigDecimal sumRefund = statisticCurrency.getSumRefund();
		// Currency.getCurrencyCode yields the ISO 4217 code, so the row shows a code such as "EUR"
		// rather than a symbol or a localized name.
		holder.currency_name.setText(currency.getCurrencyCode());

		Helper.formatCount(holder.count_order, statisticCurrency.getCountOrder());
		Helper.formatCount(holder.count_refund, statisticCurrency.getCountRefund());
		Helper.formatCount(holder.count_ticket, statisticCurrency.getCountTicket());

		Helper.formatPrice(holder.sum_nominal, currency, sumNominal);
		Helper.formatPrice(holder.sum_refund, currency, sumRefund);
		Helper.formatPrice(holder.sum_discount, currency, sumDiscount);
		Helper.formatPrice(holder.sum_charge, currency, sumCharge);
		// The total is nominal plus charge minus discount minus refund. For example, nominal 1000,
		// charge 50, discount 100 and refund 200 give 1000 + 50 - 100 - 200 = 750. BigDecimal
		// keeps the sum exact, with no rounding before formatting.
		Helper.formatPrice(holder.sum_total, currency, sumNominal.add(sumCharge).subtract(sumDiscount).subtract(sumRefund));
	}

	public static final class ViewHolder extends RecyclerView.ViewHolder {

		private final TextView count_order, count_ticket, count_refund;

		private final TextView sum_nominal, sum_discount, sum_charge, sum_refund, sum_total;

		private final TextView currency_name;

		/**
		 * Looks each view up once when the row is inflated, so rebinding a recycled row only sets
		 * text.
		 */
		private ViewHolder(@NonNull final View view) {
			super(view);
			this.count_order = view.findViewById(R.id.count_order);
			this.count_ticket = view.findViewById(R.id.count_ticket);
			this.count_refund = view.findViewById(R.id.count_refund);
			this.sum_nominal = view.findViewById(R.id.sum_nominal);
			this.sum_discount = view.findViewById(R.id.sum_discount);
			this.sum_charge = view.findViewById(R.id.sum_charge);
			this.sum_refund = view.findViewById(R.id.sum_refund);
			this.sum_total = view.findViewById(R.id.sum_total);
			this.currency_name = view.findViewById(R.id.currency_name);
		}
	}
}
