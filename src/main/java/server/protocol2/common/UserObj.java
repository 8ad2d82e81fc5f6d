/*
 * Carries only a user's id. Without an equals override, two instances with one id are still
 * different objects.
 */
package server.protocol2.common;

import java.io.Serializable;

/**
 * The user who made an order.
 */
public class UserObj implements Serializable {

	private static final long serialVersionUID = -7965838453258576606L;

	private final long id;

	public UserObj(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}
}
