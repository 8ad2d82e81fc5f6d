/*
 * Shows paid orders grouped by agent in a list, with sold, refunded and net ticket counts and sums
 * for all orders above it. onCreate calls request() from the parent class, and fill later builds
 * the screen on the UI thread from the order list in StaticData. createObjectList makes two
 * passes: the first gives each agent a currency, and the second adds up that agent's paid tickets.
 * The static lastAgentsNum and state fields keep the scroll position across instances: onPause
 * saves it, and the next fill restores it only when the agent count is unchanged.
 */
package com.briveno.windows.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.norsarix.adapters.recyclerviews.IClickItemListener;
import com.norsarix.back.Box;
import com.briveno.R;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewReportAgents;
import com.briveno.database.StaticData;
import com.briveno.enums.EWindowKey;
import com.briveno.helper.Helper;
import com.briveno.models.ReportAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.protocol2.Request;
import server.protocol2.reporter.OrderObj;
import server.protocol2.reporter.RAgent;
import server.protocol2.reporter.TicketObj;

public final class ActivityReportAgents extends AActivityOrders implements IClickItemListener<ReportAgent> {

    /**
     * Agent count from the previous fill, kept across instances of this screen, to judge whether a
     * saved scroll position can be reused.
     */
    private static int lastAgentsNum;
    /**
     * List scroll state captured in onPause; the next fill consumes it and resets it to null.
     */
    private static Parcelable state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tapping the summary block opens ActivityStatistic through onClick.
        getWindowHelper().setOnClickListener(R.id.statistic);

