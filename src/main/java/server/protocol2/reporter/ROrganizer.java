/*
 * Holds an organizer's id and name. Two organizers are equal when their ids match, hashCode comes
 * from the id through Long.hashCode, and toString returns the name for display.
 */
package server.protocol2.reporter;

import java.io.Serializable;

public class ROrganizer implements Serializable {

	private static final long serialVersionUID = 5210645832211484868L;

	private final long id;
	private final String name;

	public ROrganizer(long id, String name) {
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
		if (!(o instanceof ROrganizer)) {
			return false;
		}
		final ROrganizer other = (ROrganizer) o;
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
