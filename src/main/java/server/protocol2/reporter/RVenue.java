/*
 * Holds a venue, the id of its city and its name. Equality and hashCode rest on the venue id only.
 * cityId refers to an RCity by id, and toString returns the name.
 */
package server.protocol2.reporter;

import java.io.Serializable;

public class RVenue implements Serializable {

	private static final long serialVersionUID = -3246225631806616442L;

	private final long id;
	private final long cityId;
	private final String name;

	public RVenue(long id, long cityId, String name) {
		this.id = id;
		this.cityId = cityId;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public long getCityId() {
		return cityId;
	}

	public String getName() {
		return name;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof RVenue)) {
			return false;
		}
		final RVenue other = (RVenue) o;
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
