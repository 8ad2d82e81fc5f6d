/*
 * Shows the details of one order that was passed in the window extras under EWindowKey.ORDER.
 * onCreate fills the header fields, formats every amount in the order's currency and labels the
 * status and gateway orders through getStatus and getETS. Below these it builds one inflated block
 * per event, with one row for each distinct ticket total price and a footer holding the block's
 * totals. If no order is present, the views stay unfilled. The back button returns to the previous
 * window.
 */
package com.briveno.windows.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsarix.windows.classes.AActivity;
import com.briveno.R;
import com.briveno.database.Config;
import com.briveno.enums.EWindowKey;
import com.briveno.helper.Helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.protocol2.UserType;
import server.protocol2.common.GatewayObj;
import server.protocol2.reporter.ActionEventObj;
import server.protocol2.reporter.GatewayOrderObj;
import server.protocol2.reporter.OrderObj;
import server.protocol2.reporter.TicketObj;

public final class ActivityOrder extends AActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The test marker is made visible only when the configured zone is a test zone; otherwise
		// it keeps whatever visibility the layout gives it.
		if(Config.getInstance().getZoneType().isTest()) getWindowHelper().setVisibleViewById(R.id.test);
		getWindowHelper().setOnClickListener(R.id.back);
		// The order arrives serialized in the window extras. With nothing under that key the
		// default null leaves every field unfilled and builds no event blocks.
		OrderObj order = getWindowHelper().getSerializable(EWindowKey.ORDER, null);
		if(order != null)
		{
			getWindowHelper().setText(R.id.title, getString(R.string.activity_order_title, order.getId()));
			getWindowHelper().setText(R.id.id, String.valueOf(order.getId()));
			getWindowHelper().setText(R.id.date, Helper.formatDateForOrder(order.getDate(), this));
			
			// Every amount uses the order's own currency. The filtered set mirrors the full set
			// with the same four parts: sum, discount, charge and total.
			Helper.formatPrice(getWindowHelper(), R.id.sum, order.getCurrency(), order.getSum());
			Helper.formatPrice(getWindowHelper(), R.id.discount, order.getCurrency(), order.getDiscount());
			Helper.formatPrice(getWindowHelper(), R.id.charge, order.getCurrency(), order.getCharge());
			Helper.formatPrice(getWindowHelper(), R.id.total_sum, order.getCurrency(), order.getTotalSum());
			Helper.formatPrice(getWindowHelper(), R.id.filtered_sum, order.getCurrency(), order.getFilteredSum());
			Helper.formatPrice(getWindowHelper(), R.id.filtered_discount, order.getCurrency(), order.getFilteredDiscount());
			Helper.formatPrice(getWindowHelper(), R.id.filtered_charge, order.getCurrency(), order.getFilteredCharge());
			Helper.formatPrice(getWindowHelper(), R.id.filtered_total_sum, order.getCurrency(), order.getFilteredTotalSum());
			
			getWindowHelper().setText(R.id.status, getStatus(order.getStatus()));
			getWindowHelper().setText(R.id.agent, order.getAgent().getName());
			getWindowHelper().setText(R.id.frontend, order.getFrontend().getName());
			// A single line lists every gateway order, built by getETS.
			getWindowHelper().setText(R.id.ets, getETS(order));
			getWindowHelper().setText(R.id.mail, order.getEmail() == null? "" : order.getEmail());
			// A null sent flag gives an empty field, so the view keeps unknown apart from sent and
			// not sent.
			getWindowHelper().setText(R.id.mail_sent, order.getEmailSent() == null? "" : getString(order.getEmailSent()?
																								  R.string.activity_order_mail_sent_true :
																								  R.string.activity_order_mail_sent_false));
			getWindowHelper().setText(R.id.id_user, String.valueOf(order.getUser().getId()));
			// payment method 2 is shown by its own name, any other by the acquiring name
			getWindowHelper().setText(R.id.payment_method, order.getPaymentMethod().getId() == 2?
																								  order.getPaymentMethod().getName() :
																								  order.getAcquiring().getFullName());
			getWindowHelper().setText(R.id.payment_status, order.getPaymentBankStatus());
			getWindowHelper().setText(R.id.comment, order.getPaymentBankMessage());
			
			// One block per event, in name order and then by show time.
			Map<ActionEventObj, Map<BigDecimal, List<TicketObj>>> objectMap = new TreeMap<>(Comparator.comparing(ActionEventObj::getActionName).thenComparing(ActionEventObj::getShowTime));
			for(TicketObj ticket : order.getTicketList())
			{
				// Each ticket is filed under its event, then under its total price, and either map
				// level is created on first use.
				objectMap.computeIfAbsent(ticket.getActionEvent(), key -> new TreeMap<>())
						 .computeIfAbsent(ticket.getTotalPrice(), key -> new ArrayList<>())
						 .add(ticket);
			}
			LinearLayout container = findViewById(R.id.container);
			for(var eventEntry : objectMap.entrySet())
			{
				// Each block is inflated fresh and appended to the container in the map's
				// iteration order, so the screen follows the sort above.
				View view = LayoutInflater.from(this).inflate(R.layout.item_tickets_action, null);
				
				((TextView) view.findViewById(R.id.name)).setText(eventEntry.getKey().getActionName());
				((TextView) view.findViewById(R.id.date)).setText(Helper.formatDateForSession(eventEntry.getKey().getShowTime(), this));
				
				// These running totals for the event footer accumulate across the event's price
				// rows.
				int totalCount = 0;
				BigDecimal totalSum = BigDecimal.ZERO;
				
				LinearLayout containerTicket = view.findViewById(R.id.container);
				for(var priceEntry : eventEntry.getValue().entrySet())
				{
					View viewTicket = LayoutInflater.from(this).inflate(R.layout.item_ticket, null);
					
					Helper.formatPrice(viewTicket.findViewById(R.id.price), order.getCurrency(), priceEntry.getKey());
					Helper.formatCount(viewTicket.findViewById(R.id.count), priceEntry.getValue().size());
					// The row total adds each ticket's total price. For example, three tickets at
					// 150 give a count of 3 and a total of 450.
					BigDecimal total = BigDecimal.ZERO;
					for(TicketObj ticket : priceEntry.getValue())
					{
						total = total.add(ticket.getTotalPrice());
					}
					Helper.formatPrice(viewTicket.findViewById(R.id.total), order.getCurrency(), total);
					containerTicket.addView(viewTicket);
					
					// The block's count and sum add up its rows, so together they cover every
					// ticket of that event in this order.
					totalCount += priceEntry.getValue().size();
					totalSum = totalSum.add(total);
				}
				
				Helper.formatCount(view.findViewById(R.id.total_count), totalCount);
				Helper.formatPrice(view.findViewById(R.id.total_total), order.getCurrency(), totalSum);
				container.addView(view);
			}
		}
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_order;
	}
	
	@Override
	public void onClick(View view)
	{
		// A null view is ignored. Only the back button is handled here, and every other id goes to
		// the parent handler.
		if(view == null) return;
		switch(view.getId())
		{
			case R.id.back:
				getWindowHelper().startActivityBack();
				break;
			default:
				super.onClick(view);
				break;
		}
	}
	
	/**
	 * Each listed status maps to its localized string. Any value without a case falls back to the
	 * enum's toString.
	 */
	private String getStatus(OrderObj.Status status)
	{
		return switch(status)
		{
			case NEW -> getString(R.string.order_status_new);
			case PROCESSING -> getString(R.string.order_status_processing);
			case PROCESSING_GATEWAY -> getString(R.string.order_status_processing_gateway);
			case PAID -> getString(R.string.order_status_paid);
			case CANCELLING_GATEWAY -> getString(R.string.order_status_cancelling_gateway);
			case CANCELLED -> getString(R.string.order_status_cancelled);
			default -> status.toString();
		};
	}
	
	/**
	 * Builds one entry per gateway order in the form "[gatewayId][name]id=orderId;" and then
	 * strips the final ';'. For example, gateways 3 and 5 with order ids 77 and 90 give
	 * "[3][A]id=77;[5][B]id=90". An empty list yields an empty string.
	 */
	private static String getETS(OrderObj order)
	{
		StringBuilder ets = new StringBuilder();
		for(GatewayOrderObj item : order.getGatewayOrderList())
		{
			GatewayObj gateway = item.getGateway();
			ets.append('[')
			   .append(gateway.getId())
			   .append("][");
			// Operator and agent users see the gateway name together with its organizer; every
			// other user type sees only the full name.
			if(Config.getInstance().getUserType() == UserType.OPERATOR || Config.getInstance().getUserType() == UserType.AGENT)
			{
				ets.append(gateway.getFullNameWithOrganizer());
			}
			else
			{
				ets.append(gateway.getFullName());
			}
			ets.append("]id=")
			   .append(item.getOrderId())
			   .append(';');
		}
		// drop the trailing separator
		int length = ets.length();
		if(length > 0 && ets.charAt(length - 1) == ';')
		{
			ets.setLength(length - 1);
		}
		return ets.toString();
	}
}
