/*
 * Shows overall figures for the cached order list: counts of orders, tickets and refunds, plus
 * nominal, refund, discount, charge and total sums when all orders share one currency. Everything
 * is computed once in onCreate from StaticData, without a new request. A per-currency list of paid
 * orders built by createObjectList appears only when more than one currency is present among them.
 */
package com.briveno.windows.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.norsarix.windows.classes.AActivity;
import com.briveno.R;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewCurrency;
import com.briveno.database.Config;
import com.briveno.database.StaticData;
import com.briveno.helper.Helper;
import com.briveno.models.StatisticCurrency;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.protocol2.reporter.OrderObj;
import server.protocol2.reporter.TicketObj;

public final class ActivityStatistic extends AActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The test marker view is shown only in a test zone.
        if(Config.getInstance().getZoneType().isTest()) getWindowHelper().setVisibleViewById(R.id.test);
        getWindowHelper().setOnClickListener(R.id.back);

        BigDecimal sumNominal = BigDecimal.ZERO;
        BigDecimal sumRefund = BigDecimal.ZERO;
        BigDecimal sumDiscount = BigDecimal.ZERO;
        BigDecimal sumCharge = BigDecimal.ZERO;
        // countOrder counts every order, paid or not, while the ticket and refund counts cover
        // paid orders only.
        int countOrder = 0;
        int countTicket = 0;
        int countRefund = 0;

        final List<OrderObj> orderList = StaticData.getInstance().getOrderList();
        if(!orderList.isEmpty()) {
            final Currency currency = orderList.get(0).getCurrency();
            // If any order's currency differs from the first one, the sums are skipped and their
            // rows hidden, but the counts are still shown.
            final boolean isCommon = orderList.stream().allMatch(order -> order.getCurrency().equals(currency));
            for (OrderObj order : orderList) {
                ++countOrder;
                // The order is counted before this check, so unpaid orders appear in the order
                // count.
                if (order.getStatus() != OrderObj.Status.PAID) continue;

                for (TicketObj ticket : order.getTicketList()) {
                    ++countTicket;
                    if(isCommon) {
                        // These sums use the nominal price, discount and charge separately, not
                        // the ticket total.
                        sumNominal = sumNominal.add(ticket.getPrice());
                        sumDiscount = sumDiscount.add(ticket.getDiscount());
                        sumCharge = sumCharge.add(ticket.getCharge());
                    }
                    if (ticket.getHolderStatus() == TicketObj.HolderStatus.REFUND) {
                        ++countRefund;
                        if(isCommon) sumRefund = sumRefund.add(ticket.getPrice());
                    }
                }
            }

            if(isCommon) {
                Helper.formatPrice(getWindowHelper(), R.id.sum_nominal, currency, sumNominal);
                Helper.formatPrice(getWindowHelper(), R.id.sum_refund, currency, sumRefund);
                Helper.formatPrice(getWindowHelper(), R.id.sum_discount, currency, sumDiscount);
                Helper.formatPrice(getWindowHelper(), R.id.sum_charge, currency, sumCharge);
                // Total = nominal + charge − discount − refund; for example, 100 + 10 − 5 − 20 =
                // 85.
                Helper.formatPrice(getWindowHelper(), R.id.sum_total, currency, sumNominal.add(sumCharge).subtract(sumDiscount).subtract(sumRefund));
            }
            else {
                getWindowHelper().findViewById(R.id.nominal).setVisibility(View.GONE);
                getWindowHelper().findViewById(R.id.refund).setVisibility(View.GONE);
                getWindowHelper().findViewById(R.id.discount).setVisibility(View.GONE);
                getWindowHelper().findViewById(R.id.charge).setVisibility(View.GONE);
                getWindowHelper().findViewById(R.id.total).setVisibility(View.GONE);
            }
        }

        // With an empty order list, the three counts are shown as zero and the sum rows keep their
        // layout defaults.
        Helper.formatCount(getWindowHelper(), R.id.count_order, countOrder);
        Helper.formatCount(getWindowHelper(), R.id.count_ticket, countTicket);
        Helper.formatCount(getWindowHelper(), R.id.count_refund, countRefund);

        final RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);
        fill(rv);
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;

        switch (view.getId()) {
            case R.id.back -> getWindowHelper().startActivityBack();
            default -> super.onClick(view);
        }
    }

    private void fill(RecyclerView recyclerView) {
        final List<StatisticCurrency> list = createObjectList();
        // The per-currency list gets an adapter only with two or more currencies; with one
        // currency, the summary above already covers it.
        if(list.size() > 1) {
            runOnUiThread(() ->
                    recyclerView.setAdapter(new AdapterRecyclerViewCurrency(AAdapterRecyclerView.<AdapterRecyclerViewCurrency.ViewHolder, StatisticCurrency>builder(this)
                            .setObjectClass(StatisticCurrency.class)
                            .setObjectList(createObjectList())))
            );
        }
    }

    /**
     * Groups paid orders by currency, with one builder collecting that currency's order, ticket
     * and refund counts and sums. The refund sum here adds each ticket's total price. The result
     * follows HashMap iteration order and is not sorted.
     */
    private List<StatisticCurrency> createObjectList() {
        final Map<Currency, StatisticCurrency.Builder> map = new HashMap<>();
        for (OrderObj order : StaticData.getInstance().getOrderList()) {
            if(order.getStatus() != OrderObj.Status.PAID) continue;

            final StatisticCurrency.Builder cy = map.computeIfAbsent(order.getCurrency(), StatisticCurrency::builder);
            cy.addCountOrder();
            for (TicketObj ticket: order.getTicketList()) {
                cy.addCountTicket().addSumDiscount(ticket.getDiscount()).addSumCharge(ticket.getCharge()).addSumNominal(ticket.getPrice());
                if(ticket.getHolderStatus() == TicketObj.HolderStatus.REFUND) {
                    cy.addCountRefund().addSumRefund(ticket.getTotalPrice());
                }
            }
        }

        final List<StatisticCurrency> list = new ArrayList<>(map.size());
        for (StatisticCurrency.Builder cy : map.values()) {
            list.add(cy.build());
        }
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_statistic;
    }
}
