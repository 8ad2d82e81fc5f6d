/*
 * Holds one ticket of an order: its event, four money amounts and whether it was sold or refunded.
 * The amounts are stored as given, with no check that totalPrice agrees with price, discount and
 * charge. equals is not overridden, so two tickets of the same event stay distinct in a list.
 */
package server.protocol2.reporter;

import java.io.Serializable;
import java.math.BigDecimal;

public class TicketObj implements Serializable {

	private static final long serialVersionUID = -7008105616050887010L;

	private final ActionEventObj actionEvent;
	private final BigDecimal price;
	private final BigDecimal discount;
	private final BigDecimal charge;
	private final BigDecimal totalPrice;
	private final HolderStatus holderStatus;

	public TicketObj(ActionEventObj actionEvent, BigDecimal price, BigDecimal discount, BigDecimal charge, BigDecimal totalPrice, HolderStatus holderStatus) {
		this.actionEvent = actionEvent;
		this.price = price;
		this.discount = discount;
		this.charge = charge;
		this.totalPrice = totalPrice;
		this.holderStatus = holderStatus;
	}

	public ActionEventObj getActionEvent() {
		return actionEvent;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public BigDecimal getCharge() {
		return charge;
	}

	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	public HolderStatus getHolderStatus() {
		return holderStatus;
	}

	public enum HolderStatus {
		SOLD,
		REFUND
	}
}
