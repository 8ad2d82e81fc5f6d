/*
 * Holds an agent's id and name. Equality and hashCode use only the id, so two agents with one id
 * and different names are equal. toString gives the name.
 */
package server.protocol2.reporter;

import java.io.Serializable;

public class RAgent implements Serializable {

	private static final long serialVersionUID = -6462560195502088607L;

	private final long id;
	private final String name;

	public RAgent(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof RAgent)) {
			return false;
		}
		final RAgent other = (RAgent) o;
		return id == other.id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	@Override
	public String toString() {
		return name;
	}
}
