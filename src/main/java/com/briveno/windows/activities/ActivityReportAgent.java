/*
 * Shows a sales report for one agent, who is passed in the window extras under EWindowKey.AGENT.
 * createObjectList walks the paid orders in StaticData that belong to this agent and builds one
 * ReportActionEvent per event, with sold and refunded counts and sums. The rows are then sorted by
 * event name and show time. fill sets that list as the adapter on the UI thread. Static fields
 * carry the scroll state across instances so that the same agent with the same row count reopens
 * at the same position.
 */
package com.briveno.windows.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.norsarix.back.Box;
import com.briveno.R;
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewReportAgent;
import com.briveno.database.StaticData;
import com.briveno.enums.EWindowKey;
import com.briveno.models.ReportActionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.protocol2.reporter.ActionEventObj;
import server.protocol2.reporter.OrderObj;
import server.protocol2.reporter.RAgent;
import server.protocol2.reporter.TicketObj;

public final class ActivityReportAgent extends AActivityOrders
{
	/**
	 * The saved scroll state is restored only when both the agent id and the row count match the
	 * previous fill.
	 */
	private static long lastAgentId = 0;
	private static int lastActionEventsNum = 0;
	private static Parcelable state = null;
	
	private RAgent agent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindowHelper().setOnClickListener(R.id.back);
		agent = getWindowHelper().getSerializable(EWindowKey.AGENT, null);
		if(agent != null)
		{
			getWindowHelper().setText(R.id.title, agent.getName());
			request();
		}
	}
	
	@Override
	protected void onPause()
	{
		state = layoutManager.onSaveInstanceState();
		super.onPause();
	}
	
	@Override
	protected View getViewPopup()
	{
		return LayoutInflater.from(this).inflate(R.layout.popup_report_agent, null);
	}
	
	@Override
	protected void fillViewPopup(View view)
	{
		view.findViewById(R.id.filter).setOnClickListener(getWindowHelper().getWindowListener());
	}
	
	@Override
	protected void fill(RecyclerView rView)
	{
		// Without an agent there is nothing to report, and onCreate also skipped request in that
		// case.
		if(agent == null) return;
		runOnUiThread(() ->
		{
			List<ReportActionEvent> actionEventList = createObjectList();
			rView.setAdapter(new AdapterRecyclerViewReportAgent(AAdapterRecyclerView.<AdapterRecyclerViewReportAgent.ViewHolder, ReportActionEvent>builder(this)
																						.setObjectClass(ReportActionEvent.class)
																						.setObjectList(actionEventList)));
			// The state is applied once and then cleared, so a refill for another agent or with a
			// different row count starts from the top.
			if(lastAgentId == agent.getId() && lastActionEventsNum == actionEventList.size() && state != null)
			{
				layoutManager.onRestoreInstanceState(state);
			}
			lastAgentId = agent.getId();
			lastActionEventsNum = actionEventList.size();
			state = null;
		});
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_report_agent;
	}
	
	@Override
	public void onClick(View view)
	{
		if(view == null) return;
		switch(view.getId())
		{
			case R.id.back:
				getWindowHelper().startActivityBack();
				break;
			case R.id.filter:
				getWindowHelper().startActivity(Box.activity(ActivityFilter.class));
				break;
			default:
				super.onClick(view);
				break;
		}
	}
	
	private List<ReportActionEvent> createObjectList()
	{
		if(agent == null) return Collections.emptyList();
		
		Map<ActionEventObj, ReportActionEvent.Builder> actionEventMap = new HashMap<>();
		for(OrderObj order : StaticData.getInstance().getOrderList())
		{
			// Only paid orders whose agent equals this agent are counted; any other order is
			// skipped whole.
			if(order.getStatus() != OrderObj.Status.PAID || !agent.equals(order.getAgent())) continue;
			for(TicketObj ticket : order.getTicketList())
			{
				// Each event gets one builder, made from the first ticket seen for it, and that
				// ticket's order also fixes the row's currency.
				ReportActionEvent.Builder reportActionEventBuilder = actionEventMap.computeIfAbsent(ticket.getActionEvent(), key -> ReportActionEvent.builder(ticket.getActionEvent(), order.getCurrency()));
				// Every ticket counts as sold, refunded ones included, and refunds are also
				// counted on their own. For example, two tickets at 50 with one refunded give sold
				// 2 and 100, refund 1 and 50.
				reportActionEventBuilder.addCountSold().addSumSold(ticket.getTotalPrice());
				if(ticket.getHolderStatus() == TicketObj.HolderStatus.REFUND)
				{
					reportActionEventBuilder.addCountRefund().addSumRefund(ticket.getTotalPrice());
				}
			}
		}
		List<ReportActionEvent> reportActionEvents = new ArrayList<>(actionEventMap.size());
		for(ReportActionEvent.Builder builder : actionEventMap.values())
		{
			reportActionEvents.add(builder.build());
		}
		// The HashMap gives no order of its own, so the rows are sorted here by event name and
		// then by show time.
		reportActionEvents.sort(Comparator.<ReportActionEvent, String>comparing(((obj) -> obj.getActionEvent().getActionName()))
										  .thenComparing((obj) -> obj.getActionEvent().getShowTime()));
		
		return reportActionEvents;
	}
}
