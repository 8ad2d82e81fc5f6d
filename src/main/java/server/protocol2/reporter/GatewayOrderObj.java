/*
 * Pairs a gateway with the id that an order carries there. OrderObj holds a list of these, and
 * instances compare by identity.
 */
package server.protocol2.reporter;

import java.io.Serializable;

import server.protocol2.common.GatewayObj;

public class GatewayOrderObj implements Serializable {

	private static final long serialVersionUID = -612258342510473043L;

	private final GatewayObj gateway;
	/**
	 * The order's id in the gateway's own system.
	 */
	private final String orderId;

	public GatewayOrderObj(GatewayObj gateway, String orderId) {
		this.gateway = gateway;
		this.orderId = orderId;
	}

	public GatewayObj getGateway() {
		return gateway;
	}

	public String getOrderId() {
		return orderId;
	}
}
