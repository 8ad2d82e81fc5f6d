/*
 * Lists the orders held in StaticData and, above the list, shows order and ticket counts along
 * with nominal, charge, refund and net sums. Clicking an item opens ActivityOrder with that order.
 * The popup offers the filter, logout and, for some user types, an agent report. fill does its
 * work on the UI thread. It shares two static fields with onPause so that the list's scroll
 * position can be put back when the activity is rebuilt with the same number of orders.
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
import com.briveno.adapters.recyclerviews.AdapterRecyclerViewOrders;
import com.briveno.database.Config;
import com.briveno.database.StaticData;
import com.briveno.enums.EWindowKey;
import com.briveno.helper.Helper;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import server.protocol2.Request;
import server.protocol2.UserType;
import server.protocol2.reporter.OrderObj;
import server.protocol2.reporter.TicketObj;

public final class ActivityOrders extends AActivityOrders implements IClickItemListener<OrderObj>
{
	/**
	 * These fields are static so they outlive this activity. They hold the order count seen by the
	 * last fill and the scroll state saved on pause.
	 */
	private static int lastOrdersNum = 0;
	private static Parcelable state = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindowHelper().setOnClickListener(R.id.statistic);
		request();
	}
	
	@Override
	protected void onPause()
	{
		// The scroll state is saved before leaving so that the next fill can put the list back
		// where it was.
		state = layoutManager.onSaveInstanceState();
		super.onPause();
	}
	
	@Override
	protected View getViewPopup()
	{
		return LayoutInflater.from(this).inflate(R.layout.popup_orders, null);
	}
	
	@Override
	protected void fillViewPopup(View view)
	{
		// Only organizer and operator users get the agent report entry; for every other user type
		// the item is removed from the popup.
		if(Config.getInstance().getUserType() == UserType.ORGANIZER
		   || Config.getInstance().getUserType() == UserType.OPERATOR)
		{
			view.findViewById(R.id.report_agents).setOnClickListener(getWindowHelper().getWindowListener());
		}
		else
		{
			view.findViewById(R.id.report_agents).setVisibility(View.GONE);
		}
		view.findViewById(R.id.filter).setOnClickListener(getWindowHelper().getWindowListener());
		view.findViewById(R.id.logout).setOnClickListener(getWindowHelper().getWindowListener());
	}
	
	@Override
	protected void fill(RecyclerView rView)
	{
		// All the work is posted to the UI thread, so fill can be called from any thread.
		runOnUiThread(() ->
		{
			List<OrderObj> orderList = StaticData.getInstance().getOrderList();
			rView.setAdapter(new AdapterRecyclerViewOrders(AAdapterRecyclerView.<AdapterRecyclerViewOrders.ViewHolder, OrderObj>builder(this)
																				.setObjectClass(OrderObj.class)
																				.setObjectList(orderList)
																				.setClickItemListener(this)));
			
			// total_order counts every order whatever its status. The ticket count and all the
			// sums use only tickets of PAID orders.
			int total_order = 0;
			int total_ticket = 0;
			BigDecimal total_nominal = BigDecimal.ZERO;
			BigDecimal total_charge = BigDecimal.ZERO;
			BigDecimal total_refund = BigDecimal.ZERO;
			
			if(!orderList.isEmpty())
			{
				// The first order's currency is the reference for the check below; the list is
				// known to be non-empty here.
				Currency currency = orderList.get(0).getCurrency();
				// sums are shown only when all orders share one currency
				boolean isCommon = orderList.stream().allMatch((obj) -> obj.getCurrency().equals(currency));
				
				for(OrderObj order : orderList)
				{
					total_order++;
					if(order.getStatus() != OrderObj.Status.PAID) continue;
					for(TicketObj ticket : order.getTicketList())
					{
						total_ticket++;
						if(isCommon)
						{
							// Nominal and refund add the ticket price and charge adds the ticket
							// charge. Refunded tickets still count toward nominal, so the total
							// subtracts them: two paid tickets at 100 with one refunded give
							// nominal 200, refund 100 and total 100.
							total_nominal = total_nominal.add(ticket.getPrice());
							total_charge = total_charge.add(ticket.getCharge());
							if(ticket.getHolderStatus() == TicketObj.HolderStatus.REFUND)
							{
								total_refund = total_refund.add(ticket.getPrice());
							}
						}
					}
				}
				Helper.formatCount(getWindowHelper(), R.id.count_order, total_order);
				Helper.formatCount(getWindowHelper(), R.id.count_ticket, total_ticket);
				if(isCommon)
				{
					Helper.formatPrice(getWindowHelper(), R.id.sum_nominal, currency, total_nominal);
					Helper.formatPrice(getWindowHelper(), R.id.sum_charge, currency, total_charge);
					Helper.formatPrice(getWindowHelper(), R.id.sum_refund, currency, total_refund);
					Helper.formatPrice(getWindowHelper(), R.id.sum_total, currency, total_nominal.subtract(total_refund));
				}
				else
				{
					// With mixed currencies the four amounts and their labels are hidden, and only
					// the counts remain.
					getWindowHelper().findViewById(R.id.sum_nominal).setVisibility(View.GONE);
					getWindowHelper().findViewById(R.id.sum_charge).setVisibility(View.GONE);
					getWindowHelper().findViewById(R.id.sum_refund).setVisibility(View.GONE);
					getWindowHelper().findViewById(R.id.sum_total).setVisibility(View.GONE);
					getWindowHelper().findViewById(R.id.sum_nominal_text).setVisibility(View.GONE);
					getWindowHelper().findViewById(R.id.sum_charge_text).setVisibility(View.GONE);
					getWindowHelper().findViewById(R.id.sum_refund_text).setVisibility(View.GONE);
					getWindowHelper().findViewById(R.id.sum_total_text).setVisibility(View.GONE);
				}
			}
			else
			{
				// With no orders the whole statistic block is hidden and its counts are never set.
				getWindowHelper().findViewById(R.id.statistic).setVisibility(View.GONE);
			}
			
			// The saved scroll state is reused only when the list has the same size as at the
			// previous fill. It is then cleared so that a later refill does not apply it again.
			if(lastOrdersNum == orderList.size() && state != null)
			{
				layoutManager.onRestoreInstanceState(state);
			}
			lastOrdersNum = orderList.size();
			state = null;
		});
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_orders;
	}
	
	@Override
	public void onClick(View view)
	{
		if(view == null) return;
		switch(view.getId())
		{
			case R.id.report_agents:
				getWindowHelper().startActivity(Box.activity(ActivityReportAgents.class)
														.setFirst(true));
				break;
			case R.id.statistic:
				getWindowHelper().startActivity(Box.activity(ActivityStatistic.class));
				break;
			case R.id.filter:
				getWindowHelper().startActivity(Box.activity(ActivityFilter.class));
				break;
			case R.id.logout:
				// LOGOUT is sent with a 5000 ms timeout, and the login window opens right away
				// without waiting for a reply.
				StaticData.getInstance().getApi().create("LOGOUT", Request.empty())
						  .timeout(5000L)
						  .send(this);
				getWindowHelper().startActivity(Box.activity(ActivityLogin.class)
														.setFirst(true));
				break;
			default:
				super.onClick(view);
				break;
		}
	}
	
	@Override
	public void onClickItem(OrderObj obj)
	{
		// The clicked order is passed whole in the window extras, and ActivityOrder reads it back
		// under the same key.
		getWindowHelper().startActivity(Box.activity(ActivityOrder.class)
												.putSerializable(EWindowKey.ORDER, obj));
	}
}
