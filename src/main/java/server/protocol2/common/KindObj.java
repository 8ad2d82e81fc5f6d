/*
 * Holds a kind's id and name. Only the name is exposed, through toString, and instances compare by
 * identity.
 */
package server.protocol2.common;

import java.io.Serializable;

public class KindObj implements Serializable {

	private static final long serialVersionUID = -1519920065079777765L;

	private final long id;
	private final String name;

	public KindObj(long id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
