/*
 * Holds a frontend type's id and display name. toString returns the name, so the object can be
 * shown as it is.
 */
package server.protocol2.common;

import java.io.Serializable;

public class FrontendType implements Serializable {

	private static final long serialVersionUID = 9029778650255688789L;

	private final int id;
	private final String name;

	public FrontendType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