        request();
    }

    @Override
    protected void onPause() {
        // Taken before super.onPause so that returning to this screen can restore the list
        // position.
        state = layoutManager.onSaveInstanceState();
        super.onPause();
    }

    @Override
    protected View getViewPopup(){
        return LayoutInflater.from(this).inflate(R.layout.popup_report_agents, null);
    }

    @Override
    protected void fillViewPopup(View view) {
        view.findViewById(R.id.orders).setOnClickListener(getWindowHelper().getWindowListener());
        view.findViewById(R.id.filter).setOnClickListener(getWindowHelper().getWindowListener());
        view.findViewById(R.id.logout).setOnClickListener(getWindowHelper().getWindowListener());
    }

    @Override
    protected void fill(RecyclerView recyclerView) {
        // Runs on the UI thread because it sets the adapter and changes view visibility.
        runOnUiThread(() -> {
            final List<ReportAgent> agentList = createObjectList();
            recyclerView.setAdapter(new AdapterRecyclerViewReportAgents(AAdapterRecyclerView.<AdapterRecyclerViewReportAgents.ViewHolder, ReportAgent>builder(this)
                    .setObjectClass(ReportAgent.class)
                    .setObjectList(agentList)
                    .setClickItemListener(this)
            ));

            BigDecimal sumSold = BigDecimal.ZERO;
            BigDecimal sumRefund = BigDecimal.ZERO;
            int countSold = 0;
            int countRefund = 0;
            final List<OrderObj> orderList = StaticData.getInstance().getOrderList();
            // With no orders, the whole statistic block is hidden and no counts are shown.
            if (!orderList.isEmpty()) {
                final Currency currency = orderList.get(0).getCurrency();
                // Sums are only meaningful when every order shares the first order's currency; for
                // example, one order in USD and one in EUR give false, so the counts stay visible
                // but the three sums are hidden.
                final boolean isCommon = orderList.stream().allMatch(order -> order.getCurrency().equals(currency));
                for (OrderObj order : orderList) {
                    // Only paid orders count, and a refunded ticket is counted both as sold and as
                    // refunded.
                    if (order.getStatus() != OrderObj.Status.PAID) continue;
                    for (TicketObj ticket : order.getTicketList()) {
                        ++countSold;
                        if(isCommon) sumSold = sumSold.add(ticket.getTotalPrice());
                        if (ticket.getHolderStatus() == TicketObj.HolderStatus.REFUND) {
                            ++countRefund;
                            if(isCommon) sumRefund = sumRefund.add(ticket.getTotalPrice());
                        }
                    }
                }

                Helper.formatCount(getWindowHelper(), R.id.count_sold, countSold);
                Helper.formatCount(getWindowHelper(), R.id.count_refund, countRefund);
                // The net figure is sold minus refunded; for example, 10 sold and 2 refunded give
                // 8.
                Helper.formatCount(getWindowHelper(), R.id.count_total, countSold - countRefund);
                if(isCommon) {
                    Helper.formatPrice(getWindowHelper(), R.id.sum_sold, currency, sumSold);
                    Helper.formatPrice(getWindowHelper(), R.id.sum_refund, currency, sumRefund);
                    Helper.formatPrice(getWindowHelper(), R.id.sum_total, currency, sumSold.subtract(sumRefund));
                }
                else {
                    getWindowHelper().findViewById(R.id.sum_sold).setVisibility(View.GONE);
                    getWindowHelper().findViewById(R.id.sum_refund).setVisibility(View.GONE);
                    getWindowHelper().findViewById(R.id.sum_total).setVisibility(View.GONE);
                }
            }
            else getWindowHelper().findViewById(R.id.statistic).setVisibility(View.GONE);

            // The old position is reused only when the list has the same number of agents as the
            // previous fill; otherwise the list starts from its default position.
            if(lastAgentsNum == agentList.size() && state != null) {
                layoutManager.onRestoreInstanceState(state);
            }
            lastAgentsNum = agentList.size();
            // Cleared so that a later fill does not reapply a stale position.
            state = null;
        });
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        switch (view.getId()) {
            case R.id.orders -> getWindowHelper().startActivity(Box.activity(ActivityOrders.class).setFirst(true));
            case R.id.statistic -> getWindowHelper().startActivity(Box.activity(ActivityStatistic.class));
            case R.id.filter -> getWindowHelper().startActivity(Box.activity(ActivityFilter.class));
            case R.id.logout -> {
                // Sends LOGOUT with a 5000 ms timeout and this activity as the receiver, then
                // opens login without waiting for the reply.
                StaticData.getInstance().getApi().create("LOGOUT", Request.empty())
                        .timeout(5000L).send(this);
                getWindowHelper().startActivity(Box.activity(ActivityLogin.class).setFirst(true));
            }
            // Any other view id falls through to the parent class handler.
            default -> super.onClick(view);
        }
    }

    @Override
    public void onClickItem(ReportAgent object) {
        // The selected agent is passed to the detail screen as a serializable extra under
        // EWindowKey.AGENT.
        getWindowHelper().startActivity(Box.activity(ActivityReportAgent.class)
                .putSerializable(EWindowKey.AGENT, object.getAgent()));
    }

    private List<ReportAgent> createObjectList() {
        // ISO code XXX marks an agent whose orders use more than one currency.
        final Currency incomparable = Currency.getInstance("XXX");
        final Map<RAgent, Currency> agentCommonCurrency = new HashMap<>();
        final List<OrderObj> orderList = StaticData.getInstance().getOrderList();
        // The first pass covers all orders, unpaid included. Each agent starts with the currency
        // of its first order, and the first mismatch switches it to the marker, which then stays;
        // for example, USD, USD, EUR gives the marker.
        for(OrderObj order: orderList) {
            // For a new agent, computeIfAbsent stores this order's own currency, so the mismatch
            // check below passes on first sight.
            final Currency ccy = agentCommonCurrency.computeIfAbsent(order.getAgent(), r -> order.getCurrency());
            if(!ccy.equals(incomparable)) {
                if (!ccy.equals(order.getCurrency())) {
                    agentCommonCurrency.put(order.getAgent(), incomparable);
                }
            }
        }

        final Map<RAgent, ReportAgent.Builder> map = new HashMap<>();
        for (OrderObj order : orderList) {
            // The second pass totals paid orders only, one builder per agent.
            if (order.getStatus() != OrderObj.Status.PAID) continue;

            final ReportAgent.Builder builder = map.computeIfAbsent(order.getAgent(), ReportAgent::builder);
            for (TicketObj ticket : order.getTicketList()) {
                builder.addCountSold().addSumSold(ticket.getTotalPrice());
                if (ticket.getHolderStatus() == TicketObj.HolderStatus.REFUND) {
                    builder.addCountRefund().addSumRefund(ticket.getTotalPrice());
                }
            }

            final Currency currency = agentCommonCurrency.get(order.getAgent());
            // The first pass registered every order's agent, so this throws instead of building a
            // row with no currency; agents marked with XXX get no common currency.
            if(currency == null) throw new IllegalStateException();
            else if(!currency.equals(incomparable)) builder.setCommonCurrency(currency);
        }

        final List<ReportAgent> list = new ArrayList<>(map.size());
        for (ReportAgent.Builder builder : map.values()) {
            list.add(builder.build());
        }

        // Sorted by agent name because HashMap iteration order is arbitrary.
        list.sort(Comparator.comparing(a -> a.getAgent().getName()));
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_agents;
    }
}
