/*
 * Holds a city's id and name. Equals and hashCode depend only on the id, so a renamed city is
 * still the same key in a set or map, and toString returns the name.
 */
package server.protocol2.reporter;

import java.io.Serializable;

public class RCity implements Serializable {

	private static final long serialVersionUID = 4939258179999262042L;

	private final long id;
	private final String name;

	public RCity(long id, String name) {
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
		if (!(o instanceof RCity)) {
			return false;
		}
		final RCity other = (RCity) o;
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
