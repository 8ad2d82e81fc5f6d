/*
 * Carries one order as the reporter receives it. It holds the id, date and currency, four sums for
 * the whole order, four more for the tickets that pass the filter, the status, agent and frontend,
 * e-mail data, the user, payment and bank details, and the lists of tickets and gateway orders.
 * Every value is set once in the constructor and exposed by a getter. The lists are stored and
 * returned as they were passed, so a change made through a returned list shows in the order.
 * Equality and hashCode use only the id.
 */
package server.protocol2.reporter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.util.Currency;
import java.util.List;

import server.protocol2.common.AcquiringObj;
import server.protocol2.common.PaymentMethodObj;
import server.protocol2.common.UserObj;

public class OrderObj implements Serializable {

	private static final long serialVersionUID = 3522394294260522206L;

	private final long id;
	private final ZonedDateTime date;
	private final Currency currency;

	/**
	 * No relation among the four sums is checked here; each is stored exactly as the constructor
	 * received it.
	 */
	private final BigDecimal sum;
	private final BigDecimal discount;
	private final BigDecimal charge;
	private final BigDecimal totalSum;
	/**
	 * The same sums over the tickets that match the request's filter only.
	 */
	private final BigDecimal filteredSum;
	private final BigDecimal filteredDiscount;
	private final BigDecimal filteredCharge;
	private final BigDecimal filteredTotalSum;

	private final Status status;
	private final RAgent agent;
	private final RFrontend frontend;
	private final String email;
	/**
	 * Null when not known.
	 */
	private final Boolean emailSent;
	private final UserObj user;
	private final PaymentMethodObj paymentMethod;
	private final AcquiringObj acquiring;
	private final String paymentBankStatus;
	private final String paymentBankMessage;

	private final List<TicketObj> ticketList;
	private final List<GatewayOrderObj> gatewayOrderList;

	/**
	 * Takes 23 values in field order. All eight sums are BigDecimal and sit next to each other, so
	 * swapping two of them still compiles; the plain sums come first and the filtered sums follow.
	 */
	public OrderObj(long id, ZonedDateTime date, Currency currency, BigDecimal sum, BigDecimal discount, BigDecimal charge, BigDecimal totalSum, BigDecimal filteredSum, BigDecimal filteredDiscount, BigDecimal filteredCharge, BigDecimal filteredTotalSum, Status status, RAgent agent, RFrontend frontend, String email, Boolean emailSent, UserObj user, PaymentMethodObj paymentMethod, AcquiringObj acquiring, String paymentBankStatus, String paymentBankMessage, List<TicketObj> ticketList, List<GatewayOrderObj> gatewayOrderList) {
		this.id = id;
		this.date = date;
		this.currency = currency;
		this.sum = sum;
		this.discount = discount;
		this.charge = charge;
		this.totalSum = totalSum;
		this.filteredSum = filteredSum;
		this.filteredDiscount = filteredDiscount;
		this.filteredCharge = filteredCharge;
		this.filteredTotalSum = filteredTotalSum;
		this.status = status;
		this.agent = agent;
		this.frontend = frontend;
		this.email = email;
		this.emailSent = emailSent;
		this.user = user;
		this.paymentMethod = paymentMethod;
		this.acquiring = acquiring;
		this.paymentBankStatus = paymentBankStatus;
		this.paymentBankMessage = paymentBankMessage;
		// Both lists are kept by reference, so the order has no copy of its own.
		this.ticketList = ticketList;
		this.gatewayOrderList = gatewayOrderList;
	}

	public long getId() {
		return id;
	}

	public ZonedDateTime getDate() {
		return date;
	}

	public Currency getCurrency() {
		return currency;
	}

	public BigDecimal getSum() {
		return sum;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public BigDecimal getCharge() {
		return charge;
	}

	public BigDecimal getTotalSum() {
		return totalSum;
	}

	public BigDecimal getFilteredSum() {
		return filteredSum;
	}

	public BigDecimal getFilteredDiscount() {
		return filteredDiscount;
	}

	public BigDecimal getFilteredCharge() {
		return filteredCharge;
	}

	public BigDecimal getFilteredTotalSum() {
		return filteredTotalSum;
	}

	public Status getStatus() {
		return status;
	}

	public RAgent getAgent() {
		return agent;
	}

	public RFrontend getFrontend() {
		return frontend;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Returns the Boolean as it is stored; unboxing it in a condition throws a
	 * NullPointerException when it is null.
	 */
	public Boolean getEmailSent() {
		return emailSent;
	}

	public UserObj getUser() {
		return user;
	}

	public PaymentMethodObj getPaymentMethod() {
		return paymentMethod;
	}

	public AcquiringObj getAcquiring() {
		return acquiring;
	}

	public String getPaymentBankStatus() {
		return paymentBankStatus;
	}

	public String getPaymentBankMessage() {
		return paymentBankMessage;
	}

	public List<TicketObj> getTicketList() {
		return ticketList;
	}

	public List<GatewayOrderObj> getGatewayOrderList() {
		return gatewayOrderList;
	}

	/**
	 * Orders are equal by id alone. The method is final, so a subclass cannot change what counts
	 * as the same order.
	 */
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof OrderObj)) {
			return false;
		}
		final OrderObj other = (OrderObj) o;
		return id == other.id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	/**
	 * The constructor accepts any of these states; no order of transitions between them is
	 * enforced in this class.
	 */
	public enum Status {
		NEW,
		PROCESSING,
		PROCESSING_GATEWAY,
		PAID,
		CANCELLING_GATEWAY,
		CANCELLED
	}
}
