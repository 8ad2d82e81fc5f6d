/*
 * Holds a payment method's id and display name. toString returns the name, and equals is not
 * overridden, so instances compare by identity.
 */
package server.protocol2.common;

import java.io.Serializable;

public class PaymentMethodObj implements Serializable {

	private static final long serialVersionUID = -5406663283437043276L;

	private final int id;
	private final String name;

	public PaymentMethodObj(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
