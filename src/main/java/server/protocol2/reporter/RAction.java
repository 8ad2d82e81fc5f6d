/*
 * Describes an action: its organizer, kind, name, the ids of its cities and venues, and the actual
 * and sellEnd flags. The short constructor supplies empty sets and false for both flags. Equality
 * and hashCode use only the id, and toString gives the name.
 */
package server.protocol2.reporter;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import server.protocol2.common.KindObj;

public class RAction implements Serializable {

	private static final long serialVersionUID = -8282958187074282944L;

	private final long id;
	private final long organizerId;
	private final String organizerName;
	private final KindObj kind;
	private final String name;

	private final Set<Long> cityIdSet;
	private final Set<Long> venueIdSet;
	private final boolean actual;
	private final boolean sellEnd;

	/**
	 * Without cities and venues, neither actual nor at its sale end.
	 */
	public RAction(long id, long organizerId, String organizerName, KindObj kind, String name) {
		// Collections.emptySet() is immutable, so the sets returned for an action built this way
		// throw on add.
		this(id, organizerId, organizerName, kind, name, Collections.emptySet(), Collections.emptySet(), false, false);
	}

	public RAction(long id, long organizerId, String organizerName, KindObj kind, String name, Set<Long> cityIdSet, Set<Long> venueIdSet, boolean actual, boolean sellEnd) {
		this.id = id;
		this.organizerId = organizerId;
		this.organizerName = organizerName;
		this.kind = kind;
		this.name = name;
		// Stores the sets it is given rather than copies, so the getters hand back the caller's
		// own sets.
		this.cityIdSet = cityIdSet;
		this.venueIdSet = venueIdSet;
		this.actual = actual;
		this.sellEnd = sellEnd;
	}

	public long getId() {
		return id;
	}

	public long getOrganizerId() {
		return organizerId;
	}

	public String getName() {
		return name;
	}

	public Set<Long> getCityIdSet() {
		return cityIdSet;
	}

	public Set<Long> getVenueIdSet() {
		return venueIdSet;
	}

	public boolean isActual() {
		return actual;
	}

	public boolean isSellEnd() {
		return sellEnd;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof RAction)) {
			return false;
		}
		final RAction other = (RAction) o;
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
